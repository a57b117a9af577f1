/*
 * Shows a registration card where the user first picks a gender from two large options, then sees
 * an avatar and a small two-position switch for changing it. Tapping an option runs selectGender,
 * which animates the options away and brings in the avatar and switch. Later taps on the switch
 * background run toggleGender, which slides the thumb and recolors the labels and icons.
 * bindRegInfo restores a saved gender through applyGenderState, which sets the same end values
 * without animation. selectedGender drives every color, offset and fallback-avatar choice,
 * isAnimating blocks both tap paths while an animation runs, and all child lookups go through
 * findCachedView.
 */
package com.mt.login.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.mt.repository.widget.MTIconFontView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.LuxShapeBuilder
import config.AppResources

import java.io.Serializable

class RegInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Saved registration state, with gender in the same 1/0 codes as selectedGender; bindRegInfo
     * ignores a null gender or any other value.
     */
    data class RegInfo(var gender: Int?, var avatar: String?) : Serializable

    /**
     * Callbacks for the host; onGenderChanged is sent only from the tap-driven selectGender and
     * toggleGender, never from bindRegInfo or applyGenderState.
     */
    interface RegInfoListener {
        fun onAvatarClick()
        fun onGenderChanged(gender: Int)
    }

    companion object

    /**
     * Created on the first findCachedView call and maps view ids to the children found for them.
     */
    private var viewCache: HashMap<Int, View?>? = null
    var regInfoListener: RegInfoListener? = null
    /**
     * Set while a selectGender or toggleGender animation runs; both methods return early while it
     * is true, so quick repeated taps cannot start overlapping animations.
     */
    internal var isAnimating = false

    // 1：男，0：女，-1：未选择
    private var selectedGender: Int = -1

    private val selectedIconColor = ColorUtils.getColor(AppResources.color.iconMaleSelected)
    /**
     * The female icon color is a fixed literal, while the other colors come from app resources.
     */
    private val femaleIconColor = Color.parseColor("#FF5E76")
    private val unselectedIconColor = ColorUtils.getColor(AppResources.color.iconUnselected)

    private val selectedTextColor = ColorUtils.getColor(AppResources.color.textSelected)
    private val unselectedTextColor = ColorUtils.getColor(AppResources.color.textUnselected)


    init {
        // Every lookup below depends on the children inflated here, so this must stay the first
        // step.
        View.inflate(context, AppResources.LayoutIds.viewRegInfo, this)
        findCachedView(AppResources.ViewIds.viewMale)!!.background = LuxShapeBuilder()
            .setSolidColor(Color.parseColor("#f4faff"))
            .setShape(1)
            .build()
        // Tapping either large option starts the first-time selection animation, with 1 for male
        // or 0 for female.
        findCachedView(AppResources.ViewIds.viewMale)!!.setOnClickListener { selectGender(1) }
        findCachedView(AppResources.ViewIds.viewFemale)!!.background = LuxShapeBuilder()
            .setSolidColor(Color.parseColor("#fff3f6"))
            .setShape(1)
            .build()
        findCachedView(AppResources.ViewIds.viewFemale)!!.setOnClickListener {
            selectGender(
                0
            )
        }
        (findCachedView(AppResources.ViewIds.ivAvatar) as YppImageView?)?.setOnClickListener {
            notifyAvatarClick()
        }
        (findCachedView(AppResources.ViewIds.tvAdd) as MTIconFontView).background =
            LuxShapeBuilder()
                .setSolidColor(ColorUtils.getColor(AppResources.color.addAvatarBg))
                .setShape(1)
                .build()
        findCachedView(AppResources.ViewIds.viewSwitchBg)!!.background = LuxShapeBuilder()
            .setSolidColor(ColorUtils.getColor(AppResources.color.switchBg))
            .setCornerRadius(255, DensityUtils2.dpToPxFloat(15f))
            .build()
        // Tapping the switch background flips between the two genders through toggleGender.
        findCachedView(AppResources.ViewIds.viewSwitchBg)!!.setOnClickListener { toggleGender() }
        findCachedView(AppResources.ViewIds.viewSwitchSelected)!!.background = LuxShapeBuilder()
            .setSolidColor(ColorUtils.getColor(AppResources.color.switchSelected))
            .setCornerRadius(255, DensityUtils2.dpToPxFloat(13f))
            .build()
        // Giving the thumb its own do-nothing listener makes it clickable, so taps on the thumb
        // are consumed there and do not fall through to a view beneath it.
        findCachedView(AppResources.ViewIds.viewSwitchSelected)!!.setOnClickListener(NoOpClickListener)
    }

    /**
     * Restores saved state. A gender of 1 or 0 jumps straight to the chosen layout, while null, -1
     * or any other code leaves the layout and selectedGender as they are.
     */
    fun bindRegInfo(info: RegInfo) {
        info.gender?.also { gender ->
            if (gender == 1) {
                applyGenderState(1)
            } else if (gender == 0) {
                applyGenderState(0)
            }
        }
        // Gender is applied first so that getAvatarErrorDrawable below sees the bound gender. An
        // empty or null avatar shows tvAdd and hides tvUpload, and any other string does the
        // reverse.
        if (info.avatar.isNullOrEmpty()) {
            (findCachedView(AppResources.ViewIds.tvAdd) as MTIconFontView).visibility = View.VISIBLE
            (findCachedView(AppResources.ViewIds.tvUpload) as TextView).visibility = View.GONE
        } else {
            (findCachedView(AppResources.ViewIds.tvAdd) as MTIconFontView).visibility = View.GONE
            (findCachedView(AppResources.ViewIds.tvUpload) as TextView).visibility = View.VISIBLE
        }
        (findCachedView(AppResources.ViewIds.ivAvatar) as YppImageView)
            .setErrorResource(getAvatarErrorDrawable())
            .load(info.avatar)
    }

    /**
     * Sets the post-selection layout at once, using the same end values that selectGender animates
     * toward, so a restored view matches one reached by tapping; it sends no listener callback.
     * Example: gender 1 puts the thumb at -34 and gives the male label and icon the selected
     * colors, with the female ones unselected. Gender 0 mirrors this, with the thumb at 34 and the
     * female icon in femaleIconColor.
     */
    private fun applyGenderState(gender: Int) {
        selectedGender = gender
        // The large options are hidden at once here, rather than faded out as in selectGender.
        findCachedView(AppResources.ViewIds.viewMale)?.visibility = View.GONE
        findCachedView(AppResources.ViewIds.viewFemale)?.visibility = View.GONE
        findCachedView(AppResources.ViewIds.viewSwitchBg)?.visibility = View.VISIBLE
        findCachedView(AppResources.ViewIds.viewSwitchSelected)?.visibility = View.VISIBLE

        (findCachedView(AppResources.ViewIds.avatarFl) as CardView?)?.run {
            visibility = View.VISIBLE
            scaleX = 1f
            scaleY = 1f
            alpha = 1f
        }
        findCachedView(AppResources.ViewIds.viewSwitchBg)?.run {
            alpha = 1f
            isEnabled = true
            visibility = View.VISIBLE
        }
        findCachedView(AppResources.ViewIds.viewSwitchSelected)?.run {
            alpha = 1f
            // Thumb position encodes the gender: -34 for male (1) and 34 for female (0), passed
            // through dpToPxFloat. toggleGender and selectGender use the same pair.
            translationX =
                DensityUtils2.dpToPxFloat(if (1 == selectedGender) ("-34").toFloat() else 34f)
            visibility = View.VISIBLE
        }
        (findCachedView(AppResources.ViewIds.tvMale) as TextView?)?.run {
            // These label and icon offsets and the 0.3 icon scale repeat selectGender's animation
            // targets, so change both places together.
            translationX = DensityUtils2.dpToPxFloat(-26f)
            translationY = DensityUtils2.dpToPxFloat(22f)
            setTextColor(if (1 == selectedGender) selectedTextColor else unselectedTextColor)
        }
        (findCachedView(AppResources.ViewIds.tvFemale) as TextView?)?.run {
            translationX = DensityUtils2.dpToPxFloat(42f)
            translationY = DensityUtils2.dpToPxFloat(22f)
            setTextColor(if (1 == selectedGender) unselectedTextColor else selectedTextColor)
        }
        (findCachedView(AppResources.ViewIds.itvMale) as MTIconFontView?)?.run {
            translationX = DensityUtils2.dpToPxFloat(-52f)
            translationY = DensityUtils2.dpToPxFloat(83f)
            scaleX = 0.3f
            scaleY = 0.3f
            setTextColor(if (1 == selectedGender) selectedIconColor else unselectedIconColor)
        }
        (findCachedView(AppResources.ViewIds.itvFemale) as MTIconFontView?)?.run {
            translationX = DensityUtils2.dpToPxFloat(18f)
            translationY = DensityUtils2.dpToPxFloat(83f)
            scaleX = 0.3f
            scaleY = 0.3f
            setTextColor(if (1 == selectedGender) unselectedIconColor else femaleIconColor)
        }
        (findCachedView(AppResources.ViewIds.tvTips) as TextView?)?.run {
            translationY = 0f
        }
    }


    private fun notifyAvatarClick() {
        regInfoListener?.onAvatarClick()
    }

    /**
     * Gives the image shown if the avatar fails to load: male for 1, female for 0, and default for
     * -1 or anything else. It reads selectedGender when called, so the gender must already be set.
     */
    private fun getAvatarErrorDrawable(): Int {
        return when (selectedGender) {
            1 -> AppResources.drawable.avatarMale
            0 -> AppResources.drawable.avatarFemale
            else -> AppResources.drawable.avatarDefault
        }
    }

    /**
     * Loads avatarUrl with the gender-based fallback image. avatarUpload true shows tvAdd and
     * hides tvUpload, and false does the reverse; unlike bindRegInfo, visibility follows this flag
     * and not whether the URL is empty.
     */
    fun showAvatar(avatarUrl: String?, avatarUpload: Boolean) {
        (findCachedView(AppResources.ViewIds.ivAvatar) as YppImageView?)?.setErrorResource(
            getAvatarErrorDrawable()
        )?.load(avatarUrl)
        if (avatarUpload) {
            (findCachedView(AppResources.ViewIds.tvAdd) as MTIconFontView).visibility = View.VISIBLE
            (findCachedView(AppResources.ViewIds.tvUpload) as TextView).visibility = View.GONE
        } else {
            (findCachedView(AppResources.ViewIds.tvAdd) as MTIconFontView).visibility = View.GONE
            (findCachedView(AppResources.ViewIds.tvUpload) as TextView).visibility = View.VISIBLE
        }
    }

    /**
     * Flips the gender on the switch. The new value is 1 only when the current one is 0, so 1
     * becomes 0 and -1 also becomes 0.
     */
    private fun toggleGender() {

        if (isAnimating) {
            return
        }

        //切换性别
        selectedGender = if (selectedGender == 0) 1 else 0

        //锁住切换按钮的点击，加入动画
        isAnimating = true
        // The thumb stays disabled while the animation runs; the listener below turns it back on.
        findCachedView(AppResources.ViewIds.viewSwitchSelected)?.let { switchView ->
            switchView.isEnabled = false
            // All five animators share the set's 300 ms. Each color animator starts from the
            // view's current color, so the result depends on no other animation running, which the
            // isAnimating guard ensures.
            val animatorSet = AnimatorSet().setDuration(300) // 动画总时长
            animatorSet.playTogether(
                //滑动切换按钮
                createTranslationXAnimator(
                    switchView,
                    DensityUtils2.dpToPxFloat(if (1 == selectedGender) ("-34").toFloat() else 34f)
                ),
                //切换图标颜色
                createTextColorAnimator(
                    findCachedView(AppResources.ViewIds.itvMale) as TextView,
                    if (1 == selectedGender) selectedIconColor else unselectedIconColor
                ),
                createTextColorAnimator(
                    findCachedView(AppResources.ViewIds.itvFemale) as TextView,
                    if (1 == selectedGender) unselectedIconColor else femaleIconColor
                ),
                //切换文字颜色
                createTextColorAnimator(
                    findCachedView(AppResources.ViewIds.tvMale) as TextView,
                    if (1 == selectedGender) selectedTextColor else unselectedTextColor
                ),
                createTextColorAnimator(
                    findCachedView(AppResources.ViewIds.tvFemale) as TextView,
                    if (1 == selectedGender) unselectedTextColor else selectedTextColor
                )

            )
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Both end and cancel release the lock, so an interrupted toggle does not leave
                // the switch disabled.
                override fun onAnimationEnd(animation: Animator) {
                    //解锁切换按钮的点击，移除动画
                    findCachedView(AppResources.ViewIds.viewSwitchSelected)?.isEnabled = true
                    isAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    //解锁切换按钮的点击，移除动画
                    findCachedView(AppResources.ViewIds.viewSwitchSelected)?.isEnabled = true
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator) {
                    isAnimating = true
                }
            })
            animatorSet.start()
            // The listener is told right after start, before the animation ends, so it sees the
            // new value while the thumb is still moving.
            regInfoListener?.onGenderChanged(selectedGender)
        }
    }


    /**
     * Handles the first choice from the two large options. It stores the gender and shows the
     * avatar and switch. Over 320 ms it fades the options out, moves the labels and icons to their
     * compact positions and recolors them, then reports the gender.
     */
    private fun selectGender(gender: Int) {

        if (isAnimating) {
            return
        }

        selectedGender = gender
        findCachedView(AppResources.ViewIds.avatarFl)!!.visibility = View.VISIBLE
        findCachedView(AppResources.ViewIds.viewSwitchBg)?.visibility = View.VISIBLE
        // The thumb is placed at its final position at once and only its alpha is animated, so it
        // fades in already on the chosen side.
        findCachedView(AppResources.ViewIds.viewSwitchSelected)?.run {
            translationX =
                DensityUtils2.dpToPxFloat(if (1 == selectedGender) ("-34").toFloat() else 34f)
            visibility = View.VISIBLE
        }

        //锁住切换按钮的点击，加入动画
        isAnimating = true
        val animatorSet = AnimatorSet().setDuration(320) // 动画总时长
        animatorSet.playTogether(
            //渐进过程需要的动画

            //渐进-隐藏性别选项
            createAlphaAnimator(findCachedView(AppResources.ViewIds.viewMale)!!, 0f).setDuration(160),
            createTranslationXAnimator(findCachedView(AppResources.ViewIds.viewMale)!!, 0f),
            createAlphaAnimator(findCachedView(AppResources.ViewIds.viewFemale)!!, 0f).setDuration(160),
            createTranslationXAnimator(findCachedView(AppResources.ViewIds.viewFemale)!!, 0f),
            //渐进-显示头像
            createAlphaAnimator(findCachedView(AppResources.ViewIds.avatarFl)!!, 1f),
            createScaleXAnimator(findCachedView(AppResources.ViewIds.avatarFl)!!, 1f),
            createScaleYAnimator(findCachedView(AppResources.ViewIds.avatarFl)!!, 1f),
            //渐进-显示切换按钮
            createAlphaAnimator(findCachedView(AppResources.ViewIds.viewSwitchBg)!!, 1f),
            createAlphaAnimator(findCachedView(AppResources.ViewIds.viewSwitchSelected)!!, 1f),
            createTranslationXAnimator(
                findCachedView(AppResources.ViewIds.tvMale) as TextView,
                DensityUtils2.dpToPxFloat(-26f)
            ),
            createTranslationYAnimator(
                findCachedView(AppResources.ViewIds.tvMale) as TextView,
                DensityUtils2.dpToPxFloat(22f)
            ),
            createTextColorAnimator(
                findCachedView(AppResources.ViewIds.tvMale) as TextView,
                if (1 == selectedGender) selectedTextColor else unselectedTextColor
            ),
            createTranslationXAnimator(
                findCachedView(AppResources.ViewIds.tvFemale) as TextView,
                DensityUtils2.dpToPxFloat(42f)
            ),
            createTranslationYAnimator(
                findCachedView(AppResources.ViewIds.tvFemale) as TextView,
                DensityUtils2.dpToPxFloat(22f)
            ),
            createTextColorAnimator(
                findCachedView(AppResources.ViewIds.tvFemale) as TextView,
                if (1 == selectedGender) unselectedTextColor else selectedTextColor
            ),
            //渐进-图标缩小
            createScaleXAnimator(
                findCachedView(AppResources.ViewIds.itvMale) as MTIconFontView,
                0.3f
            ),
            createScaleYAnimator(
                findCachedView(AppResources.ViewIds.itvMale) as MTIconFontView,
                0.3f
            ),
            createTranslationXAnimator(
                findCachedView(AppResources.ViewIds.itvMale) as MTIconFontView,
                DensityUtils2.dpToPxFloat(-52f)
            ),
            createTranslationYAnimator(
                findCachedView(AppResources.ViewIds.itvMale) as MTIconFontView,
                DensityUtils2.dpToPxFloat(83f)
            ),
            createTextColorAnimator(
                findCachedView(AppResources.ViewIds.itvMale) as MTIconFontView,
                if (1 == selectedGender) selectedIconColor else unselectedIconColor
            ),
            createScaleXAnimator(
                findCachedView(AppResources.ViewIds.itvFemale) as MTIconFontView,
                0.3f
            ),
            createScaleYAnimator(
                findCachedView(AppResources.ViewIds.itvFemale) as MTIconFontView,
                0.3f
            ),
            createTranslationXAnimator(
                findCachedView(AppResources.ViewIds.itvFemale) as MTIconFontView,
                DensityUtils2.dpToPxFloat(18f)
            ),
            createTranslationYAnimator(
                findCachedView(AppResources.ViewIds.itvFemale) as MTIconFontView,
                DensityUtils2.dpToPxFloat(83f)
            ),
            createTextColorAnimator(
                findCachedView(AppResources.ViewIds.itvFemale) as MTIconFontView,
                if (1 == selectedGender) unselectedIconColor else femaleIconColor
            ),
            createTranslationYAnimator(
                findCachedView(AppResources.ViewIds.tvTips) as TextView,
                0f
            )
        )
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // The options are taken out of the layout only when the animation finishes. On cancel
            // the lock is cleared, but they stay visible at whatever alpha they had reached.
            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                findCachedView(AppResources.ViewIds.viewMale)?.visibility = View.GONE
                findCachedView(AppResources.ViewIds.viewFemale)?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
                isAnimating = false
            }

            override fun onAnimationRepeat(animation: Animator) {
                isAnimating = true
            }
        })
        animatorSet.start()
        // As in toggleGender, the gender is reported right after the animation starts.
        regInfoListener?.onGenderChanged(selectedGender)
    }

    private fun createTextColorAnimator(textView: TextView, selectedTextColor: Int): Animator {//TODO:API21以下需要使用其他代替
        // ofArgb blends each ARGB channel from the view's current text color to the target,
        // setting it through the textColor property's setter.
        return ObjectAnimator.ofArgb(textView, "textColor", textView.currentTextColor, selectedTextColor)
    }

    /**
     * With a single target value, each of these float animators starts from the property's current
     * value when it begins.
     */
    private fun createTranslationXAnimator(targetView: View, value: Float): Animator {
        return ObjectAnimator.ofFloat(targetView, "translationX", value)
    }

    private fun createTranslationYAnimator(targetView: View, value: Float): Animator {
        return ObjectAnimator.ofFloat(targetView, "translationY", value)
    }

    private fun createScaleXAnimator(targetView: View, value: Float): Animator {
        return ObjectAnimator.ofFloat(targetView, "scaleX", value)
    }

    private fun createScaleYAnimator(targetView: View, value: Float): Animator {
        return ObjectAnimator.ofFloat(targetView, "scaleY", value)
    }

    private fun createAlphaAnimator(targetView: View, alpha: Float): Animator {
        return ObjectAnimator.ofFloat(targetView, "alpha", alpha)
    }


    /**
     * Looks a child up once and serves later requests from viewCache. A null result is stored too,
     * but a null entry fails the map check, so the next call searches with findViewById again.
     * Several callers use !! or a non-null cast, so an id missing from the inflated layout throws
     * at those call sites.
     */
    fun findCachedView(viewIdResId: Int): View? {
        val tmpViewCache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return tmpViewCache[viewIdResId]
            ?: findViewById<View>(viewIdResId).let { view ->
                tmpViewCache[viewIdResId] = view
                view
            }
    }
}
