/*
 * Serializable holder for a single authorization code string.
 */
package com.bx.h5.openapi.net;

import java.io.Serializable;

public class OAuth2Mo implements Serializable {
    /** 授权码 */
    public String code;
}
