/*
 * Shows the signed-in user's linked third-party accounts and lets the user bind or unbind WeChat
 * (type 1) or QQ (type 2). initView sets up a list whose data source fetches the accounts and
 * whose load callback filters and marks them before display. Tapping a row opens a confirm dialog.
 * Confirming an unbind calls the unbind request. Confirming a bind starts a third-party login: QQ
 * returns through onActivityResult and the shared presenter to onQQLoginComplete, and WeChat
 * binding starts from an event-bus event. Every successful bind or unbind saves user info locally
 * and reloads the list.
 */
package com.mt.aboutme.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.mt.teenager.BXBaseActivity
import cityselect.ToolbarHelper
import com.bx.core.event.TextPairEvent
import com.bx.core.utils.DialogUtils
import com.bx.core.utils.DialogUtils.DialogListener
import com.bx.core.utils.JsonUtil
import com.bx.core.utils.StringUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.thirdparty.thirdLogin.ThirdLoginAdapter
import com.bx.thirdparty.thirdLogin.ThirdLoginCallback
import com.bx.thirdparty.thirdLogin.ThirdLoginPresenter
import com.bx.thirdparty.thirdLogin.ThirdLoginView
import com.bx.thirdparty.thirdLogin.QqLoginManager
import com.bx.thirdparty.thirdLogin.WechatLoginManager
import com.bx.user.net.model.ThirdPartyAccount
import com.mt.repository.model.AssociateInfoModel
import com.mt.repository.model.BaseUserInfo
import com.tencent.tauth.Tencent
import com.elralix.net.lift.ResultSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.LuxLine

import adapter.multitype.ItemChildClickListener
import adapter.multitype.ItemViewHolder
import adapter.multitype.LayoutItemDelegate
import adapter.multitype.MultiTypeAdapter

import app.toast.LuxToast
import aboutme.api.UserService
import user.UserManager
import passport.AssociateRepository

import kotlinx.android.synthetic.main.activity_account.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import kotlin.Lazy

/**
 * <p>
 * 绑定管理
 */
class AccountActivity : BXBaseActivity(), ThirdLoginView, ThirdLoginCallback {

    /**
     * One presenter instance serves both the QQ login call and the forwarding of QQ results in
     * handleLoginResult. That same instance has to handle both steps of one login.
     */
    private val presenterLazy: Lazy<ThirdLoginPresenter>

    /**
     * The presenter receives this activity as both its view and its callback. The lazy wrapper
     * means it is only constructed on the first getLoginPresenter call, after construction has
     * finished.
     */
    init {
        AppMethodBeat.i(87653)
        presenterLazy = lazy {
            AppMethodBeat.i(87470)
            val value = ThirdLoginPresenter(this, this)
            AppMethodBeat.o(87470)
            value
        }
        AppMethodBeat.o(87653)
    }

    override fun getLayoutId(): Int {
        val layout = R.layout.activity_account
        return layout
    }

    /**
     * Registration here pairs with the unregister in onDestroy. onWXLoginEvent only receives
     * events between those two points.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(87526)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        AppMethodBeat.o(87526)
    }

    override fun initToolbar() {
        AppMethodBeat.i(87535)
        super.initToolbar()
        // The safe call skips toolbar setup entirely when luxToolbar is null.
        luxToolbar?.run {
            setImmersionType(0)
            val activity: BaseActivity = this@AccountActivity
            ToolbarHelper.setup(this, activity)
            setTitle(R.string.mt_account_title)
        }
        AppMethodBeat.o(87535)
    }

    override fun initView() {
        AppMethodBeat.i(87546)
        super.initView()

        // Pull-to-refresh and load-more are off, so the list only fetches when load() is called.
        // That happens once here and again from loadFirstPage.
        rv_third_accounts.enableRefresh(false).enableLoadMore(false)
                .apply { createAdapter() }
                .setDataSource(this, {
                    AppMethodBeat.i(87376)
                    val request = UserService.getThirdPartyAccounts()
                    AppMethodBeat.o(87376)
                    request
                })
                .setOnDataLoaded<ThirdPartyAccount> { accountList: List<ThirdPartyAccount> ->
                    AppMethodBeat.i(87427)
                    //Google Play 渠道屏蔽微信、QQ
                    val temp =
                            if (EnvironmentService.getInstance().versionName == "bx-google-play") {
                                // For example, on the bx-google-play version a server list of
                                // WeChat, QQ and one other account keeps only the other account,
                                // which then gets no bottom line. Matching is by display name, so
                                // an account whose unionName differs from these strings is not
                                // removed.
                                accountList.filter { account ->
                                    account.unionName != "微信" && account.unionName != "QQ"
                                }
                            } else {
                                accountList
                            }
                    // Every row first gets a divider, then the last row's divider is cleared. For
                    // an empty list lastOrNull is null, so nothing is cleared and setData receives
                    // the empty list.
                    temp.forEach {
                        it.showBottomLine = true
                    }
                    temp.lastOrNull()?.showBottomLine = false
                    rv_third_accounts.setData(temp)
                    AppMethodBeat.o(87427)
                }.load()
        AppMethodBeat.o(87546)

    }

    /**加绑绑定之后重新加载数据*/
    private fun loadFirstPage() {
        AppMethodBeat.i(87550)
        // This reuses the data source and onDataLoaded set in initView, so the channel filter and
        // divider marking run again on the fresh result.
        rv_third_accounts.load()
        AppMethodBeat.o(87550)
    }

    private fun createAdapter(): MultiTypeAdapter {
        AppMethodBeat.i(87554)
        // A single delegate binds every item to item_third_account. Items that are not
        // ThirdPartyAccount are skipped by the safe cast, and their views are left unchanged.
        val adapter = rv_third_accounts.adapter.registerItemType(LayoutItemDelegate<Any?>(R.layout.item_third_account) { data: Any?, _: Int ->
            AppMethodBeat.i(87351)
            (data as? ThirdPartyAccount)?.run {
                findView<YppImageView>(R.id.iv_union_icon)?.run {
                    setPlaceholderResource(
                            //1-微信，2-QQ
                            if (unionType == 1) {
                                R.drawable.icon_union_wechat
                            } else {
                                R.drawable.icon_union_default
                            }
                    )?.load(unionIcon)
                }
                findView<TextView>(R.id.tv_union_name)?.text = unionName
                findView<TextView>(R.id.tv_user_name)?.run {
                    text = userName
                    setTextColor(
                            if (bind == true) {
                                ColorUtils.getColor(R.color.text_bound)
                            } else {
                                ColorUtils.getColor(R.color.text_unbound)
                            }
                    )
                }
                findView<LuxLine>(R.id.line_bottom)?.setVisible(showBottomLine)
            }
            AppMethodBeat.o(87351)
        }).apply {
            setOnItemClickListener(object : ItemChildClickListener {
                override fun onItemChildClick(holder: ItemViewHolder, data: Any) {
                    AppMethodBeat.i(87312)
                    (data as? ThirdPartyAccount)?.run {
                        // A type other than 1 or 2 falls through the when, so tapping that row
                        // does nothing. The type is passed on as a string to the dialogs.
                        when (this.unionType) {
                            //1-微信，2-QQ
                            1 -> {
                                if (bind == true) {
                                    showUnbindDialog("1")
                                } else {
                                    showBindDialog("1")
                                }
                            }
                            2 -> {
                                if (bind == true) {
                                    showUnbindDialog("2")
                                } else {
                                    showBindDialog("2")
                                }
                            }
                        }
                    }
                    AppMethodBeat.o(87312)
                }
            })
        }
        AppMethodBeat.o(87554)
        return adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(87556)
        //QQ登录返回值转换
        super.onActivityResult(requestCode, resultCode, data)
        // -1 equals Activity.RESULT_OK, so cancelled or failed results are never forwarded. Only
        // request code 11101 is passed to handleLoginResult.
        if (-1 == resultCode) {
            when (requestCode) {
                11101 -> {
                    handleLoginResult(requestCode, resultCode, data)
                }
            }
        }
        AppMethodBeat.o(87556)
    }

    /**解绑*/
    //1-微信，2-QQ
    private fun showUnbindDialog(unionType: String) {
        AppMethodBeat.i(87571)
        // An unknown type yields an empty app name, so the dialog text is formatted with a blank
        // in place of the app name.
        val thirdAppTitle = when (unionType) {
            "2" -> {
                getString(R.string.mt_qq)
            }
            "1" -> {
                getString(R.string.mt_wechat)
            }
            else -> {
                ""
            }
        }
        val title = getString(R.string.mt_unbind_title)
        val s = getString(R.string.mt_unbind_third_app)
        // The app name fills the placeholder in the mt_unbind_third_app format string.
        val content = String.format(s, thirdAppTitle)
        DialogUtils.showCustomDialog(
                this,
                title,
                content,
                getString(R.string.mt_confirm),
                getString(R.string.mt_cancel),
                ColorUtils.getColor(R.color.dialog_text),
                ColorUtils.getColor(R.color.dialog_text),
                ColorUtils.getColor(R.color.dialog_confirm),
                ColorUtils.getColor(R.color.dialog_cancel),
                ColorUtils.getDimension(R.dimen.dialog_unbind).toInt(),
                object : DialogListener {
                    override fun onConfirm() {
                        AppMethodBeat.i(87454)
                        // The unbind request is only sent after the user confirms. Cancelling does
                        // nothing at all.
                        unbindAccount(unionType)
                        AppMethodBeat.o(87454)
                    }

                    override fun onCancel() {
                    }
                })
        AppMethodBeat.o(87571)
    }

    /**绑定*/
    //1-微信，2-QQ
    fun showBindDialog(unionType: String) {
        AppMethodBeat.i(87585)
        val thirdAppTitle = when (unionType) {
            "2" -> {
                getString(R.string.mt_qq)
            }
            "1" -> {
                getString(R.string.mt_wechat)
            }
            else -> {
                ""
            }
        }
        // The title is formatted with this app's launcher label and the third-party app name. The
        // body is left empty.
        val title = getString(R.string.mt_bind_title,
                ColorUtils.getString(applicationContext.applicationInfo.labelRes), thirdAppTitle)
        DialogUtils.showCustomDialog(
                this,
                title,
                "",
                getString(R.string.mt_confirm),
                getString(R.string.mt_cancel),
                ColorUtils.getColor(R.color.dialog_text),
                ColorUtils.getColor(R.color.dialog_text),
                ColorUtils.getColor(R.color.dialog_confirm),
                ColorUtils.getColor(R.color.dialog_cancel),
                ColorUtils.getDimension(R.dimen.dialog_bind).toInt(),
                object : DialogListener {
                    override fun onConfirm() {
                        AppMethodBeat.i(87436)
                        startThirdLogin(unionType)
                        AppMethodBeat.o(87436)
                    }

                    override fun onCancel() {

                    }
                })
        AppMethodBeat.o(87585)
    }

    /**启动第三方登录*/
    //1-微信，2-QQ
    private fun startThirdLogin(unionType: String) {
        AppMethodBeat.i(87592)
        // The QQ path hands the presenter to the manager, so its result must come back through
        // onActivityResult. The WeChat path passes no presenter, and its binding for type 1 starts
        // in onWXLoginEvent instead. Any other type starts no login.
        if (unionType == "2")
            QqLoginManager.getInstance().login(this, getLoginPresenter())
        else if (unionType == "1")
            WechatLoginManager.getInstance().login(object : ThirdLoginAdapter() {

                override fun onShowMessage(content: String) {
                    AppMethodBeat.i(87447)
                    super.onShowMessage(content)
                    LuxToast.showIconFont(content)
                    AppMethodBeat.o(87447)
                }

            })
        AppMethodBeat.o(87592)
    }

    /**
     * Any TextPairEvent posted to the default bus while this activity is registered starts a
     * WeChat bind, using the event's second value as the code. A null event is ignored.
     */
    @Subscribe
    fun onWXLoginEvent(wxLoginEvent: TextPairEvent?) {
        AppMethodBeat.i(87595)
        wxLoginEvent?.run {
            bindAccount("1", second)
        }
        AppMethodBeat.o(87595)
    }

    /**绑定账号*/
    private fun bindAccount(unionType: String, code: String) {
        AppMethodBeat.i(87599)
        // On success, local user info is saved before the list reloads. On failure, only the
        // server message is toasted and the list is left as it was.
        register(AssociateRepository.bindAccount(unionType, code)
                .subscribeWith(object : ResultSubscriber<AssociateInfoModel>(true) {
                    override fun onSuccesses(data: AssociateInfoModel?) {
                        AppMethodBeat.i(87261)
                        super.onSuccesses(data)
                        // Here the code is the WeChat code from the event, or the QQ access token
                        // from onQQLoginComplete.
                        updateUserInfo(unionType, code, data)
                        loadFirstPage()
                        AppMethodBeat.o(87261)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        AppMethodBeat.i(87273)
                        LuxToast.showIconFont(msg)
                        AppMethodBeat.o(87273)
                    }
                }))
        AppMethodBeat.o(87599)
    }

    /**解绑*/
    private fun unbindAccount(unionType: String) {
        AppMethodBeat.i(87603)
        register(AssociateRepository.unbindAccount(unionType)
                .subscribeWith(object : ResultSubscriber<String>(true) {
                    override fun onSuccesses(data: String?) {
                        AppMethodBeat.i(87486)
                        super.onSuccesses(data)
                        // An unbind has no code and no returned model, so it passes an empty code
                        // and null to updateUserInfo.
                        updateUserInfo(unionType, "", null)
                        loadFirstPage()
                        // The !! throws if the string lookup returns null.
                        LuxToast.showIconFont(ColorUtils.getString(R.string.mt_unbind_success)!!)
                        AppMethodBeat.o(87486)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        AppMethodBeat.i(87491)
                        LuxToast.showIconFont(msg)
                        AppMethodBeat.o(87491)
                    }
                }))
        AppMethodBeat.o(87603)
    }

    /**本地保存用户信息*/
    //unionType -- 1-微信，2-QQ
    private fun updateUserInfo(unionType: String, code: String, model: AssociateInfoModel?) {
        AppMethodBeat.i(87608)
        // The BaseUserInfo is fetched before the save and then passed to refresh after it. For a
        // type other than 1 or 2 nothing is saved, but refresh still runs.
        val manager = AccountService.getInstance()
        val baseUserInfo: BaseUserInfo = manager.getService(BaseUserInfo::class.java)
        when (unionType) {
            "2" -> {
                UserManager.saveQqInfo(model)
            }
            "1" -> {
                UserManager.saveWechatInfo(model)
            }
        }
        manager.refresh(baseUserInfo)
        AppMethodBeat.o(87608)
    }

    /**QQ，添加回调，否则onQQLoginComplete方法不会执行*/
    private fun handleLoginResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(87611)
        // The presenter is passed as the listener, and the QQ result is parsed through it.
        Tencent.onActivityResultData(requestCode, resultCode, data, getLoginPresenter())
        AppMethodBeat.o(87611)
    }

    override fun onDestroy() {
        AppMethodBeat.i(87621)
        super.onDestroy()
        // This ends event delivery to onWXLoginEvent once the activity is destroyed.
        EventBus.getDefault().unregister(this)
        AppMethodBeat.o(87621)
    }

    /**QQ*/
    override fun onQQLoginComplete(values: JSONObject) {
        AppMethodBeat.i(87638)
        // All three keys must be present for the bind path to run. If they are present but any
        // value is empty, nothing is sent and no toast appears. An empty object or one missing a
        // key shows the failure toast.
        if (values.length() > 0 && values.has("openid") && values.has("access_token") && values.has("expires_in")) {
            val openid = JsonUtil.getString(values, "openid")
            val accessToken = JsonUtil.getString(values, "access_token")
            val expires_in = JsonUtil.getString(values, "expires_in")
            if (StringUtil.isNotEmpty(openid)
                    && StringUtil.isNotEmpty(accessToken)
                    && StringUtil.isNotEmpty(expires_in)) {
                // The access token is sent as the bind code with type 2. openid and expires_in are
                // only checked, never sent.
                bindAccount("2", accessToken)
            }
        } else {
            LuxToast.showIconFont(ColorUtils.getString(R.string.mt_qq_login_fail)!!)
        }
        AppMethodBeat.o(87638)
    }

    /**
     * This callback has no behaviour beyond the paired AppMethodBeat calls.
     */
    override fun onEvent(context: Context, eventId: String) {
        AppMethodBeat.i(87646)
        AppMethodBeat.o(87646)
    }

    /**
     * Messages from the presenter are shown as an icon toast.
     */
    override fun onShowMessage(content: String) {
        AppMethodBeat.i(87650)
        LuxToast.showIconFont(content)
        AppMethodBeat.o(87650)
    }

    /**
     * The first call builds the presenter through presenterLazy, and later calls return that same
     * instance.
     */
    private fun getLoginPresenter(): ThirdLoginPresenter {
        AppMethodBeat.i(87519)
        val value = presenterLazy.value
        AppMethodBeat.o(87519)
        return value
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun needToolBar(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus changes are passed to AppMethodBeat.at together with this activity.
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {

        /**
         * Both companion init blocks run once, in declaration order, when the class is
         * initialised, so the i call always runs before its matching o call.
         */
        init {
            AppMethodBeat.i(87655)
        }

        init {
            AppMethodBeat.o(87655)
        }
    }
}
