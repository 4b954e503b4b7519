/*
 * Shows a bottom-anchored popup with one clickable row per CommonBottomBean plus a cancel row, and
 * reports the choice through OnStaleyRenewItemClickListener. The constructor builds the whole
 * popup at once, so the bean list must be complete before construction. showPowuWindow then
 * toggles the popup open or shut. Each click, cancel included, first notifies the listener if one
 * is set and then dismisses the popup.
 */
package com.pelsanor.mall.popuwin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.entity.CommonBottomBean;
import com.pelsanor.mall.utils.ScreentUtil;

import java.util.List;

public class CommonBottomPowuWindow implements View.OnClickListener {

  /**
   * Must be an Activity, because init casts it to get a layout inflater.
   */
  private Context            mContext;
  private PopupWindow        popupWindow;
  private View               drowView;
  private TextView           cancleTextView;
  private List<CommonBottomBean> bottomBeanList;

  private OnStaleyRenewItemClickListener onStaleyRenewItemClickListener;

  public void setOnStaleyRenewItemClickListener(OnStaleyRenewItemClickListener onStaleyRenewItemClickListener) {
    this.onStaleyRenewItemClickListener = onStaleyRenewItemClickListener;
  }

  /**
   * drowView is used only as the anchor for showAtLocation. The listener is read at click time, so
   * it can be set after construction.
   */
  public CommonBottomPowuWindow(Context context, View drowView, List<CommonBottomBean> bottomBeanList) {
    this.mContext = context;
    this.drowView = drowView;
    this.bottomBeanList = bottomBeanList;
    init();

  }


  private void init() {
    View         view    = ((Activity) mContext).getLayoutInflater().inflate(R.layout.popuwindow_common_bottom, null, false);
    LinearLayout ll_root = view.findViewById(R.id.ll_popuwindow_common_bottom);
    for (int i = 0; i < bottomBeanList.size(); i++) {
      CommonBottomBean bean     = bottomBeanList.get(i);
      View             itemView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.view_popuwindow_item_staley, ll_root, false);
      TextView         tv       = itemView.findViewById(R.id.tv_view_popuwindow_item_staley);
      tv.setText(bean.getName());
      // The bean position is stored as the tag and handed back unchanged on click. The (int) cast
      // in onClick needs this tag to be an Integer.
      tv.setTag(bean.getPostion());
      tv.setOnClickListener(this);
      ll_root.addView(itemView);
    }
    cancleTextView = view.findViewById(R.id.tv_popuwindow_staley_renew_cancle);
    cancleTextView.setOnClickListener(this);
    // The popup spans the full width and the phone height, so its translucent background covers
    // the screen. Passing true makes it focusable, so it receives key input such as Back.
    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ScreentUtil.getInstance().getPhoneHeight(mContext), true);
    //动画效果 从底部弹起
    popupWindow.setAnimationStyle(R.style.PowuWindwnFromBottomTTop);
    // The check is strictly greater than LOLLIPOP, so only API 22 and above turn clipping off,
    // which lets the popup extend past the screen bounds.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      popupWindow.setClippingEnabled(false);
    }
    // Touches on the root area outside the clickable rows close the popup. Returning false leaves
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
    // offset lifts the popup by the bar height so its bottom rows are not drawn behind the bar.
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
    // Every generated row shares one TextView id, so rows are told apart only by their tag. Cancel
    // reports -1, so a bean position of -1 would look the same as cancel.
    switch (v.getId()) {
      case R.id.tv_popuwindow_staley_renew_cancle:
        if (onStaleyRenewItemClickListener != null) {
          onStaleyRenewItemClickListener.OnPopuWinDowItemClick(-1);
        }
        break;
      case R.id.tv_view_popuwindow_item_staley:
        if (onStaleyRenewItemClickListener != null) {
          onStaleyRenewItemClickListener.OnPopuWinDowItemClick((int) v.getTag());
        }
        break;
    }
    // This runs on every click and only after the listener, so the callback still sees the popup
    // showing.
    popupWindow.dismiss();
  }

  public interface OnStaleyRenewItemClickListener {
    void OnPopuWinDowItemClick(int code);
  }

}
