/*
 * Lists users (UserInfo) as rows of avatar and nickname, built on BaseAdapter. BaseAdapter
 * inflates the row from the holder's @Layout and constructs FansOrFollowViewHolder by reflection.
 * bindView fills the row and forwards taps to the adapter's listener.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.view.CircleImageView;

import java.util.List;

public class FansOrFollowAdapter extends BaseAdapter<UserInfo, FansOrFollowAdapter.FansOrFollowViewHolder> {

    public FansOrFollowAdapter(List<UserInfo> mList) {
        super(mList);
    }

    @Layout(R.layout.og_item_fans_or_follow_info)
    public class FansOrFollowViewHolder extends BaseViewHolder<UserInfo> {

        @BindView(R.id.civ_user_cover)
        CircleImageView civ_user_cover;

        @BindView(R.id.tv_user_name)
        TextView tv_user_name;

        public FansOrFollowViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(final UserInfo info, int position) {
            // The default header image shows while the face image loads and also replaces it if
            // loading fails.
            Glide.with(App.getInstance())
                    .load(info.getFace())
                    .placeholder(R.mipmap.og_user_default_header)
                    .error(R.mipmap.og_user_default_header)
                    .into(civ_user_cover);
            tv_user_name.setText(info.getNickname());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap does nothing until setListener has been called on the adapter.
                    if (listener != null) {
                        listener.onItemClick(info);
                    }
                }
            });
        }
    }

}
