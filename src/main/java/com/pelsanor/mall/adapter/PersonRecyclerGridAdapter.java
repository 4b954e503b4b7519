/*
 * Fills a grid of entries from PersonGridBean items, each cell showing a drawable icon and a name.
 * onBindViewHolder sets each cell's top margin from its position and reports taps by passing the
 * item's name to an OnItemClickListener. That listener is assigned only through the setter, so
 * taps do nothing until it is set.
 */
package com.pelsanor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.model.PersonGridBean;

import java.util.List;

public class PersonRecyclerGridAdapter extends RecyclerView.Adapter<PersonRecyclerGridAdapter.ViewHolder> {

    private List<PersonGridBean> list;
    private Activity mContext;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onGridItemClick(String name);
    }

    public PersonRecyclerGridAdapter(List<PersonGridBean> list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mContext.getLayoutInflater().inflate(R.layout.item_person_grid, parent, false);
        return new  ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PersonGridBean personGridBean = list.get(position);
        // The cast requires the RecyclerView to use a GridLayoutManager; the params from a
        // different layout manager would throw a ClassCastException here.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Positions 0 to 3 get the dp_23 top margin and all later ones dp_33; for example,
        // position 3 gets dp_23 and position 4 gets dp_33. Both branches set the margin, so a
        // recycled view never keeps one from its earlier position.
        if (position <= 3) {
            layoutParams.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_23), 0, 0);
        } else {
            layoutParams.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_33), 0, 0);
        }
        holder.itemView.setLayoutParams(layoutParams);
        // getPicUrl is passed to setImageResource, so it must return a drawable resource id rather
        // than a URL.
        holder.imageView.setImageResource(personGridBean.getPicUrl());
        holder.textView.setText(personGridBean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null)onItemClickListener.onGridItemClick(personGridBean.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_frame_img);
            textView = view.findViewById(R.id.tv_frame_text);
        }
    }
}
