/*
 * Click handler that only sends the go-setting event through EventCenter and ignores the clicked
 * view.
 */
package com.mt.teenager

import android.view.View
import event.EventCenter

internal object GoSettingClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventCenter.send("EVENT_TEENY_GO_SETTING_VIEW")
    }
}
