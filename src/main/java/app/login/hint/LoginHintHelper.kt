/*
 * Fills a TextView with a prompt whose trailing segment is a link-colored clickable span. Tapping
 * the span runs the caller's optional callback, hides the keyboard bound to that TextView and
 * opens a web page through LoginFlowUtils.
 */
package app.login.hint

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.widget.TextView
import android.view.View
import login2.LoginFlowUtils
import keyboard.KeyboardUtils
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.SpanBuilder
import config.AppResources

object LoginHintHelper {

    fun showHint(context: Activity, textView: TextView, function: (() -> Unit)? = null) {
        // Without LinkMovementMethod the TextView does not route taps to the clickable span, so
        // HintClickListener would never fire.
        textView.movementMethod = LinkMovementMethod.getInstance()
        val text = SpanBuilder()
                .append("如无法登录，")
                .append(SpanBuilder.Span("可点击这里").clickable(
                        clickListener = HintClickListener(function, textView),
                        color = ColorUtils.getColor(AppResources.color.link)).build())
                .build()
        textView.text = text
    }

    class HintClickListener(private val function: (() -> Unit)?, private val textView: TextView) : View.OnClickListener {
        override fun onClick(v: View) {
            function?.invoke()
            KeyboardUtils.hideKeyboard(textView)
            LoginFlowUtils.openWebPage()
        }
    }
}
