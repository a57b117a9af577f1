/*
 * Serializable holder for a mentioned user's nickname and uid plus text content.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class AtPreInfo implements Serializable {
    public String atNickname;
    public String atUid;
    public String content;
}
