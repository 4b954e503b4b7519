/*
 * Adapter whose row count is the size of the given string list. Each row is inflated from
 * item_award_report with the owning AwardReportActivity's inflater, and the holder keeps only the
 * inflated view.
 */
package com.pelsanor.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.AwardReportActivity;

import java.util.List;

public class AwardReportAdapter extends RecyclerView.Adapter<AwardReportAdapter.ViewHolder> {
    private AwardReportActivity mActivity;
    private List<String> stringList;

    public AwardReportAdapter(AwardReportActivity mActivity, List<String> stringList) {
        this.mActivity = mActivity;
        this.stringList = stringList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView attaches it and the row
        // keeps its layout params.
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_award_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The list is stored by reference, so changes made to it by the caller show up after a
        // notify call.
        return stringList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
