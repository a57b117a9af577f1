/*
 * Lets the user view or change a gender value passed in through the route and saves a change
 * through UserProfileViewModel. The routed gender sets isMale once. After that the two cells
 * change only isMale, and isGenderChanged compares it with the routed value. That comparison
 * decides both the save item's color and whether a save is sent. A successful save result closes
 * the screen with RESULT_OK.
 */
package com.mt.aboutme.activity

import android.app.Activity
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.mt.repository.base.MTBaseActivity
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.setVisibleWith
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.lux.widget.toolbar.ToolbarItem

import aboutme.R
import app.mine.UserProfileViewModel
import cityselect.ToolbarHelper

class EditGenderActivity(
    private val layoutId: Int = R.layout.activity_edit_gender
) : MTBaseActivity() {

    override fun getLayoutId(): Int = layoutId

    /**
     * Routed value where 1 means male; isMale and the read-only view treat any other number as
     * female.
     */
    @Autowired(name = "gender")
    @JvmField
    var gender: Int = 1

    @Autowired(name = "editable")
    @JvmField
    var isEditable = false

    private var viewModel : UserProfileViewModel? = null

    private var toolbarItem : ToolbarItem? = null
    private var isMale : Boolean = false

    override fun createViewModel() {
        super.createViewModel()
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this)[UserProfileViewModel::class.java]
        // Derived right after inject, so it reflects the routed gender rather than the default 1.
        isMale = gender == 1
    }

    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.also {
            ToolbarHelper.setup(it, this)
            it.setTitle(R.string.edit_gender_title)
            if (isEditable) {
                // The save item exists only in editable mode, so otherwise toolbarItem stays null
                // and the color change in updateViews does nothing.
                toolbarItem = ToolbarItem(0, R.string.save)
                    .setTextColor(ColorUtils.getColor(R.color.text_secondary)).setOnClickListener {
                    // Tapping save with no change sends nothing; after switching from 1 to female
                    // it sends the string "0".
                    if (isGenderChanged()) {
                        val genderValue = if (isMale) 1 else 0
                        viewModel?.saveKeyValue("gender", genderValue.toString())
                    }
                }
                toolbarItem?.let(it::addRightItem)
            }
        }
    }

    private fun isGenderChanged(): Boolean {
        // Maps isMale back to 1 or 0 and compares it with the routed gender; gender 1 with isMale
        // false gives 1 != 0, so true.
        return gender != if (isMale) 1 else 0
    }

    override fun initView() {
        super.initView()
        if (isEditable) {
            updateViews()
            findViewById<LuxBaseCell>(R.id.cellMale).setOnClickListener {
                // Tapping the cell that is already selected returns early without refreshing the
                // views.
                if (isMale) return@setOnClickListener
                isMale = true
                updateViews()
            }
            findViewById<LuxBaseCell>(R.id.cellFemale).setOnClickListener {
                if (!isMale) return@setOnClickListener
                isMale = false
                updateViews()
            }
        } else {
            findViewById<TextView>(R.id.desc).text = ColorUtils.getString(R.string.gender_not_editable_tip)
            // Read-only mode hides the cell that does not match, so one locked cell is shown.
            val male = gender == 1
            findViewById<LuxBaseCell>(R.id.cellMale).setVisibleWith(male) {
                it.setEditable(false)
            }
            findViewById<LuxBaseCell>(R.id.cellFemale).setVisibleWith(!male) {
                it.setEditable(false)
            }
        }
    }

    private fun updateViews() {
        findViewById<LuxBaseCell>(R.id.cellMale).setChecked(isMale)
        findViewById<LuxBaseCell>(R.id.cellFemale).setChecked(!isMale)
        // The highlight color marks the save item as usable once the selection differs from the
        // routed gender.
        toolbarItem?.setTextColor(
            ColorUtils.getColor(
                if (isGenderChanged()) R.color.text_highlight
                else R.color.text_secondary
            )
        )
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel?.saveResultLiveData?.observe(this, Observer { handleSaveResult(it) })
    }

    private fun handleSaveResult(isSuccess: Boolean?) {
        // Null or false keeps the screen open so the user can try again.
        if (isSuccess == true) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun needToolBar(): Boolean {
        return true
    }
}
