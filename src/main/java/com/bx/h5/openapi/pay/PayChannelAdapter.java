/*
 * Binds each payment channel to a list row: it loads the channel's icon and name, then styles the
 * row by the channel's enabled flag. Enabled rows use one text color and show a check image that
 * reflects the selected flag. Disabled rows use another color, hide the check, and show an extra
 * label unless the channel code is "BALANCE".
 */
package com.bx.h5.openapi.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bx.basewallet.model.WalletPayChannel;
import common.ImageLoader;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.QuickViewHolder;

import themeres.ThemeResourceIds;

public class PayChannelAdapter extends BaseQuickAdapter<WalletPayChannel, QuickViewHolder> {
    public PayChannelAdapter() {
        // One row layout is used for every item. The data argument is passed as null.
        super(ThemeResourceIds.LayoutIds.layoutActivity, null);
    }
    @Override
    protected void convert(QuickViewHolder holder, WalletPayChannel payChannel) {
        LinearLayout tabItem = (LinearLayout)holder.findView(ThemeResourceIds.ViewIds.viewTabs);
        ImageView icon = (ImageView) holder.findView(ThemeResourceIds.ViewIds.viewHeader);
        TextView name = (TextView) holder.findView(ThemeResourceIds.ViewIds.viewSearch);
        TextView usable = (TextView) holder.findView(ThemeResourceIds.ViewIds.viewMenu);
        ImageView check = (ImageView) holder.findView(ThemeResourceIds.ViewIds.viewBanner);
        ImageLoader.getInstance().loadImage(payChannel.getIcon(), icon);
        name.setText(payChannel.getName());
        // Row enablement follows the same flag that drives all the styling below, so the clickable
        // state and the look stay in step.
        tabItem.setEnabled(payChannel.getEnable());
        // Both branches set the visibility of the extra label and the check image, because a
        // recycled row would otherwise keep whatever visibility its previous item left.
        if (payChannel.getEnable()) {
            name.setTextColor(ContextCompat.getColor(holder.getContext(), ThemeResourceIds.ColorIds.colorPrimary));
            usable.setVisibility(View.GONE);
            check.setVisibility(View.VISIBLE);
            // The selected flag only matters for enabled channels. For a disabled channel the
            // check image is hidden, so its selected flag has no visible effect.
            if (payChannel.getSelected()) {
                check.setImageResource(ThemeResourceIds.MipmapIds.iconAvatar);
            } else {
                check.setImageResource(ThemeResourceIds.MipmapIds.iconEmpty);
            }
        } else {
            name.setTextColor(ContextCompat.getColor(holder.getContext(), ThemeResourceIds.ColorIds.colorAccent));
            // TextUtils.equals treats null safely, so a null channel code counts as not "BALANCE"
            // and the label is shown.
            if (TextUtils.equals(payChannel.getPayChannel(), "BALANCE")) {
                usable.setVisibility(View.GONE);
            } else {
                usable.setVisibility(View.VISIBLE);
            }
            check.setVisibility(View.GONE);
        }
    }
}
