/*
 * A serializable data holder for an activity popup, with a content id, an image URL, a nullable
 * Int flag and a scheme string, which CommonDialogMo reads when its type is "activity". equals,
 * hashCode and toString cover all four fields by hand.
 */
package com.velvatra.android.dialog.net

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class CommonPopupActivityBO(
    var popupContentId: String?,
    var imageUrl: String?,
    var showBottomClose: Int?,
    var scheme: String?
) :
    Serializable {

    override fun hashCode(): Int {
        AppMethodBeat.i(58721)
        // Nested form of the usual fold: ((id*31 + image)*31 + flag)*31 + scheme, with null
        // counted as 0. For example, all null gives 0, and only a scheme hash of 5 gives 5.
        val result =
            31 * (31 * (31 * (popupContentId?.hashCode() ?: 0) + (imageUrl?.hashCode() ?: 0)) + (showBottomClose?.hashCode()
                ?: 0)) + (scheme?.hashCode() ?: 0)
        AppMethodBeat.o(58721)
        return result
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(58735)
        // Each early return calls AppMethodBeat.o first, so every exit is paired with the i call
        // above.
        if (this === other) {
            AppMethodBeat.o(58735)
            return true
        }
        if (other !is CommonPopupActivityBO) {
            AppMethodBeat.o(58735)
            return false
        }
        if (this.popupContentId != other.popupContentId) {
            AppMethodBeat.o(58735)
            return false
        }
        if (this.imageUrl != other.imageUrl) {
            AppMethodBeat.o(58735)
            return false
        }
        // showBottomClose is Int?, so != compares values by equality, and null equals only null.
        if (this.showBottomClose != other.showBottomClose) {
            AppMethodBeat.o(58735)
            return false
        }
        if (this.scheme != other.scheme) {
            AppMethodBeat.o(58735)
            return false
        }
        AppMethodBeat.o(58735)
        return true
    }

    override fun toString(): String {
        AppMethodBeat.i(58708)
        val commonPopupActivityBO: String = "CommonPopupActivityBO(popupContentId=" + popupContentId + ", imageUrl=" + imageUrl + ", showBottomClose=" + showBottomClose + ", scheme=" + scheme + ')'
        AppMethodBeat.o(58708)
        return commonPopupActivityBO
    }
}
