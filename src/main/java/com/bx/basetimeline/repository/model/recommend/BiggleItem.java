/*
 * Serializable entry for one person in a BiggleBean list: category, price, reason text, user id,
 * avatar, nickname and jump scheme.
 */
package com.bx.basetimeline.repository.model.recommend;

import java.io.Serializable;

public class BiggleItem implements Serializable {
    public String catId;
    public String price;
    public String categoryName;
    public String mainReason;
    public String uid;
    public String avatar;
    public String nickname;
    public String scheme;
}
