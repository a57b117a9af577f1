/*
 * Shows a server-supplied list of permission settings, where each row says whether the matching
 * Android permission is granted and lets the user request it, open the app's system details page,
 * or follow a route. initView sets up the SmartRecycleView. The list's loader fetches the rows,
 * the data callback filters them and sets dataLoaded, and each bind calls isPermissionGranted and
 * caches the result in permissionStates. The click handler then reads that cache to choose between
 * a runtime request and the system details page. createViewModel must run before rows bind, since
 * it creates rxPermissions and the cache. onResume binds the rows again so changes made in system
 * settings show up.
 */
package com.mt.aboutme.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.multitype.ItemClickListener
import adapter.multitype.ItemViewHolder
import adapter.multitype.LayoutItemDelegate
import aboutme.R
import aboutme.api.UserService
import app.overlay.OverlayPermission
import app.toast.LuxToast
import cityselect.ToolbarHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.SmartRecycleView
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.net.response.PermissionSetting
import com.mt.repository.base.MTBaseActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.lux.utils.ResourceUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.setTopPadding
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import permission.request.PermissionRequester

class PermissionSettingActivity : MTBaseActivity() {

    private val layoutId: Int = R.layout.act_permission_setting
    /**
     * Maps each permission key to the granted state seen at its last bind. Only non-COMMON rows
     * write to it. requestPermissionsFor reads it, so a row already shown as granted opens the
     * details page instead of starting a request.
     */
    private var permissionStates: HashMap<String?, Boolean>? = null
    /**
     * Set up in createViewModel. While it is null, every rxPermissions check in
     * isPermissionGranted falls back to false.
     */
    private var rxPermissions: RxPermissions? = null
    /**
     * Becomes true only after the first load has delivered rows. Until then onResume does not
     * rebind, because the list has nothing to refresh.
     */
    private var dataLoaded: Boolean = false


    override fun getLayoutId(): Int = layoutId

    override fun createViewModel() {
        AppMethodBeat.i(83896)
        super.createViewModel()
        rxPermissions = RxPermissions(this)
        permissionStates = HashMap()
        AppMethodBeat.o(83896)
    }

    override fun initToolbar() {
        AppMethodBeat.i(83906)
        super.initToolbar()
        luxToolbar?.setTitle(ResourceUtils.getString(R.string.permission_setting_title))?.let { toolbar ->
            ToolbarHelper.setup(toolbar, this)
        }
        AppMethodBeat.o(83906)
    }

    override fun initView() {
        AppMethodBeat.i(83928)
        super.initView()

        // Refresh and load-more are turned off, so the list holds exactly the one batch delivered
        // to setOnDataLoaded.
        findViewById<SmartRecycleView>(R.id.smartListView)
            .enableRefresh(false)
            .enableLoadMore(false)
            .configRecyclerView(ListPaddingSetter)
            .addItemDelegate(object : LayoutItemDelegate<PermissionSetting>(R.layout.item_permissions) {
                // Does the full bind: title, subtitle and description. COMMON rows get a fixed
                // subtitle, and every other row gets one from the live permission check.
                override fun bindViewHolder(holder: ItemViewHolder, data: PermissionSetting, position: Int) {
                    AppMethodBeat.i(83710)
                    super.bindViewHolder(holder, data, position)
                    val cell = holder.findView<LuxBaseCell>(R.id.cell)
                    cell?.title = data.title
                    val tvDesc = holder.findView<TextView>(R.id.tv_desc)
                    // COMMON rows are not tied to a permission, so they skip bindSubTitle and
                    // never enter permissionStates.
                    if (data.key == "COMMON") {
                        cell?.setSubTitle("去查看")
                        tvDesc?.text = data.desc
                    } else {
                        bindSubTitle(data, cell)
                        tvDesc?.text = data.desc
                    }
                    val desc = data.desc
                    // Hides the description view when desc is null, empty or only whitespace.
                    tvDesc?.let { it.setVisible(!desc.isNullOrBlank()) }

                    // These are the two views whose ids, R.id.cell and R.id.tv_desc, the click
                    // listener below tells apart.
                    holder.addRegisteredView(cell as? View)
                    holder.addRegisteredView(tvDesc as? View)
                    AppMethodBeat.o(83710)
                }

                // This payload bind runs after a grant calls notifyItemChanged with
                // "permissionPayload". It refreshes only the subtitle and the cached state,
                // leaving title and description as they are.
                override fun bindViewHolderWithPayloads(holder: ItemViewHolder, data: PermissionSetting, position: Int, payloads: List<Any>) {
                    AppMethodBeat.i(83717)
                    super.bindViewHolderWithPayloads(holder, data, position, payloads)
                    val cell = holder.findView<LuxBaseCell>(R.id.cell)
                    bindSubTitle(data, cell)
                    AppMethodBeat.o(83717)
                }

                /**
                 * 根据权限状态设置副标题，并记录该权限是否已开启
                 */
                private fun bindSubTitle(data: PermissionSetting, cell: LuxBaseCell?) {
                    AppMethodBeat.i(83728)
                    // Example: a "CALENDAR" row counts as open only if both calendar permissions
                    // are granted. If either is missing, the row shows the go-to-settings subtitle
                    // and false is cached.
                    val isOpen: Boolean = isPermissionGranted(data.key)
                    cell?.setSubTitle(if (isOpen) "已开启" else "去设置")
                    permissionStates?.put(data.key, isOpen)
                    AppMethodBeat.o(83728)
                }
            })
            .setOnItemClickListener(object : ItemClickListener {
                override fun onItemClick(view: View, viewHolder: ItemViewHolder, item: Any?) {
                    AppMethodBeat.i(83766)
                    // Items that are not PermissionSetting are ignored.
                    if (item !is PermissionSetting) {
                        AppMethodBeat.o(83766)
                        return
                    }
                    if (view?.id == R.id.cell) {
                        // A COMMON row navigates through ARouter to its scheme. If the scheme is
                        // empty, the click does nothing and never reaches the permission path.
                        if (item.key == "COMMON") {
                            if (TextUtils.isEmpty(item.scheme)) {
                                AppMethodBeat.o(83766)
                                return
                            } else {
                                ARouter.getInstance().build(item.scheme).navigation()
                                AppMethodBeat.o(83766)
                                return
                            }
                        }
                        // The layout position is passed on so that a later grant can refresh just
                        // this row through the payload bind.
                        handlePermissionClick(item.key, viewHolder.layoutPosition)
                        AppMethodBeat.o(83766)
                        return
                    } else if (view?.id == R.id.tv_desc) {
                        // A click on the description navigates only when a scheme is set.
                        // Otherwise it falls through and does nothing.
                        if (!TextUtils.isEmpty(item.scheme)) {
                            ARouter.getInstance().build(item.scheme).navigation()
                            AppMethodBeat.o(83766)
                            return
                        }
                    }
                    AppMethodBeat.o(83766)
                }

                private fun handlePermissionClick(key: String?, position: Int) {
                    AppMethodBeat.i(83789)
                    // The overlay permission is requested through OverlayPermission rather than a
                    // runtime request. Its new state is picked up when onResume binds the rows
                    // again.
                    if ("FLOATING_WINDOW" == key) {
                        OverlayPermission.requestOverlayPermission(this@PermissionSettingActivity)
                        AppMethodBeat.o(83789)
                        return
                    }
                    // Maps the key to the permissions to request. An unknown key gives an empty
                    // array, which requestPermissionsFor turns into opening the app details page.
                    val permission = when (key) {
                        "LOCATION" -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                        "CALL" -> arrayOf(
                            Manifest.permission.CALL_PHONE
                        )
                        "FILE" -> arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        "PHONE" -> arrayOf(
                            Manifest.permission.READ_PHONE_STATE
                        )
                        "CALENDAR" -> arrayOf(
                            Manifest.permission.WRITE_CALENDAR,
                            Manifest.permission.READ_CALENDAR
                        )
                        "MICROPHONE" -> arrayOf(Manifest.permission.RECORD_AUDIO)
                        "CAMERA" -> arrayOf(
                            Manifest.permission.CAMERA
                        )
                        else -> emptyArray()
                    }
                    requestPermissionsFor(key, permission, position)
                    AppMethodBeat.o(83789)
                }

                private fun requestPermissionsFor(key: String?, permissions: Array<String>, position: Int) {
                    AppMethodBeat.i(83790)
                    // The details page opens in three cases: the cached state says granted, there
                    // is nothing to request, or the API level is below 23, where runtime
                    // permission requests do not exist.
                    if (permissionStates?.get(key) == true || permissions.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        openAppDetails()
                        AppMethodBeat.o(83790)
                        return
                    }
                    // Only the first permission is checked for a rationale. Example: if it is
                    // false before the request and still false after a denial, no dialog was
                    // possible, and the app details page opens. If it is true afterwards, the user
                    // simply declined and nothing more happens.
                    val isByAngAdd = shouldShowRequestPermissionRationale(permissions[0])
                    PermissionRequester.requestPermissions(
                        this@PermissionSettingActivity,
                        "bxSetting",
                        permissions
                    ) { isGranted ->
                        AppMethodBeat.i(83744)
                        // A grant refreshes only the clicked row, through the payload bind, so its
                        // subtitle and cache update.
                        if (isGranted) {
                            // 授权成功
                            findViewById<SmartRecycleView>(R.id.smartListView).adapter.notifyItemChanged(
                                position,
                                "permissionPayload"
                            )
                        } else if (!isByAngAdd && !shouldShowRequestPermissionRationale(permissions[0])) {
                            // 被拒绝且系统弹窗不会再弹出，跳转应用详情页
                            openAppDetails()
                        }
                        AppMethodBeat.o(83744)
                    }
                    AppMethodBeat.o(83790)
                }
            })
            .setDataSource(this, PermissionSettingLoader())
            .setOnDataLoaded { list: ArrayList<PermissionSetting> ->
                AppMethodBeat.i(83820)
                // Rows for which isPermissionValid returns false are dropped before display.
                val items = list.filter { it.isPermissionValid(it.key) }
                findViewById<SmartRecycleView>(R.id.smartListView)
                    .setData(items)
                // From here on, onResume refreshes the list.
                dataLoaded = true
                AppMethodBeat.o(83820)
            }
            .load()
        AppMethodBeat.o(83928)
    }

    override fun needToolBar(): Boolean {
        return true
    }

    /**
     * Answers from live checks, not from permissionStates. For CALENDAR, both permissions must be
     * granted. Unknown keys, including COMMON, give false.
     */
    private fun isPermissionGranted(key: String?): Boolean {
        AppMethodBeat.i(83973)
        val granted = when (key) {
            "LOCATION" -> rxPermissions?.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) ?: false
            "FLOATING_WINDOW" -> OverlayPermission.isOverlayGranted()
            "CALL" -> rxPermissions?.isGranted(Manifest.permission.CALL_PHONE) ?: false
            "FILE" -> rxPermissions?.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) ?: false
            "PHONE" -> rxPermissions?.isGranted(Manifest.permission.READ_PHONE_STATE) ?: false
            "CALENDAR" -> (rxPermissions?.isGranted(Manifest.permission.WRITE_CALENDAR)
                    ?: false) && (rxPermissions?.isGranted(Manifest.permission.READ_CALENDAR) ?: false)
            "MICROPHONE" -> rxPermissions?.isGranted(Manifest.permission.RECORD_AUDIO) ?: false
            "CAMERA" -> rxPermissions?.isGranted(Manifest.permission.CAMERA) ?: false
            else -> false
        }
        AppMethodBeat.o(83973)
        return granted
    }

    /**
     * Opens the system details page for this app's package. If starting the activity throws, a
     * toast asks the user to open the app management page, and the stack trace is printed.
     */
    private fun openAppDetails() {
        AppMethodBeat.i(83985)
        try {
            startActivity(Intent().apply {
                action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                data = Uri.parse("package:" + packageName)
            })
        } catch (e: Exception) {
            LuxToast.showIconFont("请打开应用管理页面进行设置")
            e.printStackTrace()
        }
        AppMethodBeat.o(83985)
    }

    /**
     * Runs on return from system settings or a permission dialog.
     */
    override fun onResume() {
        AppMethodBeat.i(83992)
        super.onResume()
        if (dataLoaded) {
            // Feeds the adapter's current items back into the list so the rows bind again. Binding
            // makes bindSubTitle re-read each permission and update the cache.
            findViewById<SmartRecycleView>(R.id.smartListView).reset()
            findViewById<SmartRecycleView>(R.id.smartListView).setData(findViewById<SmartRecycleView>(R.id.smartListView).adapter.getItems())
        }
        AppMethodBeat.o(83992)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Adds 8dp of top padding. Turning off clipToPadding lets rows scroll into the padded area
     * instead of being cut off at it.
     */
    private object ListPaddingSetter : (RecyclerView) -> Unit {
        override fun invoke(view: RecyclerView) {
            AppMethodBeat.i(83676)
            view.setTopPadding(DensityUtils.dp(8))
            view.setClipToPadding(false)
            AppMethodBeat.o(83676)
        }
    }

    /**
     * The list's data source. Each call returns a fresh Flowable from
     * UserService.getPrivacySettings, and setOnDataLoaded receives the rows it emits.
     */
    private class PermissionSettingLoader : () -> Flowable<ResponseResult<List<PermissionSetting>>> {
        override fun invoke(): Flowable<ResponseResult<List<PermissionSetting>>> {
            AppMethodBeat.i(83798)
            val call = loadPermissions()
            AppMethodBeat.o(83798)
            return call
        }

        private fun loadPermissions(): Flowable<ResponseResult<List<PermissionSetting>>> {
            AppMethodBeat.i(83800)
            val call = UserService.getPrivacySettings()
            AppMethodBeat.o(83800)
            return call
        }
    }

}
