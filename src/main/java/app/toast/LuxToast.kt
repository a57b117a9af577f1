/*
 * Static facade over InnerLuxToast for showing icon-font toasts, plain and error text toasts, and
 * for building loading dialogs. @JvmStatic and @JvmOverloads let Java callers use each entry point
 * with the Kotlin defaults filled in. The no-argument helpers near the end just call the
 * parameterized methods, so they inherit those defaults. showIconFont and showIconFontAlt differ
 * only in passing 0 or 1 as the last argument.
 */
package app.toast

import android.app.Dialog
import android.content.Context
import com.velvatra.lux.utils.getResString
import resources.AppResources

object LuxToast {

    /**
     * 展示 iconFont 和文本
     *
     * @param msg          文本内容，可以为SpannableString等特殊文本
     * @param iconId       iconFont，如“&#xe605;”
     * @param iconFontPath iconFont 在 assets 下的路径，如 “iconfont/shuaxin.ttf”
     */
    @JvmStatic
    @JvmOverloads
    fun showIconFont(msg: CharSequence?, iconId: Int = 0, iconFontPath: String = "") {
        // With the defaults, iconId 0 and an empty iconFontPath are passed through unchanged.
        InnerLuxToast.showIconFontToast(msg, iconId, iconFontPath, 0, 0)
    }

    /**
     * 展示文本资源和 iconFont
     *
     * @param msgId        文本资源 id
     * @param type         传给 InnerLuxToast 的类型
     * @param iconFontPath iconFont 在 assets 下的路径
     */
    @JvmStatic
    @JvmOverloads
    fun showIconFontRes(msgId: Int, type: Int = 0, iconFontPath: String = "") {
        InnerLuxToast.showIconFontResToast(msgId, type, iconFontPath, 0, 0)
    }

    @JvmStatic
    @JvmOverloads
    fun showIconFontAlt(msg: CharSequence?, iconId: Int = 0, iconFontPath: String = "") {
        InnerLuxToast.showIconFontToast(msg, iconId, iconFontPath, 0, 1)
    }

    /**
     * @JvmOverloads 注解是访问Kotlin方法提供的一种方式，该注解可以在方法上使用，
     * 用于指示Kotlin编译器自动生成一系列重载。
     */
    // 默认文案取自字符串资源
    @JvmStatic
    @JvmOverloads
    fun showToast(text: CharSequence? = getResString(AppResources.ToastStrings.toastDefaultText)) {
        // The default text is read from resources on every call that omits it, not once.
        InnerLuxToast.showToast(text, 0)
    }

    @JvmStatic
    @JvmOverloads
    fun showError(text: CharSequence? = getResString(AppResources.ToastStrings.errorDefaultText)) {
        // Uses the same pattern as showToast, but with the error string resource.
        InnerLuxToast.showErrorToast(text, 0)
    }

    @JvmStatic
    @JvmOverloads
    fun createLoadingDialogWithMessage(context: Context, msg: CharSequence? = ""): Dialog {
        // Passes true as the third argument; an omitted message becomes an empty string.
        return InnerLuxToast.getLoadingToast(context, msg, true)
    }

    @JvmStatic
    fun createLoadingDialog(context: Context): Dialog {
        // Relies on the empty-message default.
        return createLoadingDialogWithMessage(context)
    }

    @JvmStatic
    fun showDefault() {
        showToast()
    }

    @JvmStatic
    fun showIconFontResOnly(msgId: Int) {
        showIconFontRes(msgId)
    }

    @JvmStatic
    fun showIconFontDefault(msg: CharSequence?) {
        showIconFont(msg)
    }

    @JvmStatic
    fun showDefaultAlt() {
        // Shows the error toast, not the plain one, with the default error text.
        showError()
    }
}
