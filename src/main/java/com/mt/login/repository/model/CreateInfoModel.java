/*
 * Serializable holder of a created profile: token, identifiers, personal details and a hobby list,
 * all public and unvalidated.
 */
package com.mt.login.repository.model;

import java.io.Serializable;
import java.util.List;

public class CreateInfoModel implements Serializable {
    /**
     * Fixed at 1 so Java serialization accepts instances written before a compatible field change
     * as the same class version.
     */
    private static final long serialVersionUID = 1L;
    public String token;
    public String gender;
    public String birthday;
    public String nickname;
    public String avatar;
    public String signature;
    public String profession;
    public String province;
    public String city;
    public String uid;
    public String userId;
    public String bxId;
    public List<String> hobbies;

}
