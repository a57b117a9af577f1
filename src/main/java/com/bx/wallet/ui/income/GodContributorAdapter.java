/*
 * A list item delegate that binds one GodContributorItem into the item_god_contributor layout: the
 * avatar with its frame, the alias or nickname, and the amount formatted through the
 * contributor_amount string.
 */
package com.bx.wallet.ui.income;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bx.core.utils.StringUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.wallet.R;
import com.bx.wallet.ui.income.model.GodContributorItem;
import com.mt.mtui.user.ViewUserAge;
import com.mt.mtui.widget.BxAvatarView;

import adapter.multitype.ItemViewHolder;
import adapter.multitype.LayoutItemDelegate;
import adapter.multitype.MultiTypeAdapter;

/**
 * @Desc: 贡献榜列表
 */
public class GodContributorAdapter extends LayoutItemDelegate<GodContributorItem> {

    private MultiTypeAdapter listener;

    public GodContributorAdapter(MultiTypeAdapter listener) {
        super(R.layout.item_god_contributor);
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, GodContributorItem bean, int position) {
        AppMethodBeat.i(36268);
        super.bindViewHolder(holder, bean, position);
        BxAvatarView avatar = (BxAvatarView) holder.findView(R.id.avatar);
        TextView tvAlias = (TextView) holder.findView(R.id.tv_alias);
        ViewUserAge tvAge = (ViewUserAge) holder.findView(R.id.user_age);
        TextView tvAmount = (TextView) holder.findView(R.id.tv_amount);
        RelativeLayout rlByAmount = (RelativeLayout) holder.findView(R.id.rl_by_amount);
        holder.findView(R.id.tv_by_days);
        // The frame is set on the avatar view first, and then the avatar image is loaded through
        // the same chained call.
        avatar.setBackgroundImage(bean.getAvatarFrame()).loadAvatar(bean.getAvatar());
        tvAlias.setText(StringUtil.defaultIfEmpty(bean.getAlias(), bean.getNickname()));
        bean.isExpired();
        // The amount is formatted into the contributor_amount string resource using the item
        // view's context.
        tvAmount.setText(tvAmount.getContext().getString(R.string.contributor_amount, bean.getAmount()));
        holder.registerViewById(R.id.avatar);
        AppMethodBeat.o(36268);
    }
}
