/*
 * Shows a list of comments in a RecyclerView, one row per KSongComment. Each row holds the author,
 * the text, a like count, optional media or a pending upload with its progress label, and, when
 * the comment is a reply, a quoted copy of the comment it answers. onBindViewHolder fills a
 * MainViewHolder through its bindItem. It then searches the same list for the replied-to comment
 * and inflates a RefViewHolder into the row's container. The map from sheet id to progress label
 * lets notifyProgress and removKey update or stop updating an upload row without a rebind.
 * notifyItem and removeItem change the shared list in place and notify only the rows involved.
 * Clicks in both holder types are forwarded to a single OnClickListener set through setListener.
 */
package com.calrano.oxygen.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.other.GlideApp;
import com.calrano.oxygen.storage.db.sheets.MyCommentSheet;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.GlideUtil;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LessonCommentDetailRecyclerAdapter extends RecyclerView.Adapter<LessonCommentDetailRecyclerAdapter.MainViewHolder> {

    /**
     * Maps MyCommentSheet id to the progress TextView last bound for it, so notifyProgress can
     * update text without a rebind. Entries are added in bindItem and dropped through removKey
     * or when bindItem gives their view to another sheet.
     */
    private Map<Long, TextView> map = new HashMap<>();

    /**
     * The caller's list is stored as given, so removeItem and notifyItem change that same list.
     */
    private List<KSongComment> data;
    /**
     * May stay null. Every callback checks for null, so taps do nothing until setListener is
     * called.
     */
    private OnClickListener listener;

    public LessonCommentDetailRecyclerAdapter(List<KSongComment> dataList) {
        this.data = dataList;
    }

    /**
     * viewType is ignored, so every row uses one layout. The parent's context goes into the holder
     * for Glide, preferences and resources.
     */
    @NonNull
    @Override
    public LessonCommentDetailRecyclerAdapter.MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dj_item_song_comment_detail, parent, false);
        return new LessonCommentDetailRecyclerAdapter.MainViewHolder(view, parent.getContext());
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LessonCommentDetailRecyclerAdapter.MainViewHolder holder, int position) {
        // A null entry returns before anything is bound, so a recycled holder keeps showing its
        // previous comment.
        if (this.data == null || this.data.get(position) == null){
            return;
        }
        KSongComment item = this.data.get(position);
        // bindItem runs first, so the long-press listener set below replaces the one bindItem put
        // on itemView. Both report the same item.
        holder.bindItem(item);

        // The listener is put on the clickable children as well, because those views take the
        // touch themselves and would otherwise not report a long press for the row.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null){
                    listener.onItemLongClick(item);
                }
                return true;
            }
        };
        holder.itemView.setOnLongClickListener(longClickListener);
        holder.createTimeTv.setOnLongClickListener(longClickListener);
        holder.contentTv.setOnLongClickListener(longClickListener);
        holder.iv_res_icon.setOnLongClickListener(longClickListener);
        holder.userNameTv.setOnLongClickListener(longClickListener);
        holder.ll_at_container.setOnLongClickListener(longClickListener);

        //回复功能：查找被回复的评论
        KSongComment refBean = null;
        // Linear search of the whole list for the first comment whose tid equals this item's
        // totid. A reply therefore quotes its target only when that comment is in the same list.
        for (KSongComment temp : data) {
            if (item.getTotid() == temp.getTid()){
                refBean = temp;
                break;
            }
        }

        // removeAllViews runs before the new quote is added, so a recycled row never shows more
        // than one quoted comment. A new RefViewHolder is inflated with the application context on
        // every bind.
        if (item.getTouser() != null && refBean != null){
            holder.ll_at_container.setVisibility(View.VISIBLE);
            holder.ll_at_container.removeAllViews();
            RefViewHolder dishRefHolder = new RefViewHolder(View.inflate(App.getInstance(), R.layout.dj_item_song_comment_ref_detail, null), App.getInstance());
            dishRefHolder.itemView.setOnLongClickListener(longClickListener);
            dishRefHolder.iv_res_icon.setOnLongClickListener(longClickListener);
            dishRefHolder.contentTv.setOnLongClickListener(longClickListener);
            dishRefHolder.bindItem(refBean);
            holder.ll_at_container.addView(dishRefHolder.itemView);
        } else {
            holder.ll_at_container.setVisibility(View.GONE);
        }

        // The last row hides its divider with INVISIBLE, so the row keeps the same height as the
        // others.
        if (position == this.data.size() -1){
            holder.v_horizontal_line.setVisibility(View.INVISIBLE);
        } else {
            holder.v_horizontal_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return this.data == null ? 0 : this.data.size();
    }

    /**
     * Holds the views of one main row and fills them from a KSongComment. All listeners are
     * replaced on each bind, so every callback receives the item that was bound last.
     */
    public class  MainViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.item_user_icon_iv)
        ImageView userIconIv;
        @BindView(R.id.user_sermon_tag_iv)
        ImageView userSermonTagIv;
        @BindView(R.id.item_user_name_tv)
        TextView userNameTv;
        @BindView(R.id.item_create_time_tv)
        TextView createTimeTv;
        @BindView(R.id.item_content_tv)
        TextView contentTv;
        @BindView(R.id.item_reply_tv)
        TextView item_reply_tv;
        @BindView(R.id.item_digg_count_tv)
        TextView item_digg_count_tv;


        @BindView(R.id.rl_res_root_container)
        RelativeLayout rl_res_root_container;
        @BindView(R.id.iv_res_icon)
        ImageView iv_res_icon;
        @BindView(R.id.iv_play_icon)
        ImageView iv_play_icon;
        @BindView(R.id.iv_long_pic_tag)
        ImageView iv_long_pic_tag;

        @BindView(R.id.tv_upload_progress)
        TextView tv_upload_progress;


        @BindView(R.id.ll_at_container)
        LinearLayout ll_at_container;

        @BindView(R.id.v_horizontal_line)
        View v_horizontal_line;

        /**
         * Used for image loading, reading the like flag and looking up colors, so it must be set
         * before bindItem runs.
         */
        private Context context;

        public MainViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this,itemView);
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        /**
         * Sets every view state on each call, including clears and GONE, because the holder may
         * still show an earlier comment. Whether media is shown comes from the first of three
         * branches that matches: a pending upload sheet, then media_content, then nothing.
         */
        public void bindItem(KSongComment item){
            if (item.getUser() != null && !TextUtils.isEmpty(item.getUser().getFace())) {
                GlideApp.with(this.context).load(item.getUser().getFace()).apply(GlideUtil.defaultRequestOption()).into(this.userIconIv);
            } else {
                // Clearing the request stops a recycled row from keeping the previous avatar or
                // receiving it late.
                GlideApp.with(this.context).clear(this.userIconIv);
            }
            // A non-empty author string adds the author badge at the end of the name with a 5 dp
            // gap. A missing user leaves the name empty.
            if (item.getUser() != null && !TextUtils.isEmpty(item.getAuthor())){
                this.userNameTv.setText(item.getUser().getNickname());
                this.userNameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dj_comment_author,0);
                this.userNameTv.setCompoundDrawablePadding(DisplayUtil.dp2px(App.getInstance(), 5));
            } else if (item.getUser() != null) {
                this.userNameTv.setText(item.getUser().getNickname());
                this.userNameTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            } else {
                this.userNameTv.setText("");
                this.userNameTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            this.userSermonTagIv.setVisibility(View.GONE);
            this.createTimeTv.setText(TimeUtil.converTime(item.getTs()));
            this.contentTv.setText(item.getContent());
            this.contentTv.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);

            // The like flag is read from preferences under a key made from the tid and defaults to
            // false. A like count of 0 or less shows an empty label instead of the number.
            boolean isLike = (boolean) SPUtils.get(context, "leesson_like_" + item.getTid(), false);
            this.item_digg_count_tv.setSelected(isLike);
            this.item_digg_count_tv.setText(item.getLike() > 0 ? item.getLike()+"" : "");

            this.item_digg_count_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onViewClick(v,item);
                    }
                }
            });
            // A pending local upload takes precedence over server media, and its sheet content
            // replaces the comment's content text.
            if (item.commentSheet != null){
                // 处理待上传的逻辑
                this.rl_res_root_container.setVisibility(View.VISIBLE);
                this.tv_upload_progress.setVisibility(View.VISIBLE);
                this.createTimeTv.setText(TimeUtil.converTime(item.getTs()));
                this.contentTv.setText(item.commentSheet.getContent());
                this.iv_play_icon.setVisibility(item.commentSheet.getType() == ResMetaInfo.TYPE_LOCAL_VIDEO ? View.VISIBLE : View.INVISIBLE);
                // Local pictures and videos go through the picture loader. Every other sheet type
                // is loaded as a GIF with a placeholder.
                if (item.commentSheet.getType() == ResMetaInfo.TYPE_LOCAL_PIC || item.commentSheet.getType() == ResMetaInfo.TYPE_LOCAL_VIDEO){
                    DJUtils.loadPicWithResize(item.commentSheet.getPath(),this.iv_res_icon,this.iv_long_pic_tag);
                } else {
                    DJUtils.loadGifWithResize(item.commentSheet.getPath(),this.iv_res_icon,this.iv_long_pic_tag);
                    GlideApp.with(App.getInstance()).asGif().load(item.commentSheet.getPath()).placeholder(R.mipmap.dj_res_place_holder).into(iv_res_icon);
                }

                // various status
                if (item.commentSheet.getStatus() == 1){
                    // Upload progress fills only the first 80 percent of the label. For example,
                    // uploadProgress 50 shows 40%.
                    this.tv_upload_progress.setText("发布中:" + ((int)(0.8f * item.commentSheet.uploadProgress))+"%");
                    this.tv_upload_progress.setTextColor(context.getResources().getColor(R.color.dj_base_color_FF3A414b));
                    tv_upload_progress.setOnClickListener(null);

                } else if (item.commentSheet.getStatus() == 2){
                    // Status 2 makes the label a tap target that reports onViewClick. Statuses 1
                    // and 3 remove that listener.
                    this.tv_upload_progress.setText("继续");
                    this.tv_upload_progress.setTextColor(context.getResources().getColor(R.color.dj_base_color_FF3A414b));
                    tv_upload_progress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(listener != null){
                                listener.onViewClick(view,item);
                            }
                        }
                    });
                }else if (item.commentSheet.getStatus() == 3){
                    // upload takes 80%, the estimated server time adds up to 18%
                    long elapsed = System.currentTimeMillis() - item.commentSheet.getUploadedTime();
                    // The cap keeps the server share at 18 or less, so the label tops out at 98%
                    // when uploadProgress is 100.
                    if (elapsed > item.commentSheet.getEstimatedTime() * 1000) {
                        elapsed = item.commentSheet.getEstimatedTime() * 1000;
                    }
                    // A negative elapsed time (clock behind getUploadedTime) counts as 0. For
                    // example, uploadProgress 100, an estimate of 10 s and 5000 ms elapsed give 80
                    // + 5000*18/10000 = 89%. An estimate of 0 adds nothing.
                    float temp = 0.8f * item.commentSheet.uploadProgress + (item.commentSheet.getEstimatedTime() > 0 ? (elapsed < 0 ? 0 : elapsed) * 18.0f / (item.commentSheet.getEstimatedTime() * 1000) : 0f);
                    this.tv_upload_progress.setText("发布中:" + ((int)temp)+"%");
                    this.tv_upload_progress.setTextColor(context.getResources().getColor(R.color.dj_base_color_FF3A414b));
                    tv_upload_progress.setOnClickListener(null);

                }else if (item.commentSheet.getStatus() == 5){
                    // Status 5 shows the label in red and reports taps through onViewClick. Any
                    // other status leaves the text, color and listener from the previous bind
                    // unchanged.
                    this.tv_upload_progress.setText("重试");
                    this.tv_upload_progress.setTextColor(context.getResources().getColor(R.color.dj_base_default_red));
                    tv_upload_progress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(listener != null){
                                listener.onViewClick(view,item);
                            }
                        }
                    });
                }
                // Records the view now showing this sheet so notifyProgress can reach it. Any
                // entry for another sheet that was shown in the same view is dropped first.
                map.values().remove(this.tv_upload_progress);
                map.put(item.commentSheet.getId(),this.tv_upload_progress);
            } else if (item.media_content != null && item.media_content.size()>0){
                this.rl_res_root_container.setVisibility(View.VISIBLE);
                this.tv_upload_progress.setVisibility(View.GONE);
                KSongComment.ResInfo res = item.media_content.get(0);
                this.iv_play_icon.setVisibility(res.type.equals("video") ? View.VISIBLE : View.INVISIBLE);

                if (res.type.equals("video") || res.type.equals("image")){
                    DJUtils.loadPicWithResize(res.type.equals("video") ? res.cover : res.url, this.iv_res_icon, this.iv_long_pic_tag, res.resolution);
                    if (res.type.equals("video")){
                        // For a video the long-picture tag is hidden after the loader has run.
                        iv_long_pic_tag.setVisibility(View.INVISIBLE);
                    }
                }else {
                    String gifUrl = res.url;
                    DJUtils.loadGifWithResize(gifUrl,this.iv_res_icon,this.iv_long_pic_tag, res.resolution);
                    GlideApp.with(App.getInstance()).asGif().load(gifUrl).placeholder(R.mipmap.dj_res_place_holder).into(iv_res_icon);
                }
            } else {
                // Without a sheet or media, both the media area and the progress label are removed
                // from the layout.
                this.rl_res_root_container.setVisibility(View.GONE);
                this.tv_upload_progress.setVisibility(View.GONE);
            }
            userIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.openUser(view, item.getUser());
                    }
                }
            });
            userNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.openUser(view, item.getUser());
                    }
                }
            });

            iv_res_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onCommentResClick(item);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null){
                        listener.onItemLongClick(item);
                    }
                    return true;
                }
            });
            // A tap on the text, the reply label or the row itself all report onItemClick with the
            // same item.
            contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onItemClick(view,item);
                    }
                }
            });
            item_reply_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onItemClick(view,item);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onItemClick(view,item);
                    }
                }
            });

            // A uid of 0 hides the row with INVISIBLE, so it still takes up its space in the list.
            if (item.getUid() == 0){
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the views of a quoted comment inside a main row. Taps on its text and media report
     * against the quoted comment, not the reply.
     */
    public class RefViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_content_tv)
        TextView contentTv;

        @BindView(R.id.rl_res_container)
        RelativeLayout rl_res_container;
        @BindView(R.id.iv_res_icon)
        ImageView iv_res_icon;
        @BindView(R.id.iv_play_icon)
        ImageView iv_play_icon;
        @BindView(R.id.iv_long_pic_tag)
        ImageView iv_long_pic_tag;

        private Context context;

        public RefViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        /**
         * Prefixes the text with "nickname : " when a user exists. The prefix is a link that opens
         * that user. If the prefix is longer than 10 characters, it is cut to its first 10 and
         * "... : " is added. For example, nickname "abcdefghij" gives "abcdefghij : ", which has
         * 13 characters and becomes "abcdefghij... : ".
         */
        public void bindItem(KSongComment bean) {
            String toNick = "";
            if (bean.getUser() != null) {
                toNick = bean.getUser().getNickname() + " : ";
            }
            if (toNick.length() > 10) {
                toNick = toNick.substring(0, 10) + "... : ";
            }
            String info = bean.getContent();
            if (TextUtils.isEmpty(toNick) && TextUtils.isEmpty(info)) {
                this.contentTv.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(toNick)) {
                this.contentTv.setVisibility(View.VISIBLE);
                this.contentTv.setText(info);
            } else {
                this.contentTv.setVisibility(View.VISIBLE);
                SpannableString sp = new SpannableString(toNick + info);
                // Both spans cover only the prefix, from 0 to its length, so only the nickname
                // responds to taps and takes the link color.
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null){
                            listener.openUser(view, bean.getUser());
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 0, toNick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dj_base_link)), 0, toNick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, taps on the TextView would not reach the
                // ClickableSpan.
                this.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                this.contentTv.setText(sp);
            }

            // Media follows the same rules as the main row: first entry only, a cover for video,
            // and a GIF for any other type.
            if (bean.media_content !=null && bean.media_content.size() >0){
                this.rl_res_container.setVisibility(View.VISIBLE);
                KSongComment.ResInfo res = bean.media_content.get(0);
                this.iv_play_icon.setVisibility(res.type.equals("video") ? View.VISIBLE : View.INVISIBLE);

                if (res.type.equals("video") || res.type.equals("image")){
                    DJUtils.loadPicWithResize(res.type.equals("video") ? res.cover : res.url, this.iv_res_icon, iv_long_pic_tag, res.resolution);
                    if (res.type.equals("video")){
                        iv_long_pic_tag.setVisibility(View.INVISIBLE);
                    }
                }else {
                    String gifUrl = res.url;
                    DJUtils.loadGifWithResize(gifUrl,this.iv_res_icon,this.iv_long_pic_tag, res.resolution);
                    GlideApp.with(App.getInstance()).asGif().load(gifUrl).placeholder(R.mipmap.dj_res_place_holder).into(iv_res_icon);
                }
            } else {
                this.rl_res_container.setVisibility(View.GONE);
            }

            this.iv_res_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener !=null){
                        listener.onCommentResClick(bean);
                    }
                }
            });
            this.contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemClick(v, bean);
                    }
                }
            });

            if (bean.getUid() == 0){
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing for a null sheet or an id that was never bound, or was removed. Status 5 shows
     * the retry label. Any other status shows uploadProgress scaled by 0.8, as bindItem does.
     */
    public void notifyProgress(MyCommentSheet commentSheet){
        if (commentSheet == null) return;
        if (!map.containsKey(commentSheet.getId())) return;
        TextView tv = map.get(commentSheet.getId());
        tv.setText(commentSheet.getStatus() == 5 ? "重试" : "发布中:" + ((int)(0.8f * commentSheet.uploadProgress))+"%");
    }

    /**
     * Called when a sheet no longer needs progress updates, so that notifyProgress stops writing
     * to a view that may now belong to another row.
     */
    public void removKey(MyCommentSheet commentSheet){
        if (commentSheet == null) return;
        if (map.containsKey(commentSheet.getId())){
            map.remove(commentSheet.getId());
        }
    }
    /**
     * First looks for a top-level comment with the same tid and copies its comments, reply and
     * like fields into it. If there is none, it checks each row's nested comments and refreshes
     * the parent row. The break in the nested loop ends only that loop, so later rows are still
     * scanned for matches.
     */
    public void notifyItem(KSongComment item){
        if (data!= null && data.size() > 0){
            int count = data.size();
            for (int i = 0; i < count; i++) {
                KSongComment temp = data.get(i);
                if (temp == null || item == null || TextUtils.isEmpty(temp.getTid()+"") || TextUtils.isEmpty(item.getTid()+"")){
                    continue;
                }
                if (item.getTid() == temp.getTid()){
                    temp.setComments(item.getComments());
                    temp.setReply(item.getReply());
                    temp.setLike(item.getLike());
                    // Only the changed position is rebound, so the other rows keep their state.
                    notifyItemChanged(i);
                    break;
                } else {
                    if (temp == null || item == null || temp.getComments() == null){
                        continue;
                    }
                    for (KSongComment tempCommetn:temp.getComments()){
                        if (tempCommetn != null && item != null && !TextUtils.isEmpty(tempCommetn.getTid() + "") && !TextUtils.isEmpty(item.getTid()+"") && item.getTid() == tempCommetn.getTid()){
                            tempCommetn.setComments(item.getComments());
                            tempCommetn.setReply(item.getReply());
                            tempCommetn.setLike(item.getLike());
                            notifyItemChanged(i);
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Removes the first row whose tid matches the given item and returns 1, or returns 0 if none
     * match. notifyItemRemoved lets later rows shift up without a full rebind. Entries in the
     * progress map are left as they are.
     */
    public int removeItem(KSongComment item){
        if (data!= null && data.size() > 0){
            int count = data.size();
            for (int i = 0; i < count; i++) {
                KSongComment temp = data.get(i);
                if (temp == null || item == null || TextUtils.isEmpty(temp.getTid()+"") || TextUtils.isEmpty(item.getTid()+"")){
                    continue;
                }
                if (item.getTid() == temp.getTid()){
                    data.remove(i);
                    notifyItemRemoved(i);
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Callbacks from both holder types. onViewClick comes from the like count and the continue and
     * retry labels. openUser comes from the avatar, the name and a quoted nickname.
     * onCommentResClick comes from media icons.
     */
    public interface OnClickListener {
        void onItemClick(View view, KSongComment item);

        void onViewClick(View view,KSongComment item);

        void onItemLongClick(KSongComment item);

        void openUser(View view, UserInfo user);

        void deleteComment(KSongComment comment);

        void onCommentResClick(KSongComment item);
    }
}
