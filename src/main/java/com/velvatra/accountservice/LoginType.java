package com.velvatra.accountservice;

/**
 * How an account came to be logged in; handed to {@link AccountListener#onLogin}.
 */
public enum LoginType {
    Login
}
