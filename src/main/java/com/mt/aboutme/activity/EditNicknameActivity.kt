/*
 * Edits the user's nickname. The field is filled with the routed name and capped by
 * LengthLimitFilter at 16 units. Each text change refreshes the remaining-count label, the clear
 * icon and the save item's color. The save item's click handler and that color both depend on
 * isSaveDisabled, which reads the field live and compares it with the routed nickname. Saving goes
 * through UserProfileViewModel, and a successful result finishes the screen with RESULT_OK.
 */
package com.mt.aboutme.activity

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.mt.repository.base.MTBaseActivity
import com.mt.repository.widget.MTIconFontView
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.widget.toolbar.ToolbarItem

import aboutme.R
import app.mine.UserProfileViewModel
import cityselect.ToolbarHelper
import com.bx.core.utils.LengthLimitFilter

class EditNicknameActivity(
    private val layoutId: Int = R.layout.activity_edit_nickname
) : MTBaseActivity() {

    override fun getLayoutId(): Int = layoutId


    /**
     * Routed original nickname; it is also the baseline that makes an unchanged field count as not
     * savable.
     */
    @Autowired(name = "name")
    @JvmField
    var nickname: String = ""

    @Autowired(name = "editTipString")
    @JvmField
    var editTip: String = ""

    private var viewModel : UserProfileViewModel? = null

    private var toolbarItem: ToolbarItem? = null

    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.also {
            ToolbarHelper.setup(it, this)
        }
        luxToolbar?.setTitle(R.string.edit_nickname_title)
        // The item is kept in toolbarItem so the text watcher can recolor it as the input changes.
        ToolbarItem(2, R.string.save)
            .setTextColor(ColorUtils.getColor(R.color.text_secondary))
            .setOnClickListener {
                if (isSaveDisabled()) return@setOnClickListener
                val input = findViewById<EditText>(R.id.etNickname).text.toString()
                // Whitespace-only input passes isSaveDisabled but is dropped here; any other input
                // is sent as typed, without trimming.
                if (input.isNotBlank()) {
                    viewModel?.saveKeyValue("nickname", input)
                }
            }.also {
                toolbarItem = it
            }.let {
                luxToolbar?.addRightItem(it)
            }
    }

    private fun isSaveDisabled(): Boolean {
        val currentNickname = findViewById<EditText>(R.id.etNickname).text.toString()
        // Empty input, or input equal to the routed nickname, disables saving, so retyping the
        // same name saves nothing.
        return currentNickname.isEmpty() || currentNickname == nickname
    }

    override fun createViewModel() {
        super.createViewModel()
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this)[UserProfileViewModel::class.java]
    }

    override fun initView() {
        super.initView()
        findViewById<MTIconFontView>(R.id.itvClear).setOnClickListener {
            findViewById<EditText>(R.id.etNickname).text.clear()
        }
        findViewById<EditText>(R.id.etNickname).background = LuxShapeBuilder()
            .setCornerRadius(radius = DensityUtils.dpToPx(8))
            .setSolidColor(ColorUtils.getColor(R.color.input_background))
            .build()
        // Replaces any existing filters and caps input at 16 units as measured by
        // LengthLimitFilter.
        findViewById<EditText>(R.id.etNickname).filters = arrayOf<InputFilter>(
            LengthLimitFilter(16)
        )
        findViewById<EditText>(R.id.etNickname).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Remaining allowance is 16 minus the LengthLimitFilter length. A measured
                // length of 10 shows "6", and "0" switches to the warning color.
                val characters = (16 - LengthLimitFilter.countDisplayLength(s.toString())).toString()
                findViewById<TextView>(R.id.tvLastCharCount).text = characters
                findViewById<TextView>(R.id.tvLastCharCount)
                    .setTextColor(ColorUtils.getColor(
                        if (characters == "0") R.color.text_warning
                        else R.color.text_secondary)
                    )
                // The clear icon shows only while there is text to clear.
                findViewById<MTIconFontView>(R.id.itvClear).visibility =
                    if (findViewById<EditText>(R.id.etNickname).text.toString().isEmpty()) View.GONE
                    else View.VISIBLE
                toolbarItem?.setTextColor(ColorUtils.getColor(
                    if (isSaveDisabled()) R.color.text_secondary
                    else R.color.text_primary
                ))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Runs after the watcher is attached, so afterTextChanged fires and the counter, clear
        // icon and save color start out matching the prefilled name.
        findViewById<EditText>(R.id.etNickname).setText(nickname)
        // The cursor goes to the end of short names but no further than index 8; a 12-character
        // name puts it at 8.
        findViewById<EditText>(R.id.etNickname).setSelection(nickname.length.coerceAtMost(8))
        // Shows the routed edit tip string exactly as passed in.
        findViewById<TextView>(R.id.tvRemainTimes)
            .apply {
                text = editTip
            }
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel?.saveResultLiveData?.observe(this, Observer { handleSaveResult(it) })
    }

    private fun handleSaveResult(isSuccess: Boolean?) {
        // Null or false leaves the screen open for another attempt.
        if (isSuccess == true) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun needToolBar(): Boolean {
        return true
    }
}
