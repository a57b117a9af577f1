/*
 * Holds one decoded API answer: Gson fills code, msg, mCode, the payload and ext, and callers test
 * success by comparing code with CODE_SUCCESS. The static isSuccess lets code that only has a code
 * string, such as an exception's, apply the same test as an instance.
 */
package com.elralix.net.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Envelope of every API answer: code ("8000" is success), msg for the user, the payload and ext.
 */
public class ResponseResult<T> {
    public static final String CODE_SUCCESS = "8000";

    private String code;
    private String msg;
    private String mCode;
    /**
     * Gson reads the payload from a "result" key, or from "data" when the answer uses that name
     * instead.
     */
    @SerializedName(value = "result", alternate = {"data"})
    private T data;
    private Map<String, String> ext;

    public ResponseResult() {
    }

    public ResponseResult(String code, String msg, T data, Map<String, String> ext) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.ext = ext;
    }

    /**
     * TextUtils.equals is null-safe, so a missing code counts as failure rather than throwing.
     */
    public static boolean isSuccess(String code) {
        return TextUtils.equals(CODE_SUCCESS, code);
    }

    public boolean isSuccess() {
        return isSuccess(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMCode() {
        return mCode;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "ResponseResult{code=" + code + ", msg=" + msg + ", data=" + data + ", ext=" + ext + "}";
    }
}
