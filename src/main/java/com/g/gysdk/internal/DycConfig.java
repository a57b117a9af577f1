/*
 * Wraps a configuration object built through the nested Builder: each with-method passes its value
 * to the builder's delegate and returns the builder for chaining, and build() stores the
 * delegate's result as the wrapped config. After building, the key, timeout and result callback
 * can still be changed on the wrapped object, and getConfig hands it to DycParams.
 */
package com.g.gysdk.internal;

public class DycConfig {

    private com.getui.gtc.dyc.b.b_2 config;

    public com.getui.gtc.dyc.b.b_2 getConfig() {
        return config;
    }

    private DycConfig(Builder builder) {
        // The delegate's result is taken once, at build time.
        this.config = builder.delegate.i();
    }

    public static class Builder {
        private com.getui.gtc.dyc.b.b_2.a_2 delegate;
        public Builder() {
            delegate = new com.getui.gtc.dyc.b.b_2.a_2();
        }

        public Builder withKey(String key) {
            delegate.a(key);
            return this;
        }

        public Builder withSecret(String secret) {
            delegate.b(secret);
            return this;
        }

        public Builder withAppId(String appId) {
            delegate.c(appId);
            return this;
        }

        public Builder withPackage(String packageName) {
            delegate.d(packageName);
            return this;
        }

        public Builder withSign(String sign) {
            delegate.f(sign);
            return this;
        }

        public DycConfig build() {
            return new DycConfig(this);
        }
    }

    /**
     * 重置key
     */
    public void setKey(String key) {
        this.config.a(key);
    }

    public String getKey() {
        return this.config.a();
    }

    /**
     * 设置超时时间
     */
    public void setTimeout(long timeout) {
        this.config.h(timeout);
    }

    public void setCallback(ResultCallback listener) {
        // The wrapped config gets the adapter held by the callback, not the callback itself; a
        // null listener throws NullPointerException here.
        this.config.i(listener.getListener());
    }
}
