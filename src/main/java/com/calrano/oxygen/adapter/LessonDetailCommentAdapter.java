/*
 * Feeds a RecyclerView list of comments with two row kinds: a null list entry becomes a tall empty
 * or no-network placeholder, and a non-null KSongComment becomes a MainViewHolder showing the
 * author, text, like count, attached media or a pending upload, plus up to two reply previews
 * built with ReplyViewHolder. User actions go to a CommentListener and retries to a RetryListener,
 * both set from outside; while they are unset, taps do nothing. Rows for comments still being
 * posted register their progress TextView in map during binding, so notifyProgress can change that
 * text without a rebind. notifyItemChange and removeItem find a comment by tid, either at top
 * level or among a row's replies, and refresh or remove the row that holds it.
 */
package com.calrano.oxygen.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.listener.CommentListener;
import com.calrano.oxygen.listener.RetryListener;
import com.calrano.oxygen.other.GlideApp;
import com.calrano.oxygen.storage.db.sheets.MyCommentSheet;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.GlideUtil;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.TimeUtil;
import com.notchtools.NotchTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 评论列表适配器
 */
public class LessonDetailCommentAdapter extends BaseAdapter<KSongComment, BaseAdapter.BaseViewHolder> {

    /**
     * Receives every click, long press, like and keyboard request from the rows; each call site
     * checks it for null.
     */
    private CommentListener commentListener;
    /**
     * Invoked when the retry text on a placeholder row is tapped.
     */
    private RetryListener retryListener;
    /**
     * Maps a pending comment's sheet id to the progress TextView it was last bound to. Entries are
     * added in bindView, read by notifyProgress and removed through removKey or when the view is
     * bound again.
     */
    private Map<Long, TextView> map = new HashMap<>();


    public LessonDetailCommentAdapter(List<KSongComment> list) {
        super(list);
    }

    /**
     * 设置评论点击监听
     *
     * @param commentListener
     */
    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType: 1 for a real comment, 0 for a null placeholder
        // entry. Views are inflated with the App context and no parent.
        if (viewType == 1) {
            return new MainViewHolder(View.inflate(App.getInstance(), R.layout.dj_item_song_comment, null), App.getInstance());
        } else {
            // Network reachability is checked only when the holder is created, so a reused
            // placeholder keeps the layout it was built with even after connectivity changes.
            int id = SystemUtil.isNetworkReachable(App.getInstance()) ? R.layout.dj_layout_comment_empty : R.layout.dj_layout_no_network;
            return new EmptyViewHolder(View.inflate(App.getInstance(), id, null));
        }


    }

    /**
     * Placeholder row for null list entries; the layout actually inflated is chosen in
     * onCreateViewHolder, not by this annotation.
     */
    @Layout(R.layout.dj_layout_state_empty)
    public class EmptyViewHolder extends BaseViewHolder<KSongComment> {

        TextView multi_state_view_msg_tv;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            // The height is the screen height minus dp2px of 152 minus the notch height; for
            // example, a 2000px screen where dp2px gives 456px and the notch is 80px leaves
            // 1464px.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(DisplayUtil.getScreenWidth(App.getInstance()), DisplayUtil.getScreenHeight(App.getInstance()) - DisplayUtil.dp2px(App.getInstance(), 100 + 52) -
                    // 刘海高度
                    NotchTools.getFullScreenTools().getNotchHeight(null));
            itemView.setLayoutParams(layoutParams);
            multi_state_view_msg_tv = itemView.findViewById(R.id.multi_state_view_msg_tv);
            // Only layouts that contain multi_state_view_msg_tv get the retry text, parsed as
            // HTML, and the tap handler, and only if a RetryListener was already set when this
            // constructor ran.
            if (multi_state_view_msg_tv != null && retryListener != null) {
                String htmlString = App.getInstance().getString(R.string.dj_multi_state_error);
                multi_state_view_msg_tv.setText(Html.fromHtml(htmlString));
                multi_state_view_msg_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryListener.onRetryClick();
                    }
                });
            }

        }

        /**
         * Placeholder content is fixed, so there is nothing to bind per position.
         */
        @Override
        public void bindView(KSongComment data, int position) {

        }
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry marks the placeholder slot; every non-null comment uses the full comment
        // row.
        return list.get(position) == null ? 0 : 1;
    }



    /**
     * Must be called before placeholder holders are created, because the listener is read in the
     * EmptyViewHolder constructor; placeholders built earlier get no retry handler.
     */
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Copies the reply list, reply count and like count from the given comment onto the list's own
     * object with the same tid, so later binds see the new values, then refreshes the row on
     * screen. Empty lists and a null comment do nothing.
     */
    public void notifyItemChange(KSongComment comment) {

        if (list == null || list.size() == 0 || comment == null) {
            return;
        }
        //一层评论
        int size = list.size();
        for (int i = 0; i < size; i++) {
            KSongComment comment1 = list.get(i);

            if (comment1 == null)
                continue;

            // The search over top-level rows stops at the first match.
            if (comment.getTid() == comment1.getTid()) {
                comment1.setComments(comment.getComments());
                comment1.setReply(comment.getReply());
                comment1.setLike(comment.getLike());
                notifyItemChanged(i);
                break;
            }
            //二层评论中
            if (comment1.getComments() != null) {
                // Replies are drawn inside their parent's row, so a match here refreshes the
                // parent position i. The break leaves only this inner loop, and the scan goes on
                // with the next rows.
                for (KSongComment reply : comment1.getComments()) {
                    if (reply == null) {
                        continue;
                    }
                    if (comment != null && comment.getTid() == reply.getTid()) {
                        reply.setComments(comment.getComments());
                        reply.setReply(comment.getReply());
                        reply.setLike(comment.getLike());
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns how many comments disappeared. A top-level match removes its row and counts itself
     * plus its reply count, so reply 3 gives 4. A matching reply is removed from its parent's
     * list, the parent's count drops by one, and 1 is returned. No match, an empty list or a null
     * comment return 0.
     */
    public int removeItem(KSongComment comment) {

        if (list == null || list.size() == 0 || comment == null) {
            return 0;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            KSongComment comment1 = list.get(i);
            if (comment1 == null) {
                continue;
            }
            if (comment.getTid() == comment1.getTid()) {
                // Returning right after list.remove keeps the loop, which cached the old size,
                // from indexing past the shrunken list.
                list.remove(i);
                notifyItemRemoved(i);
                //移除的大条目
                return comment1.getReply() + 1;
            }

            if (comment1.getComments() != null && comment1.getComments().size() != 0 &&
                    comment != null) {
                for (KSongComment reply : comment1.getComments()) {
                    if (comment.getTid() == reply.getTid()) {
                        // Removing from the list being iterated is followed at once by return, so
                        // the iterator never advances after the change and no
                        // ConcurrentModificationException arises.
                        comment1.getComments().remove(reply);
                        comment1.setReply(comment1.getReply() - 1);
                        notifyItemChanged(i);
                        //移除的一个条目
                        return 1;
                    }
                }
            }
        }
        //没移除
        return 0;
    }

    /**
     * Updates only the TextView last bound for this sheet id; a sheet whose row was never bound,
     * or was rebound to another comment, is skipped. Status 5 shows "重试", and any other status
     * shows 80% of uploadProgress, so 50 becomes "发布中:40%". Only the text changes here; colour and
     * tap handling stay as bindView set them.
     */
    public void notifyProgress(MyCommentSheet commentSheet) {
        if (commentSheet != null && map.containsKey(commentSheet.getId())) {
            map.get(commentSheet.getId()).setText(commentSheet.getStatus() == 5 ? "重试" : "发布中:" + ((int) (commentSheet.uploadProgress * 0.8f)) + "%");
        }
    }

    /**
     * Call this once a sheet needs no more progress updates, so the map stops holding its
     * TextView.
     */
    public void removKey(MyCommentSheet commentSheet) {
        if (commentSheet != null && map.containsKey(commentSheet.getId())) {
            map.remove(commentSheet.getId());
        }
    }

    @Layout(R.layout.dj_item_song_comment)
    public class MainViewHolder extends BaseViewHolder<KSongComment> {

        @BindView(R.id.ll_root_container)
        LinearLayout ll_root_container; //根容器
        @BindView(R.id.item_userinfo_ll)
        LinearLayout userInfoLL;

        @BindView(R.id.user_name_time_ll)
        LinearLayout userNameTimeLl;

        @BindView(R.id.item_user_icon_iv)
        ImageView userIconIv;
        @BindView(R.id.item_user_name_tv)
        TextView userNameTv;
        @BindView(R.id.item_create_time_tv)
        TextView createTimeTv;

        @BindView(R.id.user_sermon_tag_iv)
        ImageView userSermonTagIv;

        @BindView(R.id.item_digg_count_tv)
        TextView item_digg_count_tv; //点赞数量
        @BindView(R.id.item_content_tv)
        TextView contentTv;  //内容
        @BindView(R.id.item_reply_tv)
        TextView item_reply_tv;  //回复

        @BindView(R.id.rl_res_container)
        RelativeLayout rl_res_container;
        @BindView(R.id.iv_res_icon)
        ImageView iv_res_icon;

        @BindView(R.id.iv_play_icon)
        ImageView iv_play_icon;

        @BindView(R.id.tv_upload_progress)
        TextView tv_upload_progress;
        @BindView(R.id.iv_long_pic_tag)
        ImageView iv_long_pic_tag;
        @BindView(R.id.item_reply_more_tv)
        TextView replyMoreTv;
        @BindView(R.id.ll_reply_container)
        LinearLayout ll_reply_container;   //回复评论根容器

        @BindView(R.id.v_empty_area)
        View v_empty_area;  // 空白区域
        @BindView(R.id.v_horizontal_line)
        View v_horizontal_line;  //每一项分割线

        /**
         * Used for Glide requests, inflating reply previews, colour lookups and the stored like
         * flag; onCreateViewHolder passes the App instance.
         */
        private Context context;

        public MainViewHolder(View itemView, Context context) {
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
         * Holders are reused, so every view's visibility, text and listener is set again here in
         * both directions; this keeps state from a previously shown comment from leaking into this
         * one.
         */
        @Override
        public void bindView(KSongComment item, int position) {

            // Keeps a null item away from the field reads below.
            if (item == null) {
                return;
            }

            //长按评论
            View.OnLongClickListener clickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (commentListener != null) {
                        commentListener.onContentLongClick(v, item);
                    }
                    return true;
                }
            };
            ll_root_container.setOnLongClickListener(clickListener);
            createTimeTv.setOnLongClickListener(clickListener);
            contentTv.setOnLongClickListener(clickListener);
            iv_res_icon.setOnLongClickListener(clickListener);
            userInfoLL.setOnLongClickListener(clickListener);
            userNameTimeLl.setOnLongClickListener(clickListener);
            userNameTv.setOnLongClickListener(clickListener);
            ll_reply_container.setOnLongClickListener(clickListener);

            List<KSongComment> replys = item.getComments();

            // Reply previews are shown only when the comment carries a non-empty reply list; the
            // plain reply prompt is hidden in that case.
            if (replys != null && item.getComments().size() > 0) {
                item_reply_tv.setVisibility(View.GONE);
                replyMoreTv.setVisibility(View.VISIBLE);
                ll_reply_container.setVisibility(View.VISIBLE);

                ll_reply_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentListener != null) {
                            commentListener.onViewClick(v, item);
                        }
                    }
                });

                // Previews are rebuilt on every bind, and clearing the container first stops
                // replies from a reused row piling up.
                ll_reply_container.removeAllViews();
                // At most two replies are previewed, while the total comes from getReply(); for
                // example, reply 5 with three replies in the list shows two previews and "共5条回复".
                int replyCount = item.getComments().size() >= 2 ? 2 : item.getComments().size();
                for (int i = 0; i < replyCount; i++) {
                    KSongComment reply = item.getComments().get(i);
                    // Each preview gets its own ReplyViewHolder that lives only as long as the
                    // inflated view; the RecyclerView never reuses it.
                    ReplyViewHolder replyViewHolder = new ReplyViewHolder(View.inflate(context, R.layout.dj_item_song_reply_comment, null), context);
                    replyViewHolder.bindItem(reply, item);
                    ll_reply_container.addView(replyViewHolder.itemView);
                }

                replyMoreTv.setText("共" + item.getReply() + "条回复");
                replyMoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentListener != null) {
                            commentListener.onViewClick(v, item);
                        }
                    }
                });
            } else {
                // The reply prompt is hidden for a comment still being posted, which is one with
                // commentSheet set.
                item_reply_tv.setVisibility(item.commentSheet != null ? View.GONE : View.VISIBLE);
                ll_reply_container.setVisibility(View.GONE);
                ll_reply_container.setOnClickListener(null);
                replyMoreTv.setOnClickListener(null);
                replyMoreTv.setVisibility(View.GONE);
            }

            // On the last row the divider is made invisible, so it still takes up its space.
            if (position == (list.size() - 1)) {
                v_horizontal_line.setVisibility(View.INVISIBLE);
            } else {
                v_horizontal_line.setVisibility(View.VISIBLE);
            }

            if (item.getUser() != null) {
                GlideApp.with(context).load(item.getUser().getFace()).apply(GlideUtil.defaultRequestOption()).into(userIconIv);
                userSermonTagIv.setVisibility(View.GONE);
            } else {
                // Clearing cancels any pending load and empties the image, so a reused row does
                // not keep showing the previous avatar.
                GlideApp.with(context).clear(userIconIv);
            }
            // A non-empty author value adds the author icon after the name, set as a relative end
            // drawable with 5dp padding; the other branches clear any drawable left from an
            // earlier bind.
            if (item.getUser() != null && !TextUtils.isEmpty(item.getAuthor())) {
                userNameTv.setText(item.getUser().getNickname());
                userNameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dj_comment_author, 0);
                userNameTv.setCompoundDrawablePadding(DisplayUtil.dp2px(App.getInstance(), 5));
            } else if (item.getUser() != null) {
                userNameTv.setText(item.getUser().getNickname());
                userNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                userNameTv.setText("");
                userNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            createTimeTv.setText(TimeUtil.converTime(item.getTs()));
            contentTv.setText(item.getContent());
            contentTv.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);

            // The liked state comes from local preferences under "leesson_like_" plus tid,
            // defaulting to false, and not from the comment object; the selected state is what
            // marks the view as liked.
            boolean hasLike = (boolean) SPUtils.get(context, "leesson_like_" + item.getTid(), false);
            item_digg_count_tv.setSelected(hasLike);
            // Counts of zero or below show as empty text instead of "0".
            item_digg_count_tv.setText(item.getLike() > 0 ? item.getLike() + "" : "");
            item_digg_count_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.likeClick(v, item);
                    }
                }
            });


            // A reused holder may still be registered under another comment's sheet id, so its
            // TextView is removed first; otherwise notifyProgress could write progress into a row
            // that now shows a different comment. With the put below, each TextView sits in the
            // map under at most one id.
            map.values().remove(tv_upload_progress);
            // For a comment still being posted, the content, media and progress come from
            // commentSheet and replace the server fields set above.
            if (item.commentSheet != null) {
                createTimeTv.setText(TimeUtil.converTime(item.getTs()));
                rl_res_container.setVisibility(View.VISIBLE);
                tv_upload_progress.setVisibility(View.VISIBLE);
                contentTv.setText(item.commentSheet.getContent());
                contentTv.setVisibility(TextUtils.isEmpty(item.commentSheet.getContent()) ? View.GONE : View.VISIBLE);
                iv_play_icon.setVisibility(item.commentSheet.getType() == ResMetaInfo.TYPE_LOCAL_VIDEO ? View.VISIBLE : View.INVISIBLE);
                // Local pictures and videos go through loadPicWithResize, and every other sheet
                // type is loaded as a GIF.
                if (item.commentSheet.getType() == ResMetaInfo.TYPE_LOCAL_PIC || item.commentSheet.getType() == ResMetaInfo.TYPE_LOCAL_VIDEO) {
                    DJUtils.loadPicWithResize(item.commentSheet.getPath(), iv_res_icon, iv_long_pic_tag);
                } else {
                    DJUtils.loadGifWithResize(item.commentSheet.getPath(), iv_res_icon, iv_long_pic_tag);
                    GlideApp.with(App.getInstance()).asGif().load(item.commentSheet.getPath())
                            .into(iv_res_icon);
                }
                // Status 1 shows 80% of uploadProgress and takes no taps.
                if (item.commentSheet.getStatus() == 1) {
                    tv_upload_progress.setText("发布中:" + ((int) (item.commentSheet.uploadProgress * 0.8f)) + "%");
                    tv_upload_progress.setTextColor(context.getResources().getColor(R.color.dj_base_color_FF3A414b));
                    tv_upload_progress.setOnClickListener(null);
                } else if (item.commentSheet.getStatus() == 2) {
                    tv_upload_progress.setText("继续");
                    tv_upload_progress.setTextColor(context.getResources().getColor(R.color.dj_base_color_FF3A414b));
                    tv_upload_progress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commentListener != null) {
                                commentListener.onViewClick(v, item);
                            }
                        }
                    });
                } else if (item.commentSheet.getStatus() == 3) {
                    // This step adds up to 18 points on top of the 80% upload share, growing with
                    // the time since getUploadedTime against getEstimatedTime seconds. Elapsed
                    // time is clamped to between 0 and the estimate, so the extra part stays
                    // between 0 and 18, and a zero estimate adds nothing. For example,
                    // uploadProgress 100 with a 10 s estimate and 5 s elapsed gives 80 +
                    // 5000*18/10000 = 89%.
                    float uploadProgress = item.commentSheet.uploadProgress * 0.8f;
                    long uploadedTime = System.currentTimeMillis() - item.commentSheet.getUploadedTime();
                    long compressTime = item.commentSheet.getEstimatedTime() * 1000;
                    if (uploadedTime > compressTime) {
                        uploadedTime = compressTime;
                    }
                    if (uploadedTime < 0) {
                        uploadedTime = 0;
                    }
                    uploadProgress = uploadProgress + (compressTime > 0 ? (uploadedTime * 18f) / compressTime : 0f);
                    tv_upload_progress.setText("发布中:" + ((int) uploadProgress) + "%");
                    tv_upload_progress.setTextColor(context.getResources().getColor(R.color.dj_base_color_FF3A414b));
                    tv_upload_progress.setOnClickListener(null);
                } else if (item.commentSheet.getStatus() == 5) {
                    // Status 5 shows "重试" in red and passes a tap to onViewClick.
                    tv_upload_progress.setText("重试");
                    tv_upload_progress.setTextColor(context.getResources().getColor(R.color.dj_base_default_red));
                    tv_upload_progress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commentListener != null) {
                                commentListener.onViewClick(v, item);
                            }
                        }
                    });
                }
                // Registered only for pending comments, so notifyProgress can reach this row
                // later.
                map.put(item.commentSheet.getId(), tv_upload_progress);
            } else if (item.media_content != null && item.media_content.size() > 0) {
                rl_res_container.setVisibility(View.VISIBLE);
                tv_upload_progress.setVisibility(View.GONE);
                KSongComment.ResInfo resInfo = item.media_content.get(0);
                iv_play_icon.setVisibility(resInfo.type.equals("video") ? View.VISIBLE : View.INVISIBLE);
                String pic = resInfo.url;
                if (resInfo.type.equals("video")) {
                    pic = resInfo.cover;
                }
                if (resInfo.type.equals("video") || resInfo.type.equals("image")) {
                    DJUtils.loadPicWithResize(pic, iv_res_icon, iv_long_pic_tag, resInfo.resolution);
                    if (resInfo.type.equals("video")) {
                        iv_long_pic_tag.setVisibility(View.INVISIBLE);
                    }
                } else {

                    DJUtils.loadGifWithResize(pic, iv_res_icon, iv_long_pic_tag, resInfo.resolution);
                    GlideApp.with(App.getInstance()).asGif().placeholder(R.mipmap.dj_res_place_holder)
                            .load(pic)
                            .into(iv_res_icon);
                }
            } else {
                // A comment with no pending sheet and no media hides both the media area and the
                // progress text.
                rl_res_container.setVisibility(View.GONE);
                tv_upload_progress.setVisibility(View.GONE);
            }

            // The content, reply prompt, row background and empty area all ask the listener to
            // open the keyboard for this comment.
            contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.openKeyBoard(v, item);
                    }
                }
            });
            item_reply_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.openKeyBoard(v, item);
                    }
                }
            });
            ll_root_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.openKeyBoard(v, item);
                    }
                }
            });
            v_empty_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.openKeyBoard(v, item);
                    }
                }
            });
            // A tap on the media reports the comment itself, not the tapped view.
            iv_res_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.onCommentResClick(item);
                    }
                }
            });

            replyMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.onViewClick(v, item);
                    }
                }
            });

            // The avatar, name, time and the name/time block all open the author's profile.
            // item.getUser() may be null here and is passed on as it is.
            userIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.openUser(v, item.getUser());
                    }
                }
            });
            userNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.openUser(v, item.getUser());
                    }
                }
            });
            createTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.openUser(v, item.getUser());
                    }
                }
            });
            userNameTimeLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.openUser(v, item.getUser());
                    }
                }
            });

        }
    }


    /**
     * Binds one reply preview inside a MainViewHolder's reply container. It is created on each
     * bind and never given to the RecyclerView, so it uses the ViewHolder type only to hold
     * itemView.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        @BindView(R.id.item_content_reply_tv)
        TextView contentReplyTv;

        @BindView(R.id.rl_res_container)
        RelativeLayout rl_res_container;
        @BindView(R.id.iv_res_icon)
        ImageView iv_res_icon;
        @BindView(R.id.iv_play_icon)
        ImageView iv_play_icon;
        @BindView(R.id.iv_long_pic_tag)
        ImageView iv_long_pic_tag;

        @BindView(R.id.ll_reply_root_container)
        LinearLayout ll_reply_root_container;

        public ReplyViewHolder(View itemView, Context context) {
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
         * Builds one styled line of the form "nickname [author] [回复 target] : content", with
         * clickable coloured names, then shows the reply's first media item. parent is the
         * top-level comment, and taps on the line or on the container report parent, not the
         * reply.
         */
        public void bindItem(KSongComment item, KSongComment parent) {

            if (item == null || parent == null) {
                return;
            }

            String cutNickName = "";

            //昵称 最长占10个中文 ...
            String nickName = item.getUser() != null ? item.getUser().getNickname() : "";
            int nickLength = nickName.length();
            if (nickLength > 10) {
                String replyNickName = nickName.substring(0, 10);
                cutNickName = replyNickName + "... ";
            } else {
                cutNickName = nickName + " ";
            }

            String contant = item.getContent();
            if (TextUtils.isEmpty(cutNickName) && TextUtils.isEmpty(contant)) {
                contentReplyTv.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(cutNickName)) {
                contentReplyTv.setVisibility(View.VISIBLE);
                contentReplyTv.setText(contant);
            } else {
                contentReplyTv.setVisibility(View.VISIBLE);
                // 是否有作者标签
                boolean hasTag = !TextUtils.isEmpty(item.getAuthor());
                // 被回复的是否是父级评论
                boolean isPaterRepply = Objects.equals(item.getPtid(), item.getTotid());
                // The target nickname is shortened the same way. Because it always ends with a
                // space, the "回复 target" part depends only on isPaterRepply and is left out when
                // ptid equals totid; two nulls count as equal.
                String touserName = item.getTouser() != null ? item.getTouser().getNickname() : "";
                int toLenght = touserName.length();
                if (toLenght > 10) {
                    touserName = touserName.substring(0, 10) + "... ";
                } else {
                    touserName = touserName + " ";
                }
                //根据有无作者标签和被回复者的父级评论级别 拼接话体
                StringBuilder builder = new StringBuilder();
                // Example: nickname "Ann", an author tag, target "Bob" with a different totid, and
                // content "hi" give "Ann author 回复 Bob : hi".
                builder.append(cutNickName);
                if (hasTag) {
                    builder.append("author ");
                }
                if (!TextUtils.isEmpty(touserName) && !isPaterRepply) {
                    builder.append("回复 " + touserName);
                }
                builder.append(": " + contant);
                SpannableString spannableString = new SpannableString(builder.toString());
                //设置回复人点击事件
                ClickableSpan replyClick = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        if (commentListener != null) {
                            commentListener.openUser(widget, item.getUser());
                        }
                    }

                    // Not calling super leaves out the default link colour and underline; the
                    // ForegroundColorSpan set next supplies the colour.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                // The nickname span covers the range from 0 to cutNickName.length(), trailing
                // space included; "Ann " gives the range 0 to 4.
                spannableString.setSpan(replyClick, 0, cutNickName.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.color_FF12B2B3)),
                        0, cutNickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // 设置author 标签
                if (hasTag) {
                    // The literal "author" text is replaced on screen by the author icon: the
                    // ImageSpan covers its 6 characters, 4 to 10 in the example above. The
                    // drawable needs bounds set for ImageSpan to draw it, here at its intrinsic
                    // size.
                    int imgIndex = spannableString.toString().indexOf("author");
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.dj_comment_author);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan span = new ImageSpan(drawable);
                    spannableString.setSpan(span, imgIndex, imgIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                //设置被回复人点击事件
                if (!TextUtils.isEmpty(touserName) && !isPaterRepply) {
                    // Searching from just after the nickname skips the nickname itself when both
                    // names are the same; in the example "Bob " is found at 14 and spanned from 14
                    // to 18.
                    int replyTouserIndex = spannableString.toString().indexOf(touserName, cutNickName.length() + 1);
                    ClickableSpan replyToClick = new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            if (commentListener != null) {
                                commentListener.openUser(widget, item.getTouser());
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    };
                    spannableString.setSpan(replyToClick, replyTouserIndex,
                            touserName.length() + replyTouserIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(R.color.color_FF12B2B3)),
                            replyTouserIndex, touserName.length() + replyTouserIndex,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // LinkMovementMethod is what sends taps to the ClickableSpans; without it the
                // names would not respond.
                contentReplyTv.setMovementMethod(LinkMovementMethod.getInstance());
                contentReplyTv.setText(spannableString);
            }

            // Media is handled as in the main row: only the first item is shown, a video shows its
            // cover with the play icon, and types other than video and image load as a GIF.
            if (item.media_content == null || item.media_content.size() == 0) {
                rl_res_container.setVisibility(View.GONE);
            } else {
                rl_res_container.setVisibility(View.VISIBLE);
                KSongComment.ResInfo resInfo = item.media_content.get(0);
                iv_play_icon.setVisibility(resInfo.type.equals("video") ? View.VISIBLE : View.INVISIBLE);
                String pic = resInfo.url;
                if (resInfo.type.equals("video")) {
                    pic = resInfo.cover;
                }
                if (resInfo.type.equals("video") || resInfo.type.equals("image")) {
                    DJUtils.loadPicWithResize(pic, iv_res_icon, iv_long_pic_tag, resInfo.resolution);
                    if (resInfo.type.equals("video")) {
                        iv_long_pic_tag.setVisibility(View.INVISIBLE);
                    }
                } else {
                    DJUtils.loadGifWithResize(pic, iv_res_icon, iv_long_pic_tag, resInfo.resolution);
                    GlideApp.with(App.getInstance()).asGif().placeholder(R.mipmap.dj_res_place_holder)
                            .load(pic)
                            .into(iv_res_icon);
                }
            }

            // The tags carry the reply itself while the callbacks receive parent, so a listener
            // can read v.getTag() to tell which preview was tapped.
            ll_reply_root_container.setTag(item);
            ll_reply_root_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     if (commentListener != null) {
                         commentListener.onViewClick(v, parent);
                     }
                }
            });
            contentReplyTv.setTag(item);
            contentReplyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.onViewClick(v, parent);
                    }
                }
            });

            // Media taps report the reply, not the parent comment.
            iv_res_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.onCommentResClick(item);
                    }
                }
            });
        }
    }
}
