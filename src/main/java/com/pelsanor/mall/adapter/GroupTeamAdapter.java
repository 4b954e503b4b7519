/*
 * Fills one slot for every member a group-buy team needs. Slots covered by teamFollows show that
 * follower's head picture, and the rest show the pic_member placeholder. Rows are recycled through
 * a ViewHolder kept in the view's tag.
 */
package com.pelsanor.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelsanor.mall.R;
import com.pelsanor.mall.model.SPTeamFollow;
import com.pelsanor.mall.utils.SPUtils;

import java.util.List;

public class GroupTeamAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Number of slots shown, taken from the constructor, not from the size of teamFollows.
     */
    private int needer;//总人数
    private List<SPTeamFollow> teamFollows;

    public GroupTeamAdapter(Context mContext, int needer, List<SPTeamFollow> teamFollows) {
        this.mContext = mContext;
        this.needer = needer;
        this.teamFollows = teamFollows;
    }

    @Override
    public int getCount() {
        // With needer 5 and 2 followers, slots 0 and 1 show avatars and 2 to 4 show the
        // placeholder. Followers past needer are never shown.
        return needer;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, because slots have no model object of their own.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the layout_ attributes on the item's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_team_item, null);
            viewHolder.teamImg = convertView.findViewById(R.id.team_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Positions beyond the followers list fall through to the placeholder, which keeps get()
        // within range.
        if (position < teamFollows.size()) {
            SPTeamFollow follow = teamFollows.get(position);
            viewHolder.teamImg.setImageURI(SPUtils.getImageUri(mContext, SPUtils.getImageUrl(follow.getFollowUserHeadPic())));
        } else {
            // Builds a res-scheme URI with the drawable id as its path, the form the Fresco view
            // uses to load a local resource.
            Uri uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.pic_member))
                    .build();
            viewHolder.teamImg.setImageURI(uri);
        }
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView teamImg;
    }
}
