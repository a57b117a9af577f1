/*
 * Builds a numeric stepper from counter_layout: a minus button, an editable count field and a plus
 * button, with the count kept between minValue and maxValue. Clicks call setValue, which rewrites
 * the field, and the shared textWatcher then refreshes the buttons, clamps non-empty input and
 * notifies valueChangedListener. Losing focus also clamps the field. The watcher detaches itself
 * while it runs, so its own clamping does not re-enter it.
 */
package com.mt.mtui.step

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.mtui.R
import com.velvatra.lux.utils.ColorUtils
import toast.showIconFont

import java.math.BigDecimal

/**
 * 计数器 UI 组件
 */
class StepCountView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attr, defStyle) {

    /**
     * 最大次数配置, 默认为 Int.MAX_VALUE
     */
    var maxValue: Int = Int.MAX_VALUE
        set(value) {
            // A maximum below the current minimum is silently ignored, so when raising both
            // bounds, set maxValue before minValue.
            if (value < minValue) return
            field = value
        }

    /**
     * 最小次数，默认为1
     */
    var minValue: Int = 1
        set(value) {
            // A minimum above the current maximum is ignored: with maxValue 5, setting minValue to
            // 10 keeps the old minimum.
            if (value > maxValue) return
            field = value
        }

    /**
     * 当前次数
     */
    val value: BigDecimal
        get() {
            AppMethodBeat.i(103749)
            val amountEdit: EditText? = findViewById(R.id.etOrderStepCount)
            val amount = amountEdit?.text.toString()
            // The field is read on every access, and empty or non-numeric text such as "" gives
            // BigDecimal.ZERO rather than failing.
            val result = amount.toBigDecimalOrNull() ?: BigDecimal.ZERO
            AppMethodBeat.o(103749)
            return result
        }

    /**
     * 设置当前次数
     */
    fun setValue(value: Int) {
        AppMethodBeat.i(103760)
        val amountEdit: EditText? = findViewById(R.id.etOrderStepCount)
        // Changing the text fires textWatcher when it is registered, so a plain setValue also
        // validates the value and notifies the listener. The cursor is then moved to the end.
        amountEdit?.setText(value.toString())
        amountEdit!!.setSelection(amountEdit.text.toString().length)
        AppMethodBeat.o(103760)
    }

    var valueChangedListener: ValueChangedListener? = null
    /**
     * Passed to ColorUtils.getString with maxValue as its argument to build the toast shown when
     * typed input exceeds the maximum; null means no toast.
     */
    var remindContent: Int? = null


    private val textWatcher = object: TextWatcher {
        override fun beforeTextChanged(p: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(p: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            AppMethodBeat.i(103712)
            // The watcher is detached while it runs because validateValue may call setValue, which
            // would change the text again and re-enter this callback.
            findViewById<EditText>(R.id.etOrderStepCount).removeTextChangedListener(this)
            //按钮状态跟着文本改变而改变
            updateButtonStates()
            // Empty text is not clamped, so the user can clear the field. The listener is still
            // called, with 0.
            if ((s?.length ?: 0) > 0) {
                validateValue(true)
            }
            valueChangedListener?.onValueChanged(value.toInt(), this@StepCountView)
            findViewById<EditText>(R.id.etOrderStepCount).addTextChangedListener(this)
            AppMethodBeat.o(103712)
        }
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val amountEdit = findViewById<EditText>(R.id.etOrderStepCount)
        // Removing first keeps the watcher registered only once, since init has already added it.
        amountEdit?.removeTextChangedListener(textWatcher)
        amountEdit?.addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(103870)
        super.onDetachedFromWindow()
        findViewById<EditText>(R.id.etOrderStepCount)?.removeTextChangedListener(textWatcher)
        AppMethodBeat.o(103870)
    }

    init {
        AppMethodBeat.i(103888)
        LayoutInflater.from(context).inflate(R.layout.counter_layout, this, true)
        //固定 view 为垂直居中
        gravity = Gravity.CENTER_VERTICAL

        val subLayout = findViewById<LinearLayout>(R.id.llOrderStepReduce)
        subLayout.setOnClickListener {
            AppMethodBeat.i(103617)
            // At or below the minimum the click does nothing. With minValue 1, a value of 1 stays
            // 1 while 3 becomes 2.
            if (value <= BigDecimal.valueOf(minValue.toLong())) {
                AppMethodBeat.o(103617)
                return@setOnClickListener
            }
            setValue(value.subtract(BigDecimal.valueOf(1)).toInt())
            AppMethodBeat.o(103617)
        }
        val addLayout = findViewById<LinearLayout>(R.id.llOrderStepAdd)
        addLayout.setOnClickListener {
            AppMethodBeat.i(103647)
            // Stops at maxValue, and the new value goes through setValue and so through the
            // watcher, which updates the buttons and notifies the listener.
            if (value >= BigDecimal.valueOf(maxValue.toLong())) {
                AppMethodBeat.o(103647)
                return@setOnClickListener
            }
            setValue(value.add(BigDecimal.valueOf(1)).toInt());
            AppMethodBeat.o(103647)
        }
        val amountEdit = findViewById<EditText>(R.id.etOrderStepCount)
        amountEdit.setOnFocusChangeListener { _, hasFocus ->
            AppMethodBeat.i(103686)
            // Only losing focus triggers clamping, so the user can type freely while editing.
            if (hasFocus) {
                AppMethodBeat.o(103686)
                return@setOnFocusChangeListener
            }
            // On a disabled view the watcher is detached during clamping. The listener is
            // therefore called here once, and only if validateValue had to change the text. On an
            // enabled view, the watcher does the notifying.
            if (!isEnabled) {
                amountEdit.removeTextChangedListener(textWatcher)
                if (!validateValue()) {
                    valueChangedListener?.onValueChanged(value.toInt(), this)
                }
                amountEdit.addTextChangedListener(textWatcher)
                AppMethodBeat.o(103686)
                return@setOnFocusChangeListener
            }
            validateValue()
            AppMethodBeat.o(103686)
        }

        amountEdit.addTextChangedListener(textWatcher)
        AppMethodBeat.o(103888)
    }

    private fun setLayoutEnabled(layout: LinearLayout, enabled: Boolean) {
        AppMethodBeat.i(103765)
        layout.isEnabled = enabled
        // The first child is toggled too, so it follows the container's enabled state.
        if (layout.childCount > 0) {
            layout.getChildAt(0).isEnabled = enabled
        }
        AppMethodBeat.o(103765)
    }

    /**
     * 校验当前输入的值在合理范围内
     * 如果发现输入次数大于最大次数, 则改为最大次数, 且返回 false
     * 如果发现输入次数小于最小次数, 则改为最小次数, 且返回 false
     */
    fun validateValue(needToast: Boolean = false): Boolean{
        AppMethodBeat.i(103816)
        //最大值等于最小值，代表外部只能传一个值规定该控件不可修改
        if (maxValue == minValue) {
            // In this locked case any other value, including 0 from cleared text, is reset to
            // maxValue without a toast.
            if (value != BigDecimal.valueOf(maxValue.toLong())) {
                setValue(maxValue)
                AppMethodBeat.o(103816)
                return false
            }
            AppMethodBeat.o(103816)
            return true
        } else {
            // With min 1 and max 5, typing 8 becomes 5 and returns false. The toast appears only
            // when needToast is true, which the watcher passes.
            if (value > BigDecimal.valueOf(maxValue.toLong())) {
                setValue(maxValue)
                if(needToast){
                    remindContent?.let { ColorUtils.getString(it, arrayOf(maxValue))?.showIconFont() }
                }

                AppMethodBeat.o(103816)
                return false
            }
            // With minValue 1, typing 0 becomes 1, without any toast.
            if (value < BigDecimal.valueOf(minValue.toLong())) {
                setValue(minValue)
                AppMethodBeat.o(103816)
                return false
            }
        }
        AppMethodBeat.o(103816)
        return true
    }

    fun updateButtonStates() {
        AppMethodBeat.i(103851)
        val addLayout = findViewById<LinearLayout>(R.id.llOrderStepAdd)
        // For example, max 5 with value 5 disables plus, and min 1 with value 1 disables minus.
        setLayoutEnabled(addLayout, value < BigDecimal.valueOf(maxValue.toLong()))

        val subLayout = findViewById<LinearLayout>(R.id.llOrderStepReduce)
        setLayoutEnabled(subLayout, value > BigDecimal.valueOf(minValue.toLong()))

        val amountEdit = findViewById<EditText>(R.id.etOrderStepCount)
        // Equal bounds lock the field: it is disabled and TYPE_NULL stops text entry.
        amountEdit?.isEnabled = (maxValue != minValue)
        amountEdit?.inputType = if (maxValue == minValue) InputType.TYPE_NULL else InputType.TYPE_CLASS_NUMBER
        AppMethodBeat.o(103851)
    }

    override fun setEnabled(enabled: Boolean) {
        AppMethodBeat.i(103852)
        super.setEnabled(enabled)
        // Re-enabling derives each control's state from the current value and bounds rather than
        // turning every control on.
        if (enabled) {
            updateButtonStates()
        } else {
            disableInput()
        }
        AppMethodBeat.o(103852)
    }

    private fun disableInput() {
        AppMethodBeat.i(103866)
        setLayoutEnabled(findViewById<LinearLayout>(R.id.llOrderStepAdd), false)
        setLayoutEnabled(findViewById<LinearLayout>(R.id.llOrderStepReduce), false)
        findViewById<EditText>(R.id.etOrderStepCount)?.isEnabled = false
        findViewById<EditText>(R.id.etOrderStepCount)?.inputType = InputType.TYPE_NULL
        AppMethodBeat.o(103866)
    }

}
