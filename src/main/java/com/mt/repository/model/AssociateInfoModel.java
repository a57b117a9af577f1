/*
 * Serializable holder for one linked account's user details: union type, nickname, avatar URL and
 * gender.
 */
package com.mt.repository.model;

import java.io.Serializable;

public class AssociateInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int unionType;
    public String nickname;
    public String avatarUrl;
    public int gender;

}
