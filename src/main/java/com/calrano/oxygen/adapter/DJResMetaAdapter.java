/*
 * Shows chosen media items (ResMetaInfo) as thumbnails, each with a delete button that reports its
 * item to a KeyboardListener. onBindViewHolder picks how to load the thumbnail from the item's
 * type and sets the GIF and play badges from the same type. A row's look therefore depends only on
 * its item.
 */
package com.calrano.oxygen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.listener.KeyboardListener;
import com.calrano.oxygen.other.GlideApp;

import java.util.List;

public class DJResMetaAdapter extends RecyclerView.Adapter<DJResMetaAdapter.ResMetaInfoViewHolder> {
    private List<ResMetaInfo> list;

    private KeyboardListener listener;

    public DJResMetaAdapter(List<ResMetaInfo> list, KeyboardListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ResMetaInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ResMetaInfoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dj_item_res_meta_info, null));
    }

    @Override
    public void onBindViewHolder(ResMetaInfoViewHolder resMetaInfoViewHolder, int i) {
        ResMetaInfo resMetaInfo = list.get(i);
        // Both GIF types are loaded asGif, so they animate here, scaled with fitCenter. Every
        // other type goes through a plain load.
        if (resMetaInfo.getType() == ResMetaInfo.TYPE_LOCAL_GIF || resMetaInfo.getType() == ResMetaInfo.TYPE_NET_GIF) {
            String gifPath = resMetaInfo.getPath();
            GlideApp.with(App.getInstance()).asGif().load(gifPath).fitCenter().into(resMetaInfoViewHolder.iv_res_icon);
        } else {
            GlideApp.with(App.getInstance()).load(resMetaInfo.getPath()).into(resMetaInfoViewHolder.iv_res_icon);
        }
        // The delete handler reads the item from the button's tag, so it reports the item last
        // bound to this row. listener is used without a null check and must be non-null.
        resMetaInfoViewHolder.iv_delete.setTag(resMetaInfo);
        resMetaInfoViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResMetaInfo resMetaInfo = (ResMetaInfo) v.getTag();
                listener.onResMetaInfoDelete(resMetaInfo);
            }
        });
        // GONE removes hidden badges from the layout. The GIF badge shows for local and net GIFs,
        // and the play badge only for TYPE_LOCAL_VIDEO.
        resMetaInfoViewHolder.iv_gif_tag.setVisibility(resMetaInfo.getType() == ResMetaInfo.TYPE_LOCAL_GIF || resMetaInfo.getType() == ResMetaInfo.TYPE_NET_GIF ? View.VISIBLE : View.GONE);
        resMetaInfoViewHolder.iv_play_tag.setVisibility(resMetaInfo.getType() == ResMetaInfo.TYPE_LOCAL_VIDEO ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ResMetaInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_res_icon)
        public ImageView iv_res_icon;

        @BindView(R.id.iv_delete)
        public ImageView iv_delete;

        @BindView(R.id.iv_gif_tag)
        public ImageView iv_gif_tag;

        @BindView(R.id.iv_play_tag)
        public ImageView iv_play_tag;


        public ResMetaInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
