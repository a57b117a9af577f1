/*
 * In-memory form of the cached draft list: a Stack ordered from oldest at index 0 to newest on
 * top, turned to and from JSON by CommentDraftManager.
 */
package com.bx.basetimeline.draft.comment;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Stack;

/**
 * 评论草稿箱的内存对象，序列化的数据
 */
public class CommentDraftStack implements Serializable {

    public Stack<CommentDraft> draftStack = new Stack();


    /**
     * 可以调用这个方法将数据放入栈中。
     *
     * @param draft 要放入栈中的数据
     */
    public void addStack(CommentDraft draft) {
        /**
         * 栈最多3条数据，其中有相同回复的话，则只保留最新的一条。
         */

        Iterator<CommentDraft> it = draftStack.iterator();
        // Removing through the iterator lets the Stack change during the walk, and every draft
        // matching the pair is dropped, not only the first.
        while (it.hasNext()) {
            CommentDraft commentDraft = it.next();
            if (
                    TextUtils.equals(commentDraft.replyId, draft.replyId)
                            && TextUtils.equals(commentDraft.timelineId, draft.timelineId)) {
                it.remove();
            }
        }
        // Example: with A, B, C stored and a new D for another pair, A at index 0 goes, leaving B,
        // C, D. If D replaced B, only two remain and nothing more is dropped.
        if (draftStack.size() >= 3) {
            draftStack.removeElementAt(0);
        }
        draftStack.push(draft);
    }

    @Override
    public String toString() {
        return "CommentDraft{" +
                "draftStack=" + draftStack +
                '}';
    }
}
