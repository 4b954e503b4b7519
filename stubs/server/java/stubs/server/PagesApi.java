// Stand-in for the mall's server, which can't be had: the pages the person centre opens in its web
// view: 关于我们 and 退款/售后.
package stubs.server;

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
    }
}
