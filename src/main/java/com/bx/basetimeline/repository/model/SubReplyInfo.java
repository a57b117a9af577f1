/*
 * Serializable reference to the reply being answered: its id, author uid, nickname and label.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class SubReplyInfo implements Serializable {
    public String supReplierUid;
    public String supReplierNickname;
    public String authorLabel;
    public String supReplyId;
}
