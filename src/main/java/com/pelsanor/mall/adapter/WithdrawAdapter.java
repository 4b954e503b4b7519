/*
 * Shows withdrawal records as RecyclerView rows with amount, status label, creation time and bank
 * name. Each numeric status code is turned into a fixed Chinese label in onBindViewHolder. Rows
 * are inflated with the owning WithdrawRecordActivity's layout inflater. The record list is kept
 * as passed, not copied, so the row count follows the caller's list.
 */
package com.pelsanor.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.WithdrawRecordActivity;
import com.pelsanor.mall.entity.DiscountRecord;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;

import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.ViewHolder> {

    private WithdrawRecordActivity mActivity;
    private List<DiscountRecord> discountRecordList;

    public WithdrawAdapter(WithdrawRecordActivity mActivity,List<DiscountRecord> discountRecordList) {
        this.mActivity = mActivity;
        this.discountRecordList = discountRecordList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_withdraw, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WithdrawAdapter.ViewHolder holder, int position) {

        DiscountRecord discountRecord = discountRecordList.get(position);
        // The amount is shown as the raw String.valueOf text of the value, with no currency or
        // decimal formatting.
        holder.tvMoney.setText(String.valueOf(discountRecord.getMoney()));
        // Status codes map to labels as follows: -2 deleted or voided, -1 review failed, 0 pending
        // application, 1 approved, 2 payment succeeded, 3 payment failed. For example, a record
        // with status 1 shows the approved label. Codes outside -2 to 3 set no text, so the view
        // keeps whatever it last held.
        if (discountRecord.getStatus()==-2){
            holder.tvStatus.setText("删除作废");
        }else if (discountRecord.getStatus()==-1){
            holder.tvStatus.setText("审核失败");
        }else if (discountRecord.getStatus()==0){
            holder.tvStatus.setText("申请中");
        }else if (discountRecord.getStatus()==1){
            holder.tvStatus.setText("审核通过");
        }else if (discountRecord.getStatus()==2){
            holder.tvStatus.setText("付款成功");
        }else if (discountRecord.getStatus()==3){
            holder.tvStatus.setText("付款失败");
        }
        // The create time is converted to display text through SPUtils.getFullTimeFormPhpTime.
        holder.tvTime.setText(SPUtils.getFullTimeFormPhpTime(discountRecord.getCreate_time()));
        holder.tvBankName.setText(StringUtils.getInstance().isEmptyValue(discountRecord.getBank_name()));


    }

    @Override
    public int getItemCount() {
        return discountRecordList.size();
    }

    /**
     * Holds the four text views of one row, looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMoney,tvStatus,tvTime,tvBankName;
        public ViewHolder(View itemView) {
            super(itemView);
            tvMoney= itemView.findViewById(R.id.tv_withdraw_money);
            tvStatus=itemView.findViewById(R.id.tv_withdraw_ordre_status);
            tvTime=itemView.findViewById(R.id.tv_withdraw_order_time);
            tvBankName= itemView.findViewById(R.id.tv_withdraw_order_bankname);
        }
    }

}
