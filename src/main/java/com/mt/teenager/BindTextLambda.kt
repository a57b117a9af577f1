/*
 * Writes each list item's data into its tipTv TextView; non-String data sets null text, and a
 * missing view is skipped.
 */
package com.mt.teenager

import android.widget.TextView
import teenager.R as ExtMessageHandler

internal object BindTextLambda : (MultiViewHolder, Any?, Int) -> Unit {
    override fun invoke(holder: MultiViewHolder, data: Any?, position: Int) {
        bindText(holder, data, position)
    }
}

private fun bindText(holder: MultiViewHolder, data: Any?, position: Int) {
    (holder.findView(ExtMessageHandler.id.tipTv) as TextView?)?.text = data as? String
}
