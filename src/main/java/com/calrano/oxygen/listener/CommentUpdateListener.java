/*
 * Reports that a comment was created, deleted or liked, passing that comment.
 */
package com.calrano.oxygen.listener;

import com.calrano.oxygen.bean.KSongComment;

//用来更新评论部分的数据变化
public interface CommentUpdateListener {
    void createUpdate(KSongComment ksc);

    void deleteUpdate(KSongComment ksc);

    void likeUpdate(KSongComment ksc);
}
