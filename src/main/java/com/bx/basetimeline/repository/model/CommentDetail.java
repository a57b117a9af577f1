/*
 * Serializable page of comment data: the selected comment, its replies, a paging anchor and end
 * flag, and a nullable sticky reply status.
 */
package com.bx.basetimeline.repository.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论选中
 */
public class CommentDetail implements Serializable {
    public String anchor;
    public boolean end;
    public SubReplies commentInfo;
    public ArrayList<SubReplies> replies;
    //回复状态	1正常；2被屏蔽；3被删除,App根据返回值显示文案，建议描述 我把回复删除了
    public Integer stickyReplyStatus;

    // true为数据有问题
    public boolean checkCommentAndReplyIsDelete() {
        AppMethodBeat.i(115144);
        // A null status counts as fine and returns false; 1 returns false, while 2 or 3 returns
        // true.
        boolean isDelete = stickyReplyStatus != null && stickyReplyStatus != 1;
        AppMethodBeat.o(115144);
        return isDelete;
    }


}
