/*
 * Holds a checkResult string and three mobile number strings as public Serializable fields.
 */
package com.mt.login.repository.model;

import java.io.Serializable;

public class CheckCodeModel implements Serializable {
    public String checkResult;
    public String mobileSign;
    public String mobileEnc;
    public String mobileHide;
}
