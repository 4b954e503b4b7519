// Stand-in for the mall's server, which can't be had: the pages the person centre opens in its web
// view: 关于我们, 退款/售后, and 我的海报 (the user's share link and its QR code as a picture).
package stubs.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import javax.imageio.ImageIO;

public class PagesApi {
    private final Store store;

    public PagesApi(Store store) {
        this.store = store;
    }

    public void register(MallServer s) {
        s.route("api/user/about_us", r -> new Html("关于我们",
                "<p>本商城经营日用百货、数码配件与茶叶礼盒，正品保障，全国包邮。</p><p>客服时间：每天 9:00-21:00</p>"));
        s.route("api/order/return_goods_index", r -> new Html("退款/售后",
                "<p>签收后七天内可申请退货退款，商品需保持完好；质量问题的运费由商城承担。</p>"
                        + "<p>退款在商城收到退货后原路退回。</p>"));
        s.route("Mobile/Distribut/qr_code", r -> poster(s.baseUrl(), r.requireUser()));
        s.route("Mobile/User/reg", this::invite);
    }

    /** The user's share link (registration with the user as referrer) and its QR code. */
    private Html poster(String base, User u) {
        String link = base + "/index.php?m=Mobile&c=User&a=reg&agent=" + u.user_id;
        return new Html("我的海报", "<p>" + u.nickname + " 邀请您加入</p><p><img src=\"data:image/png;base64,"
                + Base64.getEncoder().encodeToString(qrCode(link)) + "\"></p><p>" + link + "</p>");
    }

    /** Where the share link leads: who invites, and the referrer to give when registering. */
    private Object invite(Request r) throws ApiError {
        User agent = store.userById(Integer.parseInt(r.param("agent")));
        if (agent == null) throw new ApiError(-1, "推荐人不存在");
        return new Html("注册", "<p>" + agent.nickname + " 邀请您注册</p><p>在App中用手机号注册，推荐人填写：" + agent.user_id + "</p>");
    }

    private static byte[] qrCode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
