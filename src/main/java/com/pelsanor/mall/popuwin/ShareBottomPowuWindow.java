/*
 * Shows a bottom-anchored share popup with two target areas and a cancel button. Each tap becomes
 * a code for OnShareBottomItemClickListener: 0 for the left area, 1 for the right area and -1 for
 * cancel. The constructor builds the popup at once, and showPowuWindow toggles it open or shut.
 * Every tap notifies the listener, if one is set, before the popup is dismissed.
 */
package com.pelsanor.mall.popuwin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelsanor.mall.R;
import com.pelsanor.mall.utils.ScreentUtil;

public class ShareBottomPowuWindow implements View.OnClickListener {

  /**
   * Must be an Activity, because init casts it to get a layout inflater.
   */
  private Context                   mContext;
  private PopupWindow               popupWindow;
  private View                      drowView;
  private OnShareBottomItemClickListener onShareBottomItemClickListener;

  public void setOnShareBottomItemClickListener(OnShareBottomItemClickListener onShareBottomItemClickListener) {
    this.onShareBottomItemClickListener = onShareBottomItemClickListener;
  }

  public ShareBottomPowuWindow(Context context, View drowView) {
    this.mContext = context;
    this.drowView = drowView;
    init();
  }

  private void init() {
    View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.popuwindow_share, null, false);
    LinearLayout ll_shar_left  = view.findViewById(R.id.ll_popuwindow_share_left_haoyou);
    LinearLayout ll_shar_right = view.findViewById(R.id.ll_popuwindow_share_right_pengyouquan);
    Button       bt_shar_cancle     = view.findViewById(R.id.bt_popuwindow_share_cancle);

    ll_shar_left.setOnClickListener(this);
    ll_shar_right.setOnClickListener(this);
    bt_shar_cancle.setOnClickListener(this);

    // The popup spans the full width and the phone height, so its translucent background covers
    // the screen. Passing true makes it focusable, so it receives key input such as Back.
    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ScreentUtil.getInstance().getPhoneHeight(mContext), true);
    //动画效果 从底部弹起
    popupWindow.setAnimationStyle(R.style.PowuWindwnFromBottomTTop);
    // Only API 22 and above turn clipping off, which lets the popup extend past the screen bounds.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      popupWindow.setClippingEnabled(false);
    }

    // Touches on the root area outside the share targets close the popup. Returning false leaves
    // the event unconsumed.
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
    popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dra_gray_6600000));

  }


  public void showPowuWindow() {
    // Calling this while the popup is shown closes it. When a navigation bar is present, the y
    // offset lifts the popup above the bar.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    } else {
      if (ScreentUtil.getInstance().checkDeviceHasNavigationBar(mContext)) {
        //有虚拟键的手机
        popupWindow.showAtLocation(drowView, Gravity.BOTTOM, 0, ScreentUtil.getInstance().getVirtualBarHeight(mContext));
      } else {
        popupWindow.showAtLocation(drowView, Gravity.BOTTOM, 0, 0);
      }
    }
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_popuwindow_share_left_haoyou:
        if (onShareBottomItemClickListener != null) {
          onShareBottomItemClickListener.OnShareBottomItemClick(0);
        }
        break;
      case R.id.ll_popuwindow_share_right_pengyouquan:
        if (onShareBottomItemClickListener != null) {
          onShareBottomItemClickListener.OnShareBottomItemClick(1);
        }
        break;

      case R.id.bt_popuwindow_share_cancle:
        if (onShareBottomItemClickListener != null) {
          onShareBottomItemClickListener.OnShareBottomItemClick(-1);
        }
        break;
    }
    // This runs even when no listener is set, so every tap closes the popup.
    popupWindow.dismiss();
  }
  public interface OnShareBottomItemClickListener {
    void OnShareBottomItemClick(int position);
  }

}
