/*
 * Builds the Intent that opens VerificationCodeActivity and carries the phone verification values
 * as extras. Callers set values on a Builder, and build() copies them into final fields.
 * createIntent then writes them in two steps: first the target class and required keys, then the
 * union and countdown keys. No value is checked, so an unset field becomes a null extra. Without a
 * context, createIntent returns null instead of an Intent.
 */
package com.mt.login.verifycode;

import android.content.Context;
import android.content.Intent;

import com.bx.soraka.trace.core.AppMethodBeat;

public class VerificationCodeIntent {
    /**
     * The only field createIntent checks, and setClass also takes the package name from it.
     */
    private final Context context;

    private final String nationCode;
    private final String phone;
    private final String mobileHide;
    private final String mobileEnc;
    private final String bizType;
    private final String unionId;
    private final String unionType;
    private final Boolean forcedCover;
    private final Boolean accountExist;
    private final String countDownMsg;
    private final String captchaRid;

    public static Builder builder() {
        AppMethodBeat.i(11032);
        Builder builder = new Builder();
        AppMethodBeat.o(11032);
        return builder;
    }

    /**
     * Package-private, so instances come from Builder.build(); values are copied here, so later
     * setter calls on the same builder do not change this instance.
     */
    VerificationCodeIntent(Builder builder) {
        this.context = builder.context;
        this.nationCode = builder.nationCode;
        this.phone = builder.phone;
        this.mobileHide = builder.mobileHide;
        this.mobileEnc = builder.mobileEnc;
        this.bizType = builder.bizType;
        this.unionId = builder.unionId;
        this.unionType = builder.unionType;
        this.forcedCover = builder.forcedCover;
        this.accountExist = builder.accountExist;
        this.countDownMsg = builder.countDownMsg;
        this.captchaRid = builder.captchaRid;
    }

    /**
     * Creates the intent. Invoke this to get the intent that will be used to launch this activity.
     *
     * @return the created intent, or null if no context was set. Launch with {@link Context#startActivity(Intent)}
     */
    public Intent createIntent() {
        AppMethodBeat.i(11048);
        if (context == null) {
            // The o call is repeated before this early return so the i and o calls stay paired on
            // every exit.
            AppMethodBeat.o(11048);
            return null;
        }
        Intent intent = new Intent();
        // mobileHide, mobileEnc, bizType and captchaRid are adjacent String parameters, so
        // reordering them would still compile but put values under the wrong keys.
        putRequiredExtras(context, nationCode, phone, mobileHide, mobileEnc, bizType, captchaRid, intent, accountExist);

        // The two sets use different keys, so running this after the required extras overwrites
        // nothing.
        putOptionalExtras(intent);
        AppMethodBeat.o(11048);
        return intent;
    }

    private void putOptionalExtras(Intent intent) {
        AppMethodBeat.i(11060);
        intent.putExtra("sendcode_open_unionid", unionId);
        intent.putExtra("sendcode_open_uniontype", unionType);
        // forcedCover is a Boolean object, so this call resolves to the Serializable overload of
        // putExtra, and a null is stored as null rather than unboxed.
        intent.putExtra("sendcode_open_forcedcover", forcedCover);
        intent.putExtra("sendcode_countDownMsg", countDownMsg);
        AppMethodBeat.o(11060);
    }

    private static void putRequiredExtras(Context context, String nationCode, String phone,
                                          String mobileHide,String mobileEnc,String bizType,String captchaRid,
                                          Intent intent,Boolean accountExist) {
        AppMethodBeat.i(11080);
        intent.setClass(context, VerificationCodeActivity.class);
        intent.putExtra("sendcode_nation_code", nationCode);
        intent.putExtra("sendcode_phone", phone);
        intent.putExtra("sendcode_mobileEnc", mobileEnc);
        intent.putExtra("sendcode_mobileHide", mobileHide);
        intent.putExtra("sendcode_biztype", bizType);
        // This key has no "sendcode_" prefix, unlike the others, so the receiving side must read
        // it by this exact name.
        intent.putExtra("captRid", captchaRid);
        // Same Serializable overload as forcedCover, so a null accountExist is stored as null.
        intent.putExtra("sendcode_account_exist", accountExist);
        AppMethodBeat.o(11080);
    }


    public static final class Builder {
        /**
         * Package-private so the outer constructor reads them directly; each setter returns this
         * for chaining, e.g. builder().setContext(ctx).setPhone(p).build().createIntent().
         */
        Context context;

        String nationCode;
        String phone;
        String mobileHide;
        String mobileEnc;
        String bizType;
        String unionId;
        String unionType;
        Boolean forcedCover;
        Boolean accountExist;

        String countDownMsg;
        String captchaRid;

        public Builder() {
        }

        /**
         * 指定上下文
         *
         * @param context 上下文
         * @return Builder
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * 国家地区区号
         */
        public Builder setNationCode(String nationCode) {
            this.nationCode = nationCode;
            return this;
        }

        /**
         * 号码
         */
        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setMobileHide(String mobileHide) {
            this.mobileHide = mobileHide;
            return this;
        }

        public Builder setMobileEnc(String mobileEnc) {
            this.mobileEnc = mobileEnc;
            return this;
        }

        /**
         * 业务编号
         */
        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        /**
         * 开放平台账号ID
         */
        public Builder setUnionId(String unionId) {
            this.unionId = unionId;
            return this;
        }

        /**
         * 开放平台类型
         */
        public Builder setUnionType(String unionType) {
            this.unionType = unionType;
            return this;
        }

        /**
         * 开放平台账号是否覆盖登录
         */
        public Builder setForcedCover(Boolean forcedCover) {
            this.forcedCover = forcedCover;
            return this;
        }

        public Builder setAccountExist(Boolean accountExist) {
            this.accountExist = accountExist;
            return this;
        }

        public Builder setCountDownMsg(String countDownMsg) {
            this.countDownMsg = countDownMsg;
            return this;
        }

        public Builder setCaptchaRid(String captchaRid) {
            this.captchaRid = captchaRid;
            return this;
        }

        /**
         * Does no validation, so a builder with no setters called still yields an instance whose
         * createIntent returns null.
         */
        public VerificationCodeIntent build() {
            AppMethodBeat.i(10979);
            VerificationCodeIntent intent = new VerificationCodeIntent(this);
            AppMethodBeat.o(10979);
            return intent;
        }
    }

}
