/*
 * Shows a bottom-anchored popup with a generated QR code image, a description text and an action
 * button whose labels depend on a PayWayModel. Callers build it, call setPayWayModel and
 * setQrCodeImage, then call showPowuWindow. The action button hands the stored model to
 * OnQrCodePowuListener, while the close icon only dismisses the popup. The bitmap made by
 * setQrCodeImage stays readable through getCreateBitMap.
 */
package com.pelsanor.mall.popuwin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.entity.PayWayModel;
import com.pelsanor.mall.utils.QRCodeUtil;
import com.pelsanor.mall.utils.ScreentUtil;

public class QrCodePowuWindow implements View.OnClickListener {

  private Activity           mActivity;
  private PopupWindow        popupWindow;
  private View               drowView;
  ImageView                  imageView;
  /**
   * Holds the last bitmap built by setQrCodeImage. It stays null until that method runs with a
   * non-null url.
   */
  private Bitmap             createBitMap;
  /**
   * Stays null until setPayWayModel is called, and onClick passes whatever it holds to the
   * listener.
   */
  private PayWayModel        payWayModel;
  private TextView           textViewDesc;
  private Button             btOpenWeiXinZhiFuBao;
  private OnQrCodePowuListener onQrCodePowuListener;

  public void setOnQrCodePowuListener(OnQrCodePowuListener onQrCodePowuListener) {
    this.onQrCodePowuListener = onQrCodePowuListener;
  }

  public QrCodePowuWindow(Activity mActivity, View drowView) {
    this.mActivity = mActivity;
    this.drowView = drowView;
    init();
  }

  private void init() {
    View view = mActivity.getLayoutInflater().inflate(R.layout.popuwindow_qrcode, null, false);
    imageView = view.findViewById(R.id.iv_popuwindow_qrcode);
    btOpenWeiXinZhiFuBao = view.findViewById(R.id.bt_popuwindow_save_and_openweixin);
    ImageView closeImageView = view.findViewById(R.id.bt_popuwindow_save_and_close);
    LinearLayout llroot = view.findViewById(R.id.ll_popuwindow_qrcode);
    textViewDesc = view.findViewById(R.id.tv_popuwindow_desc);
    // The cast requires the card's parent to be a ConstraintLayout. The width is set to 80% of the
    // screen width, truncated to an int; for example, a 1080 px screen gives 864 px.
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llroot.getLayoutParams();
    params.width = (int) (ScreentUtil.getInstance().getScreenWidth(mActivity) * 0.8);
    llroot.setLayoutParams(params);
    btOpenWeiXinZhiFuBao.setOnClickListener(this);
    closeImageView.setOnClickListener(this);
    // The popup spans the full width and the phone height, so the dimmed background covers the
    // whole screen. Passing true makes it focusable.
    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ScreentUtil.getInstance().getPhoneHeight(mActivity), true);
    //动画效果 从底部弹起
    popupWindow.setAnimationStyle(R.style.PowuWindwnFromBottomTTop);
    // Only API 22 and above turn clipping off, which lets the popup extend past the screen bounds.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      popupWindow.setClippingEnabled(false);
    }

    // Touches on the root area outside the card close the popup. Returning false leaves the event
    // unconsumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (view != null) {
          if (view.isShown()) {
            popupWindow.dismiss();
          }
        }
        return false;
      }
    });
    popupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dra_gray_6600000));

  }


  /**
   * payWayModel must be non-null, since getType is read without a check. Type 2 selects one pair
   * of button and description texts, and every other type selects the other pair. The texts are
   * applied at once, so calling this while the popup is shown updates it in place.
   */
  public void setPayWayModel(PayWayModel payWayModel) {
    this.payWayModel = payWayModel;
    if (textViewDesc != null) {
      if (payWayModel.getType() == 2) {
        btOpenWeiXinZhiFuBao.setText("保存至相册并跳转至微信");
        textViewDesc.setText("保存图片至手机，打开微信扫一扫从相册中选取二维码打开即可");
      } else {
        btOpenWeiXinZhiFuBao.setText("保存至相册并跳转至支付宝");
        textViewDesc.setText("保存图片至手机，打开支付宝扫一扫从相册中选取二维码打开即可");
      }
    }
  }


  public void setQrCodeImage(String url) {
    // A null url leaves the previous bitmap and image as they were.
    if (url == null)
      return;
    // Both sides come from the same dimension, so the code is square, and its pixel size follows
    // the screen density.
    int width  = mActivity.getResources().getDimensionPixelOffset(R.dimen.dp_250);
    int height = mActivity.getResources().getDimensionPixelOffset(R.dimen.dp_250);
    createBitMap = QRCodeUtil.getInstance().createQRCodeBitmap(url, width, height);
    imageView.setImageBitmap(createBitMap);
  }

  public Bitmap getCreateBitMap() {
    return createBitMap;
  }

  public void showPowuWindow() {
    // Calling this while the popup is shown closes it. When a navigation bar is present, the popup
    // is lifted by the bar height so it is not drawn behind the bar.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    } else {
      if (ScreentUtil.getInstance().checkDeviceHasNavigationBar(mActivity)) {
        //有虚拟键的手机
        popupWindow.showAtLocation(drowView, Gravity.BOTTOM, 0, ScreentUtil.getInstance().getVirtualBarHeight(mActivity));
      } else {
        popupWindow.showAtLocation(drowView, Gravity.BOTTOM, 0, 0);
      }
    }
  }


  @Override
  public void onClick(View v) {
    // Only the action button notifies the listener. The close icon reaches the dismiss below
    // without any callback.
    switch (v.getId()) {
      case R.id.bt_popuwindow_save_and_openweixin:
        if (onQrCodePowuListener != null) {
          onQrCodePowuListener.onQrCode(payWayModel);
        }
        break;
    }
    popupWindow.dismiss();
  }

  public interface OnQrCodePowuListener {
    void onQrCode(PayWayModel payWayModel);
  }

}
