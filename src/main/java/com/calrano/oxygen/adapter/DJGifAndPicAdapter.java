/*
 * Shows a grid of picture and GIF items (ResMetaInfo) as thumbnails and reports taps to a
 * KeyboardListener. The type passed to the constructor, GifAndPicViewHolder.TYPE_NORMAL or
 * TYPE_EDIT, goes to every holder to size its square cell. It is read again at bind time to decide
 * whether selection marks show. hideGif switches off the GIF badge for rows bound after the call.
 */
package com.calrano.oxygen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.listener.KeyboardListener;
import com.calrano.oxygen.other.GlideApp;
import com.calrano.oxygen.utils.DisplayUtil;

import java.util.List;

public class DJGifAndPicAdapter extends RecyclerView.Adapter<DJGifAndPicAdapter.GifAndPicViewHolder> {
    private List<ResMetaInfo> list;
    private KeyboardListener listener;
    private int type;
    /**
     * Read only in onBindViewHolder. hideGif does not trigger a rebind, so rows already on screen
     * keep their badge until they are bound again.
     */
    boolean showGif = true;

    public void hideGif() {
        showGif = false;
    }

    public DJGifAndPicAdapter(List<ResMetaInfo> list, KeyboardListener listener, int type) {
        this.list = list;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public GifAndPicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without a parent, and the holder then sets the cell size on
        // rl_container itself.
        return new GifAndPicViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dj_item_gif_and_pic_info, null),type);
    }

    @Override
    public void onBindViewHolder(GifAndPicViewHolder gifAndPicViewHolder, int i) {
        ResMetaInfo resMetaInfo = list.get(i);
        // An EMPTY item shows the add icon instead of loading from a path.
        if (resMetaInfo.getType() == ResMetaInfo.TYPE_EMPTY) {
            gifAndPicViewHolder.iv_res_icon.setImageResource(R.mipmap.dj_res_edit_add);
        } else if (resMetaInfo.getType() == ResMetaInfo.TYPE_LOCAL_PIC || resMetaInfo.getType() == ResMetaInfo.TYPE_NET_PIC) {
            GlideApp.with(App.getInstance()).load(resMetaInfo.getPath()).into(gifAndPicViewHolder.iv_res_icon);
        } else {
            String gifPath = resMetaInfo.getPath();
            GlideApp.with(App.getInstance()).asBitmap().load(gifPath).into(gifAndPicViewHolder.iv_res_icon);
        }
        // The selection mark appears only in edit mode and never on the EMPTY slot. Its selected
        // state mirrors isSelect.
        gifAndPicViewHolder.iv_select.setVisibility(type == GifAndPicViewHolder.TYPE_NORMAL || resMetaInfo.getType() == ResMetaInfo.TYPE_EMPTY ? View.GONE : View.VISIBLE);
        gifAndPicViewHolder.iv_select.setSelected(resMetaInfo.isSelect);
        // INVISIBLE rather than GONE keeps the badge's space in the layout while it is hidden.
        gifAndPicViewHolder.iv_gif_tag.setVisibility(showGif && (resMetaInfo.getType() == ResMetaInfo.TYPE_LOCAL_GIF || resMetaInfo.getType() == ResMetaInfo.TYPE_NET_GIF) ? View.VISIBLE : View.INVISIBLE);
        // The click handler reads the item back from the tag, so it reports the item the row was
        // last bound to. listener is called without a null check and must be non-null.
        gifAndPicViewHolder.itemView.setTag(resMetaInfo);
        gifAndPicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResMetaInfo resMetaInfo = (ResMetaInfo) v.getTag();
                listener.onResMetaInfoSelect(resMetaInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class GifAndPicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_res_icon)
        public ImageView iv_res_icon;

        @BindView(R.id.iv_select)
        public ImageView iv_select;

        @BindView(R.id.iv_gif_tag)
        public ImageView iv_gif_tag;

        @BindView(R.id.rl_container)
        public RelativeLayout rl_container;

        /**
         * Values for the adapter's type; any other value leaves rl_container at its layout size.
         */
        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_EDIT = 2;

        public GifAndPicViewHolder(View itemView, int type) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams layoutParams = rl_container.getLayoutParams();
            if (type == TYPE_NORMAL) {
                // Normal cells take a quarter of the screen width after 14dp is subtracted. For
                // example, a 1080px screen with 14dp at 42px gives (1080 - 42) / 4 = 259px after
                // integer division. The height copies the width to keep cells square.
                layoutParams.width = (DisplayUtil.getScreenWidth(App.getInstance()) - DisplayUtil.dp2px(App.getInstance(),14)) / 4;
                layoutParams.height = layoutParams.width;
            } else if (type == TYPE_EDIT) {
                // Edit cells use a plain quarter of the screen width, such as 1080 / 4 = 270px.
                layoutParams.width = DisplayUtil.getScreenWidth(App.getInstance()) / 4;
                layoutParams.height = layoutParams.width;
            }
            rl_container.setLayoutParams(layoutParams);
        }
    }
}
