/*
 * Serializable bean holding a remark name and a remark token, read and written through plain
 * getters and setters with no checks.
 */
package com.mt.aboutme.remark;

import java.io.Serializable;

public class SimpleRemarkBean implements Serializable {
    private String remark_token;
    private String remark_name;

    public String getRemark_token() {
        return remark_token;
    }

    public void setRemark_token(String remark_token) {
        this.remark_token = remark_token;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }
}
