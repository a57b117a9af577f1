/*
 * Serializable holder for a single scheme string.
 */
package com.mt.login.repository.model;

import java.io.Serializable;

public class OauthBean implements Serializable {
    public String scheme;
}
