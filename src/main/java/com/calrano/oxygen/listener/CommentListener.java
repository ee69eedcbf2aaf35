/*
 * Callbacks for comment rows: liking, opening the keyboard, opening a user, view clicks, resource
 * clicks and long presses on content, each passing its comment.
 */
package com.calrano.oxygen.listener;

import android.view.View;

import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.bean.UserInfo;

public interface CommentListener {
    void likeClick(View view, KSongComment ksc);

    void openKeyBoard(View view, KSongComment ksc);

    void openUser(View view, UserInfo userInfo);

    void onViewClick(View view, KSongComment ksc);

    void onCommentResClick(KSongComment ksc);

    void onContentLongClick(View view, KSongComment ksc);
}
