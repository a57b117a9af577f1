/*
 * Groups the R ids of the SMS verification screen into nested objects by kind (layout, view,
 * string, drawable), so code reads them as VerifyResources.ViewIds.resend and the like.
 */
package com.elralix.verification

/**
 * Resource ids of the verification screens, gathered in one place.
 */
object VerifyResources {
    /**
     * Holds a single layout, the SMS verification screen.
     */
    object LayoutIds {
        val smsVerify = R.layout.verify_sms
    }

    object ViewIds {
        val desc = R.id.desc
        val toPhoneTv = R.id.toPhoneTv
        val verifyCode = R.id.verifyCode
        val resend = R.id.resend
        val changePhone = R.id.changePhone
        val solution = R.id.solution
    }

    object StringIds {
        val toolbarTitle = R.string.kk_verify_sms_toolbar_title
        val description = R.string.kk_verify_sms_desc_prefix
        val dialogMessage = R.string.kk_verify_sms_change_phone_message
        val cancelText = R.string.kk_verify_cancel
        val confirmText = R.string.kk_verify_confirm
        val default_fail_reason = R.string.kk_verify_default_fail_reason
    }

    object Icons {
        val BACK = R.drawable.ic_back
    }
}
