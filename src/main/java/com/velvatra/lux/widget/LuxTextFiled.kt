/*
 * Builds a vertical text-input container from an inflated layout holding an EditText, a
 * remaining-character counter and an optional right-hand toggle icon. The constructor inflates the
 * layout first, then reads styled attributes into the children, then resolves padding, because
 * both later steps look up the inflated children or the type field. An internal TextWatcher
 * updates the counter and forwards every callback to one outer watcher. Clicks on the container,
 * the icon or an inactive EditText are reported through OnTextFiledListener. Height can be capped
 * in onMeasure, corners are clipped by an outline provider, and keyboard requests made before
 * attachment are posted and cancelled on detach.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.StateSet
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import lux.R

class LuxTextFiled @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Chooses the default top padding: 0 gives 8dp, any other value gives 12dp.
     */
    private var type = 0
    /**
     * Zero or less means no counter and no length filter are applied.
     */
    private var maxLength = 0
    /**
     * Height cap in pixels; zero or less disables the cap in onMeasure.
     */
    private var maxHeight = 0
    /**
     * Only one outer watcher is kept; setting another replaces it rather than adding to it.
     */
    private var textWatcher: TextWatcher? = null
    private var onTextFiledListener: OnTextFiledListener? = null
    /**
     * True only when neither padding nor paddingTop came from attributes or style, which lets
     * setType recompute the top padding later.
     */
    private var topPaddingDefault = false
    /**
     * Read only inside setMaxLength, so it must be set before that call to affect counter
     * visibility.
     */
    private var showNumber = true

    init {
        AppMethodBeat.i(115958)
        clipChildren = false
        clipToPadding = false
        orientation = LinearLayout.VERTICAL
        // Inflation must come before initAttrs, which finds the children by id, and initAttrs must
        // come before initPadding, which reads the type it sets.
        inflate(context, R.layout.lux_text_filed, this)
        initAttrs(context, attrs, defStyleAttr)
        initPadding(context, attrs, defStyleAttr)
        AppMethodBeat.o(115958)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyle: Int) {
        AppMethodBeat.i(115830)
        // The style default supplies values for any attribute missing from both the XML and
        // defStyleAttr.
        val a = context.obtainStyledAttributes(attrs, R.styleable.LuxTextFiled, defStyle, R.style.LuxTextFiledStyleDefault)
        val maxLength = a.getInt(R.styleable.LuxTextFiled_maxLength, 0)
        val cornerRadius = a.getDimension(R.styleable.LuxTextFiled_radius, DensityUtils.dp2px(8f).toFloat())
        val iconActive = a.getBoolean(R.styleable.LuxTextFiled_active, true)
        val iconEnable = a.getDrawable(R.styleable.LuxTextFiled_iconEnable)
        val iconUnable = a.getDrawable(R.styleable.LuxTextFiled_iconUnable)
        type = a.getInt(R.styleable.LuxTextFiled_type, 0)
        // Read before setMaxLength further down, because that call decides the counter's
        // visibility from it.
        showNumber = a.getBoolean(R.styleable.LuxTextFiled_showNumber, true)
        // getDimension returns pixels; toInt truncates, so 120.6px becomes 120.
        maxHeight = a.getDimension(R.styleable.LuxTextFiled_maxHeight, 0f).toInt()

        val textFiled = findViewById<EditText>(R.id.luxEditText)
        textFiled.setText(a.getText(R.styleable.LuxTextFiled_text))
        textFiled.hint = a.getText(R.styleable.LuxTextFiled_hint)
        textFiled.setHintTextColor(a.getColor(R.styleable.LuxTextFiled_hintColor, ColorUtils.getColor(R.color.lux_C_Neutrals4)))
        textFiled.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                a.getDimension(R.styleable.LuxTextFiled_textSize, DensityUtils.dp2px(14f).toFloat()))
        textFiled.setTextColor(a.getColor(R.styleable.LuxTextFiled_textColor, ColorUtils.getColor(R.color.lux_C_Neutrals3)))

        val numTextView = findViewById<TextView>(R.id.luxTextNum)
        numTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                a.getDimension(R.styleable.LuxTextFiled_numTextSize, DensityUtils.dp2px(12f).toFloat()))
        numTextView.setTextColor(a.getColor(R.styleable.LuxTextFiled_numTextColor, ColorUtils.getColor(R.color.lux_C_Neutrals4)))

        // Everything needed later, including the drawables, is already held in locals, so the
        // array can be recycled before the setters run.
        a.recycle()

        setRadius(cornerRadius)
        // Enable and unable icons become the unselected and selected images of the toggle.
        setRightIcons(iconEnable, iconUnable)
        setMaxLength(maxLength)
        setActive(iconActive)
        setupListeners()
        // A white default is applied only when no background came from attributes or style.
        if (background == null) {
            setBackgroundColor(ColorUtils.getColor(R.color.lux_C_White))
        }
        AppMethodBeat.o(115830)
    }

    private fun setupListeners() {
        AppMethodBeat.i(115834)
        initTextWatcher()
        // Starting unselected makes the icon show its unselected drawable until the first tap.
        findViewById<YppImageView>(R.id.luxTextRightImg).setSelected(false)
        findViewById<YppImageView>(R.id.luxTextRightImg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(115707)
                // Flipping the selected state switches the StateListDrawable built in
                // setRightIcons, and the new state is what gets reported.
                findViewById<YppImageView>(R.id.luxTextRightImg).setSelected(!findViewById<YppImageView>(R.id.luxTextRightImg).isSelected());
                onTextFiledListener?.onRightIconToggled(findViewById<YppImageView>(R.id.luxTextRightImg).isSelected)
                AppMethodBeat.o(115707)
            }
        })
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(115724)
                // Any exception while focusing or opening the keyboard is printed and swallowed,
                // so the listener below is still notified.
                try {
                    findViewById<EditText>(R.id.luxEditText).requestFocus()
                    // Places the cursor after the last character; with "abc" the selection index
                    // is 3.
                    findViewById<EditText>(R.id.luxEditText).setSelection(findViewById<EditText>(R.id.luxEditText).getText().length)
                    var manager: InputMethodManager = findViewById<EditText>(R.id.luxEditText).getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    manager.showSoftInput(findViewById<EditText>(R.id.luxEditText), InputMethodManager.SHOW_IMPLICIT)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                onTextFiledListener?.onContainerClick(this@LuxTextFiled)
                AppMethodBeat.o(115724)
            }
        })
        AppMethodBeat.o(115834)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(115839)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        // With maxHeight 200 and a 300px spec the height is clamped to 200 using the original
        // mode; with a 150px spec, or with maxHeight 0, the spec passes through unchanged.
        if (maxHeight in 1 until height) {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.getMode(heightMeasureSpec)))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        AppMethodBeat.o(115839)
    }

    private fun initTextWatcher() {
        AppMethodBeat.i(115844)
        findViewById<EditText>(R.id.luxEditText).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                AppMethodBeat.i(115738)
                textWatcher?.onTextChanged(s, start, before, count)
                AppMethodBeat.o(115738)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                AppMethodBeat.i(115739)
                textWatcher?.beforeTextChanged(s, start, count, after)
                AppMethodBeat.o(115739)
            }

            override fun afterTextChanged(s: Editable) {
                AppMethodBeat.i(115743)
                // With maxLength 50 and text "hello" the counter shows 45; it runs after the
                // length filter, so it never drops below zero from typing.
                if (maxLength > 0) {
                    findViewById<TextView>(R.id.luxTextNum).text = (maxLength - s.toString().length).toString()
                }
                // Forwarding happens after the counter update, so the outer watcher sees the
                // counter already current.
                textWatcher?.afterTextChanged(s)
                AppMethodBeat.o(115743)
            }
        })
        AppMethodBeat.o(115844)
    }

    /**
     * Returns the inflated EditText itself, so callers can change it directly.
     */
    fun getEditText(): EditText {
        AppMethodBeat.i(115848)
        val editText = findViewById<EditText>(R.id.luxEditText)
        AppMethodBeat.o(115848)
        return editText
    }

    /**
     * Returns the EditText's live Editable, not a copy of its current text.
     */
    fun getText(): Editable {
        AppMethodBeat.i(115850)
        val text = findViewById<EditText>(R.id.luxEditText).getText()
        AppMethodBeat.o(115850)
        return text
    }

    fun setTextWatcher(watcher: TextWatcher) {
        AppMethodBeat.i(115855)
        this.textWatcher = watcher
        AppMethodBeat.o(115855)
    }

    fun setTextFiledListener(onTextFiledListener: OnTextFiledListener) {
        AppMethodBeat.i(115858)
        this.onTextFiledListener = onTextFiledListener
        AppMethodBeat.o(115858)
    }

    fun setHint(hint: CharSequence) {
        AppMethodBeat.i(115863)
        findViewById<EditText>(R.id.luxEditText).hint = hint
        AppMethodBeat.o(115863)
    }

    /**
     * Wrapping the color in a single-value ColorStateList gives the hint the same color in every
     * state.
     */
    fun setHintTextColor(color: Int) {
        AppMethodBeat.i(115866)
        findViewById<EditText>(R.id.luxEditText).setHintTextColor(ColorStateList.valueOf(color))
        AppMethodBeat.o(115866)
    }

    /**
     * The plain setTextSize overload uses scaled pixels (sp), unlike the pixel value used for the
     * XML attribute.
     */
    fun setTextSize(size: Float) {
        AppMethodBeat.i(115870)
        findViewById<EditText>(R.id.luxEditText).setTextSize(size)
        AppMethodBeat.o(115870)
    }

    fun setTextColor(color: Int) {
        AppMethodBeat.i(115873)
        findViewById<EditText>(R.id.luxEditText).setTextColor(ColorStateList.valueOf(color))
        AppMethodBeat.o(115873)
    }

    /**
     * Also interpreted in sp, while the numTextSize attribute is applied in pixels.
     */
    fun setNumTextSize(size: Float) {
        AppMethodBeat.i(115876)
        findViewById<TextView>(R.id.luxTextNum).setTextSize(size)
        AppMethodBeat.o(115876)
    }

    fun setNumTextColor(color: Int) {
        AppMethodBeat.i(115879)
        findViewById<TextView>(R.id.luxTextNum).setTextColor(ColorStateList.valueOf(color))
        AppMethodBeat.o(115879)
    }

    fun setMaxLength(maxLength: Int) {
        AppMethodBeat.i(115885)
        this.maxLength = maxLength
        // The counter is visible only when the limit is positive and showNumber is true.
        findViewById<TextView>(R.id.luxTextNum).visibility = if (this.maxLength > 0 && showNumber) View.VISIBLE else View.GONE
        if (this.maxLength > 0) {
            findViewById<TextView>(R.id.luxTextNum).text = (this.maxLength - findViewById<EditText>(R.id.luxEditText).text.length).toString()
            // Replaces every existing input filter on the EditText with a single length filter.
            findViewById<EditText>(R.id.luxEditText).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(this.maxLength))
        }
        AppMethodBeat.o(115885)
    }

    /**
     * Below Lollipop the call does nothing, so the corners stay square.
     */
    fun setRadius(radius: Float) {
        AppMethodBeat.i(115895)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = RadiusOutlineProvider(radius)
            // Clipping to the outline rounds the children as well as the background.
            clipToOutline = true
            invalidate()
        }
        AppMethodBeat.o(115895)
    }

    fun setRightIcons(drawable: Drawable?, drawableCheck: Drawable?) {
        AppMethodBeat.i(115906)
        val idleState = StateListDrawable()
        // Hidden only when both drawables are null; either one alone keeps it visible.
        findViewById<YppImageView>(R.id.luxTextRightImg).visibility = if (drawable == null && drawableCheck == null) View.GONE else View.VISIBLE
        if (drawableCheck != null) {
            // StateListDrawable uses the first matching state, so the selected entry has to be
            // added before the wildcard, which matches every state.
            idleState.addState(intArrayOf(android.R.attr.state_selected), drawableCheck)
        }
        if (drawable != null) {
            // If only the selected drawable is given, the unselected state shows nothing.
            idleState.addState(StateSet.WILD_CARD, drawable)
        }
        findViewById<YppImageView>(R.id.luxTextRightImg).setImageDrawable(idleState)
        AppMethodBeat.o(115906)
    }

    fun setMaxHeight(maxHeight: Int) {
        AppMethodBeat.i(115912)
        // requestLayout makes onMeasure run again with the new cap.
        this.maxHeight = maxHeight
        requestLayout()
        AppMethodBeat.o(115912)
    }

    fun setType(@Type type: Int) {
        AppMethodBeat.i(115919)
        this.type = type
        // When a top padding came from XML, changing the type leaves the padding unchanged.
        if (topPaddingDefault) {
            setPadding(paddingLeft, computeTopPadding(), paddingRight, paddingBottom)
        }
        AppMethodBeat.o(115919)
    }

    fun setActive(active: Boolean) {
        AppMethodBeat.i(115922)
        // Each call installs a new click listener that captures this active value, replacing the
        // previous one.
        if (findViewById<EditText>(R.id.luxEditText) != null) {
            // An inactive EditText cannot take focus, so its taps become clicks that are reported
            // as container clicks.
            findViewById<EditText>(R.id.luxEditText).setFocusable(active)
            findViewById<EditText>(R.id.luxEditText).setFocusableInTouchMode(active)
            findViewById<EditText>(R.id.luxEditText).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    AppMethodBeat.i(115769)
                    if (!active && onTextFiledListener != null) {
                        onTextFiledListener?.onContainerClick(this@LuxTextFiled)
                    }
                    AppMethodBeat.o(115769)
                }
            })
        }
        AppMethodBeat.o(115922)
    }

    private fun computeTopPadding(): Int {
        AppMethodBeat.i(115926)
        // dp2px converts density-independent pixels, so type 1 gives 12dp, for example 36px at
        // density 3.
        val padding = DensityUtils.dp2px(if (type == 0) 8f else 12f)
        AppMethodBeat.o(115926)
        return padding
    }

    private fun initPadding(context: Context, attrs: AttributeSet?, defStyle: Int) {
        AppMethodBeat.i(115934)
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.padding), defStyle, 0)
        // When a padding attribute resolves to a value, the per-side logic is skipped and the
        // padding the View constructor applied from it stays in place.
        val padding = a.getDimension(0, -2000f)
        a.recycle()
        if (padding == -2000f) {
            var paddingTop = obtainPaddingDimension(context, attrs, intArrayOf(android.R.attr.paddingTop), defStyle, -2000)
            // Only a missing top padding is replaced by the type-dependent value; bottom, left and
            // right always get fixed defaults.
            topPaddingDefault = paddingTop == -2000
            if (topPaddingDefault) {
                paddingTop = computeTopPadding()
            }
            val paddingBottom = obtainPaddingDimension(context, attrs, intArrayOf(android.R.attr.paddingBottom), defStyle, DensityUtils.dp2px(8))

            val paddingLeft = obtainPaddingDimension(context, attrs, intArrayOf(android.R.attr.paddingLeft), defStyle, DensityUtils.dp2px(12f))
            val paddingStart = obtainPaddingDimension(context, attrs, intArrayOf(android.R.attr.paddingStart), defStyle, -2000)
            val paddingRight = obtainPaddingDimension(context, attrs, intArrayOf(android.R.attr.paddingRight), defStyle, DensityUtils.dp2px(12f))
            val paddingEnd = obtainPaddingDimension(context, attrs, intArrayOf(android.R.attr.paddingEnd), defStyle, -2000)

            // Start and end, when set, win over left and right but are passed to setPadding as
            // left and right. For example, paddingStart 16dp with no paddingLeft gives 16dp on the
            // left.
            setPadding(if (paddingStart == -2000) paddingLeft else paddingStart,
                    paddingTop,
                    if (paddingEnd == -2000) paddingRight else paddingEnd,
                    paddingBottom)
        }
        AppMethodBeat.o(115934)
    }

    /*
     * attr 传 -2000 是为了判断有无设置过
     * 最后必须转换成 Int, 要不无法返回dimension值
     */
    private fun obtainPaddingDimension(context: Context,
                                       attrs: AttributeSet?,
                                       set: IntArray,
                                       defStyle: Int,
                                       attr: Int): Int {
        AppMethodBeat.i(115937)
        val a = context.obtainStyledAttributes(attrs, set, defStyle, 0)
        // The Int default is turned into a Float for getDimension and back again; resolved
        // dimensions are truncated, so 10.7px becomes 10.
        val dimension = a.getDimension(0, attr.toFloat()).toInt()
        a.recycle()
        AppMethodBeat.o(115937)
        return dimension
    }

    fun hideKeyboard() {
        AppMethodBeat.i(115942)
        val imm = findViewById<EditText>(R.id.luxEditText).getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the EditText's window token; HIDE_NOT_ALWAYS leaves the keyboard open if it was
        // forced open.
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.luxEditText).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        AppMethodBeat.o(115942)
    }

    fun clearFocusAndHide() {
        AppMethodBeat.i(115946)
        // Focus is cleared before the keyboard is hidden.
        findViewById<EditText>(R.id.luxEditText).clearFocus()
        hideKeyboard()
        AppMethodBeat.o(115946)
    }

    /**
     * Deferred retry of showKeyboard, used while the view is not yet attached to a window.
     */
    private val focusRunnable = Runnable {
        AppMethodBeat.i(115756)
        showKeyboard()
        AppMethodBeat.o(115756)
    }

    /**
     * 展开键盘到编辑框
     */
    fun showKeyboard() {
        // Removing any pending retry first means repeated calls before attachment leave at most
        // one posted.
        AppMethodBeat.i(115949)
        removeCallbacks(focusRunnable)
        if (isAttachedToWindow) {
            findViewById<EditText>(R.id.luxEditText).requestFocus()
            findViewById<EditText>(R.id.luxEditText).setSelection(findViewById<EditText>(R.id.luxEditText).getText().length)
            var manager: InputMethodManager = findViewById<EditText>(R.id.luxEditText).getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(findViewById<EditText>(R.id.luxEditText), InputMethodManager.SHOW_IMPLICIT)
        } else {
            // The posted runnable calls showKeyboard again once the message queue runs it, when
            // isAttachedToWindow may now be true.
            post(focusRunnable)
        }
        AppMethodBeat.o(115949)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(115952)
        super.onDetachedFromWindow()
        // Cancels a pending keyboard request so it cannot run after the view leaves the window.
        removeCallbacks(focusRunnable)
        AppMethodBeat.o(115952)
    }

    /**
     * Kept at runtime; it marks the parameter of setType.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Type

    /**
     * onContainerClick fires for container taps and for taps on an inactive EditText;
     * onRightIconToggled receives the icon's new selected state.
     */
    interface OnTextFiledListener {
        fun onContainerClick(v: LuxTextFiled)
        fun onRightIconToggled(isCheck: Boolean)
    }

    /**
     * Gives the view a rounded-rectangle outline covering its full bounds, with the radius fixed
     * at construction.
     */
    private class RadiusOutlineProvider internal constructor(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            AppMethodBeat.i(115796)
            val width = view.width
            val height = view.height
            // A zero-sized view leaves the outline untouched, so no rounded rect is set before
            // layout gives it a size.
            if (width == 0 || height == 0) {
                AppMethodBeat.o(115796)
                return
            }
            outline.setRoundRect(0, 0, width, height, radius)
            AppMethodBeat.o(115796)
        }
    }

    companion object
}
