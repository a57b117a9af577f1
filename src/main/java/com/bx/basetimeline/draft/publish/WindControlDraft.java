/*
 * Keeps recent timeline drafts in one Serializable stack that WindControlDraftStore stores as
 * JSON.
 */
package com.bx.basetimeline.draft.publish;

import java.util.Stack;

public class WindControlDraft implements java.io.Serializable {
    public Stack<TimelineDraft> draftStack = new Stack<>(); //最近的草稿，超出上限时丢弃最早的一条

    public WindControlDraft() {
    }

    public void addStack(TimelineDraft draft) {
        // With 11 entries, the oldest at index 0 is removed before the push, so at most 11 remain.
        if (draftStack.size() > 10) {
            draftStack.removeElementAt(0);
        }
        draftStack.push(draft);
    }

    @Override
    public String toString() {
        return "WindControlDraft{" +
                "draftStack=" + draftStack +
                '}';
    }
}
