/*
 * A serializable data holder for one dialog entry, with scene, type and sub-scene strings, a
 * business key, and one nullable slot for each kind of popup. getPopupContentId uses the type
 * string to choose which slot to read, so a non-null result needs the type and the filled slot to
 * agree. equals, hashCode and toString are written out by hand over all fifteen properties in
 * declaration order. Each method is wrapped in a matching AppMethodBeat.i/o pair that uses one id
 * per method.
 */
package com.velvatra.android.dialog.net

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * Only subScene and businessKey are val. Reassigning any other property after construction changes
 * the results of equals and hashCode, so an instance used as a hash key must not be mutated.
 */
data class CommonDialogMo(
        var scene: String?,
        var type: String?,
        val subScene: String?,
        val businessKey: String?,
        var updatePopup: CommonPopupUpdateBO?,
        var agreementPopup: CommonPopupAgreementBO?,
        var teenagerPopup: CommonPopupTeenagerBO?,
        var activityPopup: CommonPopupActivityBO?,
        var hiPopup: CommonPopupHiBO?,
        var realNameAuthPopup: CommonPopupRealNameAuthBO?,
        var recallPopup: CommonPopupRecallBO?,
        var webViewConfirmPopup: CommonPopupWebViewConfirmBO?,
        var exclusivePopup: CommonPopupExclusiveBO?,
        var webViewCommonPopup: WebViewCommonPopupBO?,
        var teenagerTipsPopup: CommonPopupTeenagerTipsBO?
) : Serializable {
    fun getPopupContentId(): String? {
        AppMethodBeat.i(58397);
        // Matches the exact lowercase type string. For example, type "recall" with recallPopup
        // null gives null. A null or unknown type falls to else and gives null even when some
        // popup slot is filled.
        val popupContentId = when (type) {
            "update" -> updatePopup?.popupContentId
            "agreement" -> agreementPopup?.popupContentId
            "teenager" -> teenagerPopup?.popupContentId
            "activity" -> activityPopup?.popupContentId
            "hi" -> hiPopup?.popupContentId
            "real_name_auth" -> realNameAuthPopup?.popupContentId
            "recall" -> recallPopup?.popupContentId
            "webview_confirm" -> webViewConfirmPopup?.popupContentId
            "exclusive" -> exclusivePopup?.popupContentId
            "webview_common" -> webViewCommonPopup?.popupContentId
            "teenager_tips" -> teenagerTipsPopup?.popupContentId
            else -> null
        }
        // This single path calls o before the return, pairing it with the i call that uses the
        // same id.
        AppMethodBeat.o(58397);
        return popupContentId;
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(58621);
        var equals = true;
        // A same-reference check gives true without comparing fields. Otherwise every property is
        // compared with ==, which handles null and uses each popup type's own equals.
        if (this !== other) {
            equals = if (other is CommonDialogMo) {
                this.scene == other.scene && this.type == other.type && this.subScene == other.subScene && this.businessKey == other.businessKey && this.updatePopup == other.updatePopup && this.agreementPopup == other.agreementPopup && this.teenagerPopup == other.teenagerPopup && this.activityPopup == other.activityPopup && this.hiPopup == other.hiPopup && this.realNameAuthPopup == other.realNameAuthPopup && this.recallPopup == other.recallPopup && this.webViewConfirmPopup == other.webViewConfirmPopup && this.exclusivePopup == other.exclusivePopup && this.webViewCommonPopup == other.webViewCommonPopup && this.teenagerTipsPopup == other.teenagerTipsPopup;
            } else {
                false;
            }
        }
        AppMethodBeat.o(58621);
        return equals;
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(58599);
        // Folds all fields with the 31 multiplier in declaration order, counting null as 0. For
        // example, scene hash 2, type hash 3 and the rest null give 2*31+3 = 65 after this step
        // and the next, then 65 multiplied by 31 thirteen more times. Int multiplication wraps on
        // overflow.
        var result = scene?.hashCode() ?: 0;
        result = result * 31 + (type?.hashCode() ?: 0);
        result = result * 31 + (subScene?.hashCode() ?: 0);
        result = result * 31 + (businessKey?.hashCode() ?: 0);
        result = result * 31 + (updatePopup?.hashCode() ?: 0);
        result = result * 31 + (agreementPopup?.hashCode() ?: 0);
        result = result * 31 + (teenagerPopup?.hashCode() ?: 0);
        result = result * 31 + (activityPopup?.hashCode() ?: 0);
        result = result * 31 + (hiPopup?.hashCode() ?: 0);
        result = result * 31 + (realNameAuthPopup?.hashCode() ?: 0);
        result = result * 31 + (recallPopup?.hashCode() ?: 0);
        result = result * 31 + (webViewConfirmPopup?.hashCode() ?: 0);
        result = result * 31 + (exclusivePopup?.hashCode() ?: 0);
        result = result * 31 + (webViewCommonPopup?.hashCode() ?: 0);
        result = result * 31 + (teenagerTipsPopup?.hashCode() ?: 0);
        AppMethodBeat.o(58599);
        return result;
    }

    override fun toString(): String {
        AppMethodBeat.i(58572);
        // Null properties print as the text null through string concatenation.
        val commonDialogMo: String =
                "CommonDialogMo(scene=" + scene + ", type=" + type + ", subScene=" + subScene + ", businessKey=" + businessKey + ", updatePopup=" + updatePopup + ", agreementPopup=" + agreementPopup + ", teenagerPopup=" + teenagerPopup + ", activityPopup=" + activityPopup + ", hiPopup=" + hiPopup + ", realNameAuthPopup=" + realNameAuthPopup + ", recallPopup=" + recallPopup + ", webViewConfirmPopup=" + webViewConfirmPopup + ", exclusivePopup=" + exclusivePopup + ", webViewCommonPopup=" + webViewCommonPopup + ", teenagerTipsPopup=" + teenagerTipsPopup + ')';
        AppMethodBeat.o(58572);
        return commonDialogMo;
    }
}
