/*
 * Holds an existence flag, which may be null, and three mobile number strings.
 */
package com.mt.login.repository.model;

import java.io.Serializable;

public class SendCodeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public Boolean exist;
    public String mobileEnc;
    public String mobileHide;
    public String mobileSign;
}
