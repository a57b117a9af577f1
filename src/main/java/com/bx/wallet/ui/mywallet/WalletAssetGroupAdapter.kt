/*
 * Binds each asset group to a row that holds a title and a nested vertical list, and gives that
 * list its own WalletAssetItemAdapter fed from the group's items. Child clicks inside the nested
 * list are mapped back by position to the group's item and passed to the WalletItemClickListener
 * given at construction. One spacing decoration is shared by every nested list.
 */
package com.bx.wallet.ui.mywallet

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bx.basewallet.recharge.SpaceItemDecoration
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.wallet.R
import com.bx.wallet.ui.mywallet.model.WalletAssetGroup
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.SectionViewHolder
import com.velvatra.lux.utils.DensityUtils

class WalletAssetGroupAdapter(clickListener: WalletItemClickListener) : BaseQuickAdapter<WalletAssetGroup, SectionViewHolder>(R.layout.wallet_item_asset_group) {
    val clickListener: WalletItemClickListener

    private var itemDecoration: SpaceItemDecoration

    init {
        AppMethodBeat.i(38273)
        this.clickListener = clickListener
        // The spacing is built once here and reused by every row's nested list.
        itemDecoration = SpaceItemDecoration(DensityUtils.dp2px(12f))
        AppMethodBeat.o(38273)
    }

    override fun convert(sectionViewHolder: SectionViewHolder, t: WalletAssetGroup) {
        AppMethodBeat.i(38256)
        bindGroup(sectionViewHolder, t)
        AppMethodBeat.o(38256)
    }

    protected fun bindGroup(holder: SectionViewHolder, group: WalletAssetGroup) {
        AppMethodBeat.i(38254)
        val walletAssetTitle = holder.getView<TextView>(R.id.wallet_asset_title)
        walletAssetTitle.text = group.type
        bindItemList(holder, group)
        AppMethodBeat.o(38254)
    }

    private fun bindItemList(holder: SectionViewHolder, group: WalletAssetGroup) {
        AppMethodBeat.i(38267)
        val recyclerView = holder.getView<RecyclerView>(R.id.recycler_view)
        // A fresh layout manager and adapter are made on every bind, so a recycled row keeps
        // nothing from the group it showed before.
        recyclerView.setLayoutManager(LinearLayoutManager(this@WalletAssetGroupAdapter.mContext))
        // Remove before adding so a rebound view never stacks the same decoration twice
        recyclerView.removeItemDecoration(itemDecoration)
        recyclerView.addItemDecoration(itemDecoration)
        val adapter = WalletAssetItemAdapter()
        adapter.setNewData(group.assetDtoList)
        // This fires only for views that WalletAssetItemAdapter registers with addOnClickListener.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, SectionViewHolder>?, view: View?, position: Int) {
                AppMethodBeat.i(38242)
                // The position indexes the same list given to setNewData, so it picks the tapped
                // item, and the closure holds the group bound at this moment.
                val list = group.assetDtoList
                if (list != null) {
                    val item = list.get(position)
                    if (item != null) {
                        clickListener?.let {
                            clickListener.onItemClick(item)
                        }
                    }
                }
                AppMethodBeat.o(38242)
            }
        })
        recyclerView.setAdapter(adapter)
        AppMethodBeat.o(38267)
    }
}
