/*
 * Lists group-buy products on the home screen in one of two layouts, chosen once through the
 * constructor's type. Type 1 uses the list layout and ListViewHolder; any other value uses the
 * grid layout and GridViewHolder. Both holders bind the same fields and build the same 400×400
 * thumbnail URL from the goods id. Each holder's button opens SPGroupProductDetailActivity with
 * the team, goods and item ids of its row. A null list gives zero items instead of failing.
 */
package com.pelsanor.mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.shop.SPGroupProductDetailActivity;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.model.shop.SPFightGroupsGood;
import com.soubao.tpshop.utils.SPCommonUtils;

import java.util.List;

public class HomeActivityProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SPFightGroupsGood> spFightGroupsGoods;
    /**
     * Fixed at construction with no setter. Creation and binding both branch on it, which keeps
     * the holder casts in step.
     */
    private int type;

    public HomeActivityProductAdapter(Context mContext, int type, List<SPFightGroupsGood> spFightGroupsGoods) {
        this.mContext = mContext;
        this.type = type;
        this.spFightGroupsGoods = spFightGroupsGoods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every row gets the same kind of holder, chosen by type, so viewType is not used.
        if (type == 1) {
            View view = inflater.inflate(R.layout.home_fight_group_item2, parent, false);
            return new ListViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.home_fight_group_item1, parent, false);
            return new GridViewHolder(view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (type == 1) {
            // This cast matches the holder made in onCreateViewHolder, because both decisions read
            // the same type.
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            SPFightGroupsGood spFightGroupsGood = spFightGroupsGoods.get(position);
            listViewHolder.goodsName.setText(spFightGroupsGood.getActName());
            // Shows the team price after ¥. The shop price is labelled as the buy-alone price, and
            // needer 3 shows as "3人团".
            listViewHolder.teamPrice.setText("¥" + spFightGroupsGood.getTeamPrice());
            listViewHolder.shopPrice.setText("单买:¥" + spFightGroupsGood.getShopPrice());
            listViewHolder.neederNum.setText(spFightGroupsGood.getNeeder() + "人团");
            // Appends a query template with width, height and goods_id placeholders to the
            // goodsThumImages request URL. getThumbnail is given that template along with 400, 400
            // and the goods id.
            String url = SPCommonUtils.getThumbnail(SPMobileHttptRequest.getRequestUrl("Api", "Goods", "goodsThumImages") + "&width=%d&height=%d&goods_id=%s", 400, 400, spFightGroupsGood.getGoodsId());
            // Glide with mContext ties the load to that context's lifecycle. The placeholder shows
            // until the bitmap, fitted to the view, arrives.
            Glide.with(mContext).load(url).asBitmap().fitCenter().placeholder(R.drawable.icon_product_null).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(listViewHolder.goodsImg);
        } else {
            // Grid branch: binds the same fields as the list branch, only into GridViewHolder
            // views.
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            SPFightGroupsGood spFightGroupsGood = spFightGroupsGoods.get(position);
            gridViewHolder.goodsName.setText(spFightGroupsGood.getActName());
            gridViewHolder.teamPrice.setText("¥" + spFightGroupsGood.getTeamPrice());
            gridViewHolder.shopPrice.setText("单买:¥" + spFightGroupsGood.getShopPrice());
            gridViewHolder.neederNum.setText(spFightGroupsGood.getNeeder() + "人团");
            String url = SPCommonUtils.getThumbnail(SPMobileHttptRequest.getRequestUrl("Api", "Goods", "goodsThumImages") + "&width=%d&height=%d&goods_id=%s", 400, 400, spFightGroupsGood.getGoodsId());
            Glide.with(mContext).load(url).asBitmap().fitCenter().placeholder(R.drawable.icon_product_null).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gridViewHolder.goodsImg);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be set up before data arrives.
        if (spFightGroupsGoods == null) {
            return 0;
        } else {
            return spFightGroupsGoods.size();
        }
    }

    /**
     * A non-static inner class, so its click handler can reach mContext and the adapter's list.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImg;
        TextView goodsName;
        TextView teamPrice;
        TextView shopPrice;
        Button fightBtn;
        TextView neederNum;

        ListViewHolder(View itemView) {
            super(itemView);
            goodsImg = itemView.findViewById(R.id.goods_img);
            goodsName = itemView.findViewById(R.id.goods_name);
            teamPrice = itemView.findViewById(R.id.team_price);
            shopPrice = itemView.findViewById(R.id.shop_price);
            fightBtn = itemView.findViewById(R.id.fight_groups_btn);
            neederNum = itemView.findViewById(R.id.needer_num);
            // The listener is set once when the holder is made, not on each bind. It finds its row
            // at tap time through getLayoutPosition.
            fightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    Intent intent = new Intent(mContext, SPGroupProductDetailActivity.class);
                    // The three ids are read from the list at the tapped position and sent as
                    // extras under these keys.
                    intent.putExtra("team_id", spFightGroupsGoods.get(position).getTeamId());
                    intent.putExtra("goods_id", spFightGroupsGoods.get(position).getGoodsId());
                    intent.putExtra("item_id", spFightGroupsGoods.get(position).getItemId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Same as ListViewHolder but built from the grid layout; its button sends the same three
     * extras.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImg;
        TextView goodsName;
        TextView teamPrice;
        TextView shopPrice;
        Button fightBtn;
        TextView neederNum;

        GridViewHolder(View itemView) {
            super(itemView);
            goodsImg = itemView.findViewById(R.id.goods_img);
            goodsName = itemView.findViewById(R.id.goods_name);
            teamPrice = itemView.findViewById(R.id.team_price);
            shopPrice = itemView.findViewById(R.id.shop_price);
            fightBtn = itemView.findViewById(R.id.fight_groups_btn);
            neederNum = itemView.findViewById(R.id.needer_num);
            // As in the list holder, the handler reads the row's current layout position at tap
            // time, so recycling does not leave it pointing at an old row.
            fightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    Intent intent = new Intent(mContext, SPGroupProductDetailActivity.class);
                    intent.putExtra("team_id", spFightGroupsGoods.get(position).getTeamId());
                    intent.putExtra("goods_id", spFightGroupsGoods.get(position).getGoodsId());
                    intent.putExtra("item_id", spFightGroupsGoods.get(position).getItemId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
