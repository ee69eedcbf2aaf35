/*
 * Shows a list of KSongComment reply messages in a RecyclerView, one row per comment.
 * onCreateViewHolder inflates the row, and ContentViewHolder's views are filled in through
 * ButterKnife. onBindViewHolder then sets up the row from the comment itself, from two preference
 * flags keyed by the comment's tid (liked and replied), and from the first media item of the
 * comment and of its totopic, handled by displayResInfo and displayForwardResInfo. Taps are
 * forwarded to whatever OnClickListener is set at click time. getLastItem and notifyItemChange let
 * callers read the tail of the list and refresh the rows that match a tid.
 */
package com.calrano.oxygen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.other.GlideApp;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.GlideUtil;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.TimeUtil;

import java.util.List;

public class ReplyMsgSongReyclerAdapter extends RecyclerView.Adapter<ReplyMsgSongReyclerAdapter.ContentViewHolder> {
    /**
     * Caller's list, kept by reference and never copied; a null list gives zero rows.
     */
    private List<KSongComment> data;

    /**
     * May be null or set after rows are bound, because each click handler reads this field only
     * when it fires and does nothing while it is null.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }



    /**
     * One row's views; the fields are package-visible so the generated binding class can assign
     * them.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.weibo_user_head)
        ImageView userHeadIv;
        @BindView(R.id.user_sermon_tag_iv)
        ImageView userSermonTagIv;
        @BindView(R.id.weibo_user_name)
        TextView userNameTv;
        @BindView(R.id.weibo_had_reply)
        TextView hadReplyTv;
        @BindView(R.id.weibo_add_time)
        TextView addTimeTv;
        @BindView(R.id.weibo_content)
        TextView contentTv;
        @BindView(R.id.forwarded_weibo_content)
        TextView forwardContentTv;
        @BindView(R.id.forwarded_weibo_song_name)
        TextView forwardSongNameTv;

        @BindView(R.id.rl_res_container)
        RelativeLayout rl_res_container;
        @BindView(R.id.iv_res_icon)
        ImageView iv_res_icon;
        @BindView(R.id.iv_play_icon)
        ImageView iv_play_icon;
        @BindView(R.id.iv_long_pic_tag)
        ImageView iv_long_pic_tag;

        @BindView(R.id.forwarded_rl_res_container)
        RelativeLayout forwarded_rl_res_container;
        @BindView(R.id.forwarded_iv_res_icon)
        ImageView forwarded_iv_res_icon;
        @BindView(R.id.forwarded_iv_play_icon)
        ImageView forwarded_iv_play_icon;
        @BindView(R.id.forwarded_iv_long_pic_tag)
        ImageView forwarded_iv_long_pic_tag;

        @BindView(R.id.item_digg_count_tv)
        TextView item_digg_count_tv;

        /**
         * Parent's context, used to load the row's drawables and colours.
         */
        public Context context;

        public ContentViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
        }
    }

    public ReplyMsgSongReyclerAdapter(List<KSongComment> data) {
        this.data = data;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null root means the row's root layout_* attributes are not applied;
        // RecyclerView supplies default layout params instead.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .dj_item_msg_song_reply, null);

        return new ContentViewHolder(itemView, parent.getContext());
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        // A null entry returns early, so a recycled row keeps whatever it last showed.
        final KSongComment weiBo = data.get(position);
        if (weiBo == null) {
            return;
        }

        //回复评论
        holder.forwardContentTv.setVisibility(View.GONE);

        Drawable drawable = holder.context.getResources().getDrawable(R.mipmap.dj_message_com_me_huifu_def_icon);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.hadReplyTv.setCompoundDrawables(drawable, null, null, null);

        // 评论日期
        holder.addTimeTv.setText(TimeUtil.converTime(weiBo.getTs()));
        //用户名
        if (weiBo.getUser() != null) {
            holder.userNameTv.setText(weiBo.getUser().getNickname());
        }
        //用户头像
        if(weiBo.getUser()!=null){
            // With a user, the avatar loads with the default options and the tag icon is hidden;
            // without one, clearing the view cancels any pending load, so a recycled row does not
            // show an earlier avatar.
            GlideApp.with(App.getInstance()).load(weiBo.getUser().getFace()).apply(GlideUtil.defaultRequestOption()).into(holder.userHeadIv);
            holder.userSermonTagIv.setVisibility(View.GONE);
        } else {
            GlideApp.with(App.getInstance()).clear(holder.userHeadIv);
        }

        //喜欢
        boolean is_liked_this_message = (boolean) SPUtils.get(App.getInstance(), "leesson_like_" + weiBo.getTid(), Boolean.valueOf(false));
        holder.item_digg_count_tv.setSelected(is_liked_this_message);
        // The count shows only when it is non-zero: 7 shows "7", and 0 shows empty text.
        holder.item_digg_count_tv.setText(weiBo.getLike()!=0?weiBo.getLike()+"":"");
        // Every bind either sets or removes the listener, so a recycled row never keeps a stale
        // one; once the comment is liked, taps are no longer reported.
        if(!is_liked_this_message){
            holder.item_digg_count_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onLikeClick(weiBo);
                    }
                }
            });
        } else {
            holder.item_digg_count_tv.setOnClickListener(null);
        }

        //回复内容
        holder.contentTv.setText(weiBo.getContent());
        // Null or empty content hides the text view.
        holder.contentTv.setVisibility(TextUtils.isEmpty(weiBo.getContent()) ? View.GONE : View.VISIBLE);
        displayResInfo(holder, weiBo);
        //是否回复过此条评论
        boolean hadReply = (boolean) SPUtils.get(App.getInstance(),  "COMMENT_REPLY_" + weiBo.getTid(), Boolean.valueOf(false));
        if (hadReply) {
            Drawable drawable1 = holder.context.getResources().getDrawable(R.mipmap.dj_message_com_me_huifu_select_icon);
            /// 这一步必须要做,否则不会显示.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.hadReplyTv.setCompoundDrawables(drawable1, null, null, null);
            holder.hadReplyTv.setTextColor(holder.context.getResources().getColor(R.color.color_FF12B2B3));
            holder.hadReplyTv.setText("已回复");
        } else {
            Drawable drawable1 = holder.context.getResources().getDrawable(R.mipmap.dj_message_com_me_huifu_def_icon);
            /// 这一步必须要做,否则不会显示.
            drawable1.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.hadReplyTv.setCompoundDrawables(drawable1, null, null, null);
            holder.hadReplyTv.setTextColor(holder.context.getResources().getColor(R.color.dj_base_msg_normal));
            holder.hadReplyTv.setText("回复");
        }
        holder.forwardContentTv.setVisibility(View.VISIBLE);
        //转发内容
        if (weiBo.getTotopic() == null || weiBo.getSong() == null) {//1.原作品或评论不存在
            if (weiBo.getSong() == null) {
                holder.forwardContentTv.setText("原作品已删除~");
            } else {
                holder.forwardContentTv.setText("原评论已删除~");
            }
            holder.forwardContentTv.setBackgroundResource(R.drawable.dj_comment_reply_container_shape);
            holder.forwardContentTv.setVisibility(View.VISIBLE);
            holder.forwarded_rl_res_container.setVisibility(View.GONE);
        } else {//2.存在
            //转发内容
            if ((weiBo.getTotopic() != null) && (weiBo.getTotopic().getContent() != null)) {
                // The text gets a prefix that depends on type (see getCommentContent); if totopic
                // has no content, the text keeps its earlier value.
                holder.forwardContentTv.setText(getCommentContent(weiBo.getType(), weiBo.getTotopic().getContent()));
            }
            // "topreply" hides the quoted text. "reply" and every other type show it inside the
            // boxed background.
            if ("topreply".equals(weiBo.getType())) {//1.评论原作品或者原评论
                holder.forwardContentTv.setBackgroundColor(Color.TRANSPARENT);
                holder.forwardContentTv.setVisibility(View.GONE);
            } else if ("reply".equals(weiBo.getType())) {//2.回复我的评论
                holder.forwardContentTv.setBackgroundResource(R.drawable.dj_comment_reply_container_shape);
                holder.forwardContentTv.setVisibility(View.VISIBLE);
            } else {//3.转发我的歌曲
                holder.forwardContentTv.setBackgroundResource(R.drawable.dj_comment_reply_container_shape);
                holder.forwardContentTv.setVisibility(View.VISIBLE);
            }
            // The forwarded media comes from totopic, not from the comment itself.
            displayForwardResInfo(holder, weiBo.getTotopic());
        }

        //评论作品名称
        if (weiBo.getSong() != null) {
            // Wraps the song name, e.g. name "Rain" gives "评论给《Rain》".
            holder.forwardSongNameTv.setText("评论给《" + weiBo.getSong().name + "》");
        } else {
            holder.forwardSongNameTv.setText("评论歌曲名");
        }

        //点击转发跳转歌曲详情
        holder.userHeadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onHeadClick(weiBo);
                }
            }
        });
        holder.userNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onHeadClick(weiBo);
                }
            }
        });

        // Tapping anywhere else on the row reports onFowardSongClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onFowardSongClick(weiBo);
                }
            }
        });
        // Tapping the reply label reports onReplyClick.
        holder.hadReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onReplyClick(weiBo);
                }
            }
        });

        //长按删除
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onClickListener != null) {
                    onClickListener.deleteComment(weiBo);
                }
                // Returning true consumes the long press, so the row's click does not follow.
                return true;
            }
        });

    }

    /**
     * Shows only media_content's first entry, and hides the container when the list is null or
     * empty. type is compared by calling equals on it, so it must be non-null. "video" loads its
     * cover, shows the play icon and hides the long-picture tag after the load call. "image" loads
     * its url. Every other type is treated as a GIF: its url and resolution go to
     * loadGifWithResize, and the same url is then loaded as a GIF into the icon.
     */
    private void displayResInfo(ContentViewHolder viewHolder, KSongComment weiBo) {
        if (weiBo.media_content == null || weiBo.media_content.size() == 0) {
            viewHolder.rl_res_container.setVisibility(View.GONE);
            return;
        }

        viewHolder.rl_res_container.setVisibility(View.VISIBLE);
        KSongComment.ResInfo resInfo = weiBo.media_content.get(0);
        viewHolder.iv_play_icon.setVisibility(resInfo.type.equals("video")?View.VISIBLE:View.INVISIBLE);
        if (resInfo.type.equals("video") || resInfo.type.equals("image")) {
            String url = resInfo.type.equals("video") ? resInfo.cover : resInfo.url;
            DJUtils.loadPicWithResize(url, viewHolder.iv_res_icon, viewHolder.iv_long_pic_tag);
            if (resInfo.type.equals("video")) {
                viewHolder.iv_long_pic_tag.setVisibility(View.INVISIBLE);
            }
        } else {
            String url = resInfo.url;
            DJUtils.loadGifWithResize(url, viewHolder.iv_res_icon, viewHolder.iv_long_pic_tag, resInfo.resolution);
            GlideApp.with(App.getInstance()).asGif().load(url).into(viewHolder.iv_res_icon);
        }
    }
    /**
     * Same steps as displayResInfo, applied to totopic's media and the forwarded views; here the
     * image path also passes resolution to loadPicWithResize.
     */
    private void displayForwardResInfo(ContentViewHolder viewHolder, KSongComment weiBo) {
        if (weiBo.media_content == null || weiBo.media_content.size() == 0) {
            viewHolder.forwarded_rl_res_container.setVisibility(View.GONE);
            return;
        }

        viewHolder.forwarded_rl_res_container.setVisibility(View.VISIBLE);
        KSongComment.ResInfo resInfo = weiBo.media_content.get(0);
        viewHolder.forwarded_iv_play_icon.setVisibility(resInfo.type.equals("video")?View.VISIBLE:View.INVISIBLE);
        if (resInfo.type.equals("video") || resInfo.type.equals("image")) {
            String url = resInfo.type.equals("video") ? resInfo.cover : resInfo.url;
            DJUtils.loadPicWithResize(url, viewHolder.forwarded_iv_res_icon, viewHolder.forwarded_iv_long_pic_tag, resInfo.resolution);
            if (resInfo.type.equals("video")) {
                viewHolder.forwarded_iv_long_pic_tag.setVisibility(View.INVISIBLE);
            }
        } else {
            String url = resInfo.url;
            DJUtils.loadGifWithResize(url, viewHolder.forwarded_iv_res_icon, viewHolder.forwarded_iv_long_pic_tag, resInfo.resolution);
            GlideApp.with(App.getInstance()).asGif().load(url).into(viewHolder.forwarded_iv_res_icon);
        }

    }

    /**
     * Returns null for a null or empty list; with 20 items it returns index 19.
     */
    public KSongComment getLastItem() {
        if (data != null && data.size() > 0) {
            return data.get(data.size() - 1);
        }
        return null;
    }

    /**
     * Scans the whole list and refreshes every index whose tid matches, so duplicate tids each get
     * refreshed; weiBo must not be null.
     */
    public void notifyItemChange(KSongComment weiBo) {
        if (data != null && data.size() > 0) {
            int count = data.size();
            for (int i = 0; i < count; ++i) {
                if (data.get(i).getTid()==weiBo.getTid()) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Row callbacks; each one receives the comment bound to the row that was tapped.
     */
    public interface OnClickListener {
        void onFowardSongClick(KSongComment weiBo);

        void onHeadClick(KSongComment weiBo);

        void onReplyClick(KSongComment weiBo);

        void deleteComment(KSongComment weiBo);

        void onLikeClick(KSongComment weiBo);
    }


    /**
     * Builds the quoted text from type value. Null or empty, "first" and any unknown type
     * (including "topreply") return content unchanged. "reply", "forward" and "both" put a fixed
     * prefix in front; for example "reply" with content "hi" gives "我: hi".
     */
    private String getCommentContent(String value, String content) {
        if (TextUtils.isEmpty(value)){
            return content;
        }
        StringBuilder sb = new StringBuilder();
        //表示评论自己的作品
        if ("first".equals(value)){
            return content;
        } else
            //表示回复我的作品
        if ("reply".equals(value)){
            return sb.append("我: ").append(content).append("").toString();
        } else
            if ("forward".equals(value)) {
                return sb.append("转发我的歌曲: ").append(content).append("").toString();
            } else
                if ("both".equals(value)) {
                return sb.append("回复并转发我的歌曲: ").append(content).append("").toString();
            }else{
                return content;
            }

    }

}
