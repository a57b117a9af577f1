/*
 * Shows the settings screen: a fixed list of local rows, rows delivered by the view model, a
 * logout footer and a row that shows and clears the size of the app's internal and external cache
 * directories. initExtra builds the local rows into settingInfos, initView wraps them in
 * MultiSettingAdapter, wires the clicks and starts the size count, and initViewModel inserts the
 * view model's rows when they arrive. Both cache jobs run through Flowable.fromCallable with
 * RxSchedulers.ioToMain, write their result into cacheInfo.rightText and then refresh the adapter.
 * The isCalculating and isClearing flags link this background work to the click and confirm
 * handlers.
 */
package com.mt.aboutme.setting

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.mt.aboutme.net.response.SettingInfo
import com.mt.aboutme.widget.DialogUtils
import com.mt.repository.base.MTBaseActivity
import com.elralix.net.lift.RxSchedulers
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.SectionViewHolder
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.setTopMargin
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.lux.widget.dialog.MessageDialog.MessageDialogBuilder

import io.reactivex.Flowable

import java.io.File
import java.text.DecimalFormat
import java.util.concurrent.Callable

import app.device.info.DeviceInfo
import app.fragment.FragmentUtils
import app.mine.AboutUsViewModel
import app.preference.ServerUrls
import app.toast.LuxToast
import aboutme.api.UserService
import cityselect.ToolbarHelper
import util.FileUtils
import callback.ResultCallback
import res.R

/**
 * Description  设置页面
 */
class SettingActivity(private val layoutId: Int = R.layout.mt_about_me_activity_setting) : MTBaseActivity() {

    /**
     * Scoped to this activity in createViewModel; supplies the setting rows observed in
     * initViewModel.
     */
    private var viewModel: AboutUsViewModel? = null
    /**
     * Set true inside the size callable when counting starts and cleared in the result callback;
     * while it is true, tapping the clear-cache row only shows a toast.
     */
    private var isCalculating = false
    /**
     * Gate read by deleteFiles: deletion does nothing until the clear-cache confirm button sets
     * this to true.
     */
    private var isClearing = false
    private var dialogView: View? = null // 存储清理缓存弹窗
    /**
     * Created on first use and reused for every later clear; it cannot be cancelled by touch or
     * back, so it stays up until dismissLoadingDialog runs.
     */
    private var loadingDialog: Dialog? = null
    /**
     * The clear-cache row itself; both background jobs write their result into its rightText,
     * which the list shows after notifyDataSetChanged.
     */
    private var cacheInfo: SettingInfo? = null

    private var adapter: MultiSettingAdapter? = null
    private var mCacheCell: LuxBaseCell? = null
    /**
     * Local rows, filled by initExtra and handed to MultiSettingAdapter in initView.
     */
    private val settingInfos = ArrayList<SettingInfo>()


    override fun getLayoutId(): Int {
        return layoutId;
    }

    /**
     * Runs the ARouter injection for this activity before fetching the view model from a provider
     * scoped to it.
     */
    override fun createViewModel() {
        super.createViewModel()
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this).get(AboutUsViewModel::class.java)
    }

    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.let {
            ToolbarHelper.setup(it, this)
        }
        luxToolbar?.let {
            it.setTitle(R.string.setting_title)
        }
    }

    /**
     * The add order here is the display order of the local rows; only the clear-cache row is also
     * kept in a field, so the later size and clear results can be written into it.
     */
    override fun initExtra(bundle: Bundle) {
        super.initExtra(bundle)
        settingInfos.add(createSettingInfo("accountSafety", "accountSafety", "账号与安全", ServerUrls.getSedanUrl(), "账号"))
        settingInfos.add(createSettingInfo("teenPage", "teenPage", ColorUtils.getString(R.string.setting_teen) ?: "", "/teeny/status", "账号"))
        settingInfos.add(createSettingInfo("", "privacyPage", ColorUtils.getString(R.string.setting_privacy) ?: "", "/about/commonSetting", "隐私消息"))
        settingInfos.add(
            createSettingInfo(
                "msgNotifyPage",
                "msgNotifyPage",
                ColorUtils.getString(R.string.setting_message_notify) ?: "",
                "/about/commonSetting",
                "隐私消息"
            )
        )
        settingInfos.add(createSettingInfo("", "", ColorUtils.getString(R.string.setting_net_diagnose) ?: "", "/about/netDiagnose"))
        settingInfos.add(createSettingInfo("", "", ColorUtils.getString(R.string.setting_system_permission) ?: "", "https://h5.example/pandora/2673"))
        val aboutUsInfo = createSettingInfo("aboutUs", "aboutUs", ColorUtils.getString(R.string.setting_about_us) ?: "", "/about/aboutUs")
        // Puts the app version on the right of the about row through a format string.
        aboutUsInfo.rightText = getString(R.string.setting_vension_name, DeviceInfo.getVersionName())
        settingInfos.add(aboutUsInfo)
        cacheInfo = createSettingInfo("clearCache", "clearCache", "清除缓存", "")
        cacheInfo?.id = "clearCache"
        settingInfos.add(cacheInfo!!)
        settingInfos.add(createSettingInfo("", "", ColorUtils.getString(R.string.setting_help_center) ?: "", ServerUrls.getHelpUrl()))
    }

    /**
     * Every local row gets the same rightSlip module type; groupName stays null unless given, as
     * for the last five rows added in initExtra.
     */
    private fun createSettingInfo(key: String, id: String, title: String, schema: String, groupName: String? = null): SettingInfo {
        val settingInfo = SettingInfo(key, id)
        settingInfo.moduleType = "rightSlip"
        settingInfo.title = title
        settingInfo.schema = schema
        settingInfo.groupName = groupName
        return settingInfo
    }

    override fun initView() {
        super.initView()
        // The logout button is built in code and added as the list footer near the end of this
        // method, so it sits below the rows.
        val tvLoginOut = TextView(this)
        tvLoginOut.text = "退出登录"
        tvLoginOut.setTopMargin(DensityUtils.dp2px(8))
        tvLoginOut.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50))
        tvLoginOut.setTextColor(ColorUtils.getColor(R.color.color_1C99FE))
        tvLoginOut.setTextSize(TypedValue.COMPLEX_UNIT_PX, ColorUtils.getDimension(R.dimen.font_14))
        tvLoginOut.gravity = Gravity.CENTER
        tvLoginOut.background = ColorUtils.getDrawable(R.color.white)
        // Tapping asks for confirmation; the positive button dismisses the dialog only if the
        // activity is still alive, but calls logout either way.
        tvLoginOut.setOnClickListener {
            MessageDialogBuilder(this)
                .setMessage(ColorUtils.getString(R.string.setting_exit_confirm_message))
                .setPositiveButton(ColorUtils.getString(R.string.setting_exit_confrim), DialogInterface.OnClickListener { dialogInterface, i ->
                    if (!FragmentUtils.isActivityFinished(this)) {
                        dialogInterface.dismiss()
                    }
                    logout()
                })
                .setNegativeButton(ColorUtils.getString(R.string.setting_cancel), null).show()
        }
        adapter = MultiSettingAdapter(settingInfos)
        // Clicks are routed by the row's id and schema, not by position, so they still match after
        // initViewModel inserts rows at index 0.
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, SectionViewHolder>?, view: View, position: Int) {
                val setting = adapter?.getItem(position) as? SettingInfo
                // The clear-cache row is refused while the size is still being counted; otherwise
                // it opens the confirm dialog.
                if (setting?.id == "clearCache") {
                    if (isCalculating) {
                        LuxToast.showIconFont(getString(R.string.setting_loading_message))
                        return
                    }
                    // Keeps the clicked cell of the clear-cache row.
                    mCacheCell = view.findViewById<LuxBaseCell>(R.id.setting_cell)
                    showClearCacheConfirm()
                } else {
                    // Any other row with a non-empty schema is opened through ARouter with its key
                    // passed as pageKey; rows with an empty schema do nothing.
                    setting?.schema?.let {
                        if (!TextUtils.isEmpty(it)) {
                            ARouter.getInstance().build(it).withString("pageKey", setting.key).navigation()
                        }
                    }
                }
            }
        })
        adapter?.addFooterView(tvLoginOut)
        val recyclerView = findViewById<RecyclerView>(R.id.listViewSetting)
        recyclerView.adapter = adapter
        // Starts counting the cache size once the adapter is attached, so the result has a row to
        // land in.
        loadCacheSize()
    }

    override fun initViewModel() {
        super.initViewModel()
        // Requests the settingPage rows, then observes the live data tied to this activity's
        // lifecycle.
        viewModel?.loadSettings("settingPage")
        viewModel?.settingListLiveData?.observe(this, object : Observer<List<SettingInfo>> {
            override fun onChanged(t: List<SettingInfo>) {
                updateSettings(t)
            }

            private fun updateSettings(t: List<SettingInfo>?) {
                // Returns when the list is null or empty; otherwise the whole list goes to addData
                // at index 0, ahead of the local rows.
                if (t?.isEmpty() != false) {
                    return
                }
                adapter?.addData(0, t)
            }
        })
    }

    /**
     * Starts the server logout with a LogoutSubscriber and then logs out locally through
     * AccountService right away, without waiting for the server reply.
     */
    private fun logout() {
        UserService.logout().subscribeWith(LogoutSubscriber())
        AccountService.getInstance().logout()
    }


    /**
     * 加载缓存的值
     */
    private fun loadCacheSize() {
        // The callable walks the directories on the scheduler chosen by ioToMain and the result
        // callback runs on the other one; the subscription is handed to register.
        register(Flowable.fromCallable(object : Callable<String> {
            @Throws(Exception::class)
            override fun call(): String {
                isCalculating = true
                var dataSize: Long = 0
                var cacheSize: Long = 0
                // Each directory is counted in its own try, so a failure in one still leaves the
                // other's total; a null external cache dir throws on !! and is caught, counting as
                // 0.
                try {
                    dataSize = this@SettingActivity.getDirSize(EnvironmentService.getInstance().getContext().getCacheDir().toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    cacheSize = this@SettingActivity.getDirSize(EnvironmentService.getInstance().getContext().getExternalCacheDir()!!.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Sums both directories and formats them in megabytes (unit 3).
                return formatSize(dataSize + cacheSize, 3)
            }
        })
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ResultCallback<String> {
                override fun accept(totalSize: String?) {
                    // The result is only applied while FragmentUtils.isActivityFinished reports
                    // the activity as not finished.
                    if (!FragmentUtils.isActivityFinished(this@SettingActivity)) {
                        isCalculating = false
                        cacheInfo?.rightText = totalSize
                        adapter?.notifyDataSetChanged()
                    }
                }
            }, CacheSizeErrorHandler))
    }

    /**
     * 计算文件夹大小
     *
     * @param path 目录路径
     * @return 大小
     */
    private fun getDirSize(path: String): Long {
        // Delegates the byte count of the given path to FileUtils.calculateSize.
        val rootPath = File(path)
        return FileUtils.calculateSize(rootPath)
    }

    /**
     * 格式化文件大小单位(B----G)
     *
     * @param size 带格式化的文件大小
     * @param unit 需要格式化到的单位
     * @return 格式化后的文件大小
     */
    private fun formatSize(size: Long, unit: Int): String {
        // The pattern keeps two decimals and at least one integer digit, so 0 bytes becomes 0.00.
        val df = DecimalFormat("#0.00")
        var fileSize = size.toDouble()
        var fileSizeString = ""
        // Divides by 1024 once per step above bytes: 3145728 bytes at unit 3 gives
        // 3145728/1024/1024 = 3.0, printed as 3.00M; 1536 bytes at unit 2 gives 1.50K.
        when (unit) {
            1 -> {
                fileSize = fileSize / 1
                fileSizeString = df.format(fileSize) + "B"
            }
            2 -> {
                fileSize = fileSize / (1 shl 10)
                fileSizeString = df.format(fileSize) + "K"
            }
            3 -> {
                fileSize = fileSize / (1 shl 10) / (1 shl 10)
                fileSizeString = df.format(fileSize) + "M"
            }
            4 -> {
                fileSize = fileSize / (1 shl 10) / (1 shl 10) / (1 shl 10)
                fileSizeString = df.format(fileSize) + "G"
            }
            else -> {
                fileSize = fileSize / (1 shl 10) / (1 shl 10)
                fileSizeString = df.format(fileSize) + "M"
            }
        }
        return fileSizeString
    }

    /**
     * 显示确认清除缓存对话框
     */
    private fun showClearCacheConfirm() {
        // Only the positive button starts clearing; it sets isClearing first because deleteFiles
        // returns without deleting while the flag is false.
        MessageDialogBuilder(this)
            .setMessage(ColorUtils.getString(R.string.setting_clear_message))
            .setPositiveButton(ColorUtils.getString(R.string.setting_exit_confrim), DialogInterface.OnClickListener { dialogInterface, i ->
                isClearing = true
                showLoadingDialog()
                clearCacheAsync()
            })
            .setNegativeButton(ColorUtils.getString(R.string.setting_cancel), null).show()
    }

    /**
     * 显示清除缓存的loading对话框
     */
    private fun showLoadingDialog() {
        // 创建loading视图
        if (dialogView == null) {
            // Inflated once with a translucent rounded background and the common loading text;
            // later calls reuse it.
            dialogView = LayoutInflater.from(this).inflate(R.layout.view_common_dialog_loading, null)
            dialogView?.background =
                LuxShapeBuilder().setSolidColor(Color.parseColor("#B0FDFEFF")).setCornerRadius(radius = DensityUtils.dp2px(11)).build()
            dialogView?.findViewById<TextView>(R.id.mLoadingText)?.setText(getString(R.string.common_loading))

        }

        // The dialog wraps the stored view and is made non-cancellable so it cannot be closed
        // while files are being deleted.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createCenteredDialog(this, dialogView)
            loadingDialog?.setCanceledOnTouchOutside(false)
            loadingDialog?.setCancelable(false)
        }

        loadingDialog?.show()
    }

    /**
     * 异步清除缓存
     */
    private fun clearCacheAsync() {
        // Deletes the contents of the internal and external cache directories but not the
        // directories themselves, since the top call passes false for shouldDeleteSelf.
        Flowable.fromCallable(object : Callable<Boolean> {
            @Throws(Exception::class)
            override fun call(): Boolean {
                try {
                    this@SettingActivity.deleteFiles(EnvironmentService.getInstance().getContext().getCacheDir().toString(), false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // A null external cache dir throws on !! and is caught, so the job still
                    // reports success after clearing the internal one.
                    this@SettingActivity.deleteFiles(EnvironmentService.getInstance().getContext().getExternalCacheDir()!!.toString(), false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(object : ResultCallback<Boolean> {
            override fun accept(success: Boolean?) {
                // The size is set to 0.00M directly, matching the megabyte format of formatSize,
                // instead of counting again.
                if (!FragmentUtils.isActivityFinished(this@SettingActivity)) {
                    dismissLoadingDialog()
                    cacheInfo?.rightText = "0.00M"
                    adapter?.notifyDataSetChanged()
                }
            }
        }, CacheClearErrorHandler)
    }

    /**
     * 遍历删除目录下所有文件
     *
     * @param path 需要删除的目录路径
     */
    private fun deleteFiles(path: String, shouldDeleteSelf: Boolean) {
        // Returns at once unless the confirm button has set isClearing; the check repeats on every
        // recursive call.
        if (!isClearing) {
            return
        }
        if (!TextUtils.isEmpty(path)) {
            try {
                val root = File(path)
                // Children are handled first, each with shouldDeleteSelf true: for cache/a/b.txt,
                // b.txt is deleted, then a is deleted if now empty, and cache itself stays.
                if (root.isDirectory) {
                    root.listFiles()?.forEach {
                        deleteFiles(it.absolutePath, true)
                    }
                }

                // Plain files are deleted outright; a directory is deleted only when it lists no
                // entries after the recursion, so one whose child could not be removed stays.
                if (shouldDeleteSelf) {
                    if (!root.isDirectory) {
                        root.delete()
                    } else if (root.listFiles().isNullOrEmpty()) {
                        root.delete()
                    }
                }
            } catch (e: Exception) {
                // An exception at one level is caught here, so the caller's loop goes on with the
                // next sibling.
                e.printStackTrace()
            }
        }
    }

    /**
     * 关闭loading对话框
     */
    private fun dismissLoadingDialog() {
        // Dismisses only when the dialog exists and is showing.
        loadingDialog?.let {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        }
    }

    override fun needToolBar(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
