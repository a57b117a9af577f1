package com.bx.wallet.ui.mywallet

import android.net.Uri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wallet.viewmodel.AssetGroupViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.wallet.R
import com.bx.wallet.ui.mywallet.model.WalletAssetItem
import com.mt.teenager.BXBaseActivity
import com.mt.teenager.enableLeftBack

/**
 * 我的钱包 (route /mine/wallet): the user's asset groups from the wallet home, refreshed each time
 * the page shows, so a balance changed by a recharge is seen on return. A tapped asset opens its
 * scheme.
 */
class WalletActivity : BXBaseActivity(), WalletItemClickListener {

    private val adapter = WalletAssetGroupAdapter(this)
    private lateinit var viewModel: AssetGroupViewModel

    override fun getLayoutId(): Int = R.layout.wallet_activity_my_wallet

    override fun needToolBar(): Boolean = true

    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.let {
            it.enableLeftBack(this)
            it.setTitle(R.string.wallet_my_wallet_title)
        }
    }

    override fun initView() {
        super.initView()
        val recyclerView = findViewById<RecyclerView>(R.id.wallet_asset_groups)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        viewModel = ViewModelProvider(this).get(AssetGroupViewModel::class.java)
        // A failed load posts null, which keeps the groups already shown.
        viewModel.assetGroups.observe(this, Observer { groups ->
            if (groups != null) {
                adapter.setNewData(groups)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadAssetGroups()
    }

    override fun onItemClick(item: WalletAssetItem) {
        val scheme = item.scheme
        if (!scheme.isNullOrEmpty()) {
            ARouter.getInstance().build(Uri.parse(scheme)).navigation(this)
        }
    }
}
