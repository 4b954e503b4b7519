/*
 * Lists payment methods in a RecyclerView. Each PayWayModel row shows a Glide-loaded icon and its
 * description, and a tap on the row hands that model to the OnPayListListener. The list and
 * activity are held by reference and exposed through getters. The listener is given in the
 * constructor and can be replaced later through the setter.
 */
package com.pelsanor.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPPayListActivityV2;
import com.pelsanor.mall.entity.PayWayModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.StringUtils;

import java.util.List;

public class PayListAdapter extends RecyclerView.Adapter<PayListAdapter.ViewHolder> {

    List<PayWayModel> list;
    SPPayListActivityV2 mActivity;

    private OnPayListListener onPayListListener;

    public void setOnPayListListener(OnPayListListener onPayListListener) {
        this.onPayListListener = onPayListListener;
    }

    public interface OnPayListListener {
        void onPayListItem(PayWayModel model);
    }

    public PayListAdapter(List<PayWayModel> list, SPPayListActivityV2 mActivity,OnPayListListener onPayListListener) {
        this.list = list;
        this.mActivity = mActivity;
        this.onPayListListener=onPayListListener;
    }

    public List<PayWayModel> getList() {
        return list;
    }

    public SPPayListActivityV2 getmActivity() {
        return mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row's layout params come from
        // the RecyclerView without adding the view twice.
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_pay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PayWayModel model = list.get(position);
        // The application instance, not the activity, is the Glide context, and a failed load
        // falls back to the default head drawable.
        Glide.with(SPMobileApplication.getInstance())
                .load(model.getPayimg())
                .asBitmap()
                .error(R.drawable.icon_defalult_head)
                .into(holder.imageView);
        holder.tvPayname.setText(StringUtils.getInstance().isEmptyValue(model.getDesc()));
        // A fresh listener is set on every bind, so a recycled row always reports the final model
        // captured for its current position; the null check lets taps be ignored when no listener
        // is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPayListListener!=null){
                    onPayListListener.onPayListItem(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list, so whoever changes that list must notify the
        // adapter.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvPayname;


        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_item_pay_pic);
            tvPayname = view.findViewById(R.id.tv_item_pay_payname);
        }
    }
}
