/*
 * Hosts the recharge screen as a single RechargeFragment and passes it the route arguments type,
 * payAmount and scene, which ARouter injects. onCreate injects these first. It then reuses a
 * fragment already attached under its class-name tag or creates and adds a new one. The activity
 * forwards its results to that fragment.
 */
package com.bx.wallet.ui.recharge

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.mt.teenager.BXBaseActivity
import com.bx.soraka.SorakaLifecycle
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.wallet.R

@SorakaLifecycle(pageName = "RechargePage")
class RechargeActivity : BXBaseActivity() {

    /**
     * This is lateinit, so reading it throws UninitializedPropertyAccessException if inject has
     * not set it.
     */
    @Autowired(name = "type")
    lateinit var rechargeType: String

    @JvmField
    @Autowired(name = "payAmount")
    var payAmount: String? = null

    @JvmField
    @Autowired(name = "scene")
    var scene: String? = null

    private var rechargeFragment: RechargeFragment? = null
    override fun getLayoutId(): Int {
        return R.layout.wallet_fragment_recharge_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before newInstance below, which reads rechargeType.
        ARouter.getInstance().inject(this)
        // The tag lookup keeps a restored fragment, so recreation does not add a second copy.
        rechargeFragment = supportFragmentManager.findFragmentByTag(RechargeFragment::class.java.simpleName) as RechargeFragment?
        if (rechargeFragment == null) {
            rechargeFragment = RechargeFragment.newInstance(rechargeType, payAmount, scene)
            if (null != rechargeFragment) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.fragmentContainer, rechargeFragment as Fragment, RechargeFragment::class.java.simpleName)
                transaction.commit()
            }
        }
    }

    /**
     * Every result is forwarded to the hosted fragment, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != rechargeFragment) {
            rechargeFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object
}
