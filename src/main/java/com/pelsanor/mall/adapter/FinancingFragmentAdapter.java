/*
 * Lists FinancialDetails records in a RecyclerView, one item_financing row each, showing the
 * amount, the type, the description, the balance after the entry and the time.
 */
package com.pelsanor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.entity.FinancialDetails;
import com.pelsanor.mall.utils.StringUtils;

import java.util.List;

public class FinancingFragmentAdapter extends RecyclerView.Adapter<FinancingFragmentAdapter.ViewHolder> {
    private List<FinancialDetails> list;
    private Activity mActivity;

    /**
     * The list is kept by reference, so the caller's later edits show after a notify call.
     */
    public FinancingFragmentAdapter(List<FinancialDetails> mData, Activity mActivity) {
        this.list = mData;
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_financing, parent, false);
        return new FinancingFragmentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FinancialDetails details = list.get(position);
        // The amount is printed through String.valueOf as stored; type and timestamp pass through
        // isEmptyValue, while the description is set unchanged.
        holder.tvMoney.setText(String.valueOf(details.getMoney()));
        holder.tvType.setText(StringUtils.getInstance().isEmptyValue(details.getType()));
        holder.tvDesc.setText(details.getDesc());
        // The balance after the entry gets the 余额: label prefix through %s, which prints its
        // string form.
        holder.tvYue.setText(String.format("余额:%s", details.getAfter_balance()));
        holder.tvTime.setText(StringUtils.getInstance().isEmptyValue(details.getTimestamp()));
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }


    /**
     * Holds the five text views, found once when a row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvMoney;
        public TextView tvType;
        public TextView tvDesc;
        public TextView tvYue;
        public TextView tvTime;

        public ViewHolder(View view) {
            super(view);
            tvMoney = view.findViewById(R.id.tv_financing_money);
            tvType = view.findViewById(R.id.tv_financing_money_desc);
            tvDesc = view.findViewById(R.id.tv_financing_money_desc_detail);
            tvYue = view.findViewById(R.id.tv_financing_money_yue);
            tvTime = view.findViewById(R.id.tv_financing_time);
        }
    }
}
