/*
 * Shows a bottom-anchored recharge sheet where the user picks a product from a three-column grid
 * and a payment channel, then starts payment. Arguments fix the recharge type and scene in
 * onCreate, and bindViews attaches the LiveData observers before asking RechargeViewModel for
 * products and reminders. Loading products selects a default item, which triggers a channel-config
 * query; that config fills the channel lists and sets the pay button state. Payment goes either
 * through the Google Play validation path or a channel recharge call. Success signals from the
 * billing view model, pay status and EventBus all end in submitPayment, which reports success to
 * the server and closes the sheet.
 */
package com.bx.basewallet.recharge;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basewallet.model.IntHolder;
import com.bx.basewallet.model.OrderPayChannelConfig;
import com.bx.basewallet.model.RechargeInfo;
import com.bx.basewallet.model.RechargeListItem;
import com.bx.basewallet.model.RechargeReminder;
import com.bx.basewallet.model.RechargeType;
import com.bx.basewallet.model.WalletPayChannel;
import com.bx.jrich.JRichTextView;
import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.jrich.model.ButterflyStyleInfo;
import com.bx.jrich.model.ButterflyTextInfo;
import com.google.gson.Gson;
import com.mt.mtui.common.BXDialog;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.configservice.ConfigService;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;
import com.velvatra.tracker.annotation.PageId;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import billing.google.GoogleBillingViewModel;
import decoration.SpacingBuilder;
import app.dialog.BaseDialogFragment;
import paystate.PayStateEvent;
import app.pay.result.PayEvent;
import recharge.RechargeRepository;
import res.RechargeResources.RechargeColor;
import res.RechargeResources.RechargeId;
import res.RechargeResources.RechargeLayout;
import res.RechargeResources.RechargeString;
import app.toast.LuxToast;

@PageId(name = "PageId-EC3GD645")
public class RechargeDialog extends BaseDialogFragment {

    /**
     * Tag used when logging QQ wallet pay events.
     */
    private static final String TAG = RechargeDialog.class.getSimpleName();

    private RechargeViewModel rechargeViewModel;
    private GoogleBillingViewModel payViewModel;

    private RecyclerView payChannelRecyclerView;
    private PayChannelFootView payChannelFootView;
    private PayChannelAdapter payChannelAdapter;

    private TextView payButton;
    private TextView tipTextView;

    private RechargeAdapter rechargeItemAdapter;
    private RechargeReminderAdapter reminderAdapter;

    private JRichTextView slaTextView;
    /**
     * Defaults to balance recharge when no arguments are supplied; onCreate may replace it, and it
     * is passed to the adapter, queries and reports.
     */
    private RechargeType rechargeType = RechargeType.BALANCE_RECHARGE;
    private String scene = "";
    private int selectedRechargeIndex = -1;
    private int selectedChannelIndex = -1;

    /**
     * Set to true by submitPayment and never reset in this class, so once true it stays true for
     * the life of the dialog.
     */
    public boolean paying = false;

    /**
     * Channels from the last non-empty config that are not hidden; a subset of allChannels, so its
     * size is at most allChannels' size.
     */
    private List<WalletPayChannel> visibleChannels = new ArrayList<>();
    /**
     * Every channel from the last non-empty config, in server order; shown when the footer tab
     * state is 1.
     */
    private List<WalletPayChannel> allChannels = new ArrayList<>();

    @Deprecated
    public static RechargeDialog newInstance(RechargeType rechargeType, String scene, Bundle args) {
        RechargeDialog dialog = new RechargeDialog();
        Bundle bundle;
        if (args == null) {
            bundle = new Bundle();
        } else {
            bundle = args;
        }
        bundle.putSerializable("rechargeType", rechargeType);
        bundle.putSerializable("scene", scene);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A zero animation resource turns off window animations. The height is the screen height
        // minus the status bar, e.g. 2340 px screen and 80 px bar give a 2260 px tall window.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(0);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.height = DensityUtils2.getScreenHeight() - StatusBarHelper.getStatusBarHeight(getContext());
        window.setAttributes(windowParams);
    }

    @Override
    protected float getDimAmount() {
        return 0.6f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return RechargeLayout.dialog_recharge;
    }

    @Override
    protected void initViews() {
        bindViews(rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            scene = bundle.getString("scene");
            rechargeType = (RechargeType) bundle.getSerializable("rechargeType");
            // When the "currencySwitch" config flag is on (it defaults to true), the three
            // star-diamond types are mapped to their diamond counterparts, so later code sees only
            // the diamond types.
            if (ConfigService.getInstance().getBoolean("currencySwitch", true)) {
                if (rechargeType == RechargeType.STAR_DIAMOND_RECHARGE) {
                    rechargeType = RechargeType.DIAMOND_RECHARGE;
                } else if (rechargeType == RechargeType.STAR_DIAMOND_RECHARGE_FOR_OTHER) {
                    rechargeType = RechargeType.DIAMOND_RECHARGE_FOR_OTHER;
                } else if (rechargeType == RechargeType.REWARD_STAR_DIAMOND_RECHARGE) {
                    rechargeType = RechargeType.REWARD_DIAMOND_RECHARGE;
                }
            }
        }
        // Both view models are scoped to this fragment and linked to each other in both
        // directions, so they share state for the life of this dialog only.
        rechargeViewModel = new ViewModelProvider(RechargeDialog.this).get(RechargeViewModel.class);
        payViewModel = new ViewModelProvider(RechargeDialog.this).get(GoogleBillingViewModel.class);
        payViewModel.setRechargeViewModel(rechargeViewModel);
        rechargeViewModel.setGoogleBillingViewModel(payViewModel);
        // Registration here pairs with unregister in onDestroy; the @Subscribe handlers below
        // receive events only between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void bindViews(View rootView) {
        rootView.findViewById(RechargeId.iv_close).setOnClickListener(this::onCloseClick);
        RecyclerView rvList = rootView.findViewById(RechargeId.rv_recharge_list);
        payButton = rootView.findViewById(RechargeId.tv_pay);
        tipTextView = rootView.findViewById(RechargeId.tv_tip);
        payChannelRecyclerView = rootView.findViewById(RechargeId.rv_pay_channel);
        slaTextView = rootView.findViewById(RechargeId.tv_sla);
        RecyclerView reminderRecyclerView = rootView.findViewById(RechargeId.rv_reminder);
        payButton.setOnClickListener(this::onPayClick);
        // Starts disabled; only refreshPayButton (for Google Play) or applyChannelConfig (when the
        // config is enabled) turns it on.
        payButton.setEnabled(false);
        rvList.setHasFixedSize(true);
        rvList.setNestedScrollingEnabled(false);
        rvList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int sp6 = DensityUtils2.dp2px(6.0f);
        rvList.addItemDecoration(SpacingBuilder.create().edgeSpacing(0).itemSpacing(sp6).build());
        // The product adapter is built with the recharge type already resolved in onCreate, so
        // onCreate must run before initViews.
        rechargeItemAdapter = new RechargeAdapter(rechargeType);
        rvList.setAdapter(rechargeItemAdapter);
        rechargeItemAdapter.setOnItemClickListener(this::onRechargeItemClick);

        payChannelRecyclerView.setHasFixedSize(true);
        payChannelRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        payChannelRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils2.dp2px(5.0f)));
        payChannelAdapter = new PayChannelAdapter();
        payChannelRecyclerView.setAdapter(payChannelAdapter);
        payChannelAdapter.setOnItemClickListener(this::onPayChannelClick);

        // The footer view sits below the channel list and reports tab presses to onTabChanged.
        payChannelFootView = new PayChannelFootView(getContext());
        payChannelFootView.setClickListener(this::onTabChanged);
        payChannelAdapter.addFooterView(payChannelFootView);

        reminderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        reminderRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils2.dp2px(5.0f)));
        reminderAdapter = new RechargeReminderAdapter();
        reminderRecyclerView.setAdapter(reminderAdapter);

        // Observers are attached first, then the product list and reminders are requested for the
        // resolved recharge type.
        observeViewModels();
        rechargeViewModel.queryRechargeInfo(rechargeType);
        rechargeViewModel.queryReminders(rechargeType);
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onPayClick(View view) {
        startPay();
    }

    private void onRechargeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clears the old selection only when its index is still inside the current data, because
        // the list may have been replaced by a shorter one since.
        if (selectedRechargeIndex != -1 && selectedRechargeIndex < rechargeItemAdapter.getData().size()) {
            ((RechargeListItem) rechargeItemAdapter.getData().get(selectedRechargeIndex)).setSelected(false);
            rechargeItemAdapter.notifyItemChanged(selectedRechargeIndex);
        }

        RechargeListItem rechargeListItem = (RechargeListItem) rechargeItemAdapter.getData().get(position);
        rechargeListItem.setSelected(true);
        rechargeItemAdapter.notifyItemChanged(position);
        selectedRechargeIndex = position;
        rechargeViewModel.getSelectedItem().postValue(rechargeListItem);
        refreshPayButton();

        // Each product pick re-queries the channel config for that price, with the first-launch
        // flag false, so channels and the pay button are rebuilt through applyChannelConfig.
        requestPrepay(rechargeListItem, false);
    }

    private void onPayChannelClick(BaseQuickAdapter adapter, View view, int position) {
        // Same single-selection pattern as the product grid; the chosen channel is posted to the
        // view model for later pay calls.
        if (selectedChannelIndex != -1 && selectedChannelIndex < payChannelAdapter.getData().size()) {
            ((WalletPayChannel) payChannelAdapter.getData().get(selectedChannelIndex)).setSelected(false);
            payChannelAdapter.notifyItemChanged(selectedChannelIndex);
        }
        WalletPayChannel walletPayChannel = (WalletPayChannel) payChannelAdapter.getData().get(position);
        walletPayChannel.setSelected(true);
        payChannelAdapter.notifyItemChanged(position);

        selectedChannelIndex = position;
        rechargeViewModel.getPayChannelLiveData().postValue(walletPayChannel);
    }

    private void onTabChanged(int index) {
        // Swaps tabs: a report of 1 shows tab 0 (visible channels) and a report of 0 shows tab 1
        // (all channels); any other value is ignored.
        if (index == 1) {
            selectChannelTab(0);
        } else if (index == 0) {
            selectChannelTab(1);
        }
    }

    private void requestPrepay(RechargeListItem rechargeListItem, boolean isFirstLaunch) {
        // The price comes from the chosen item and the recharge type is first mapped to its reward
        // type; the fourth argument is always empty here.
        rechargeViewModel.queryPayChannelConfig(getContext(), getRewardType(rechargeType), rechargeListItem.getPrice(), "", isFirstLaunch);
    }

    private RechargeType getRewardType(RechargeType rechargeType) {
        // BALANCE, DIAMOND and STAR_DIAMOND map to their REWARD_ types; every other type, e.g.
        // DIAMOND_RECHARGE_FOR_OTHER, falls back to REWARD_BALANCE_RECHARGE.
        if (rechargeType == RechargeType.BALANCE_RECHARGE) {
            return RechargeType.REWARD_BALANCE_RECHARGE;
        } else if (rechargeType == RechargeType.DIAMOND_RECHARGE) {
            return RechargeType.REWARD_DIAMOND_RECHARGE;
        } else if (rechargeType == RechargeType.STAR_DIAMOND_RECHARGE) {
            return RechargeType.REWARD_STAR_DIAMOND_RECHARGE;
        }
        return RechargeType.REWARD_BALANCE_RECHARGE;
    }

    private void observeViewModels() {
        // A true setup result opens the confirm dialog, and a true consume result submits the
        // payment; null or false values are ignored.
        payViewModel.getSetupResult().observe(this, this::onShowDialogChanged);
        payViewModel.getConsumeResult().observe(this, this::onPayTriggered);

        rechargeViewModel.getRechargeInfo().observe(this, this::onRechargeInfoChanged); //观测充值数据变化
        rechargeViewModel.getPayChannelConfig().observe(this, this::onChannelConfigChanged);
        rechargeViewModel.getReminders().observe(this, this::onRemindersChanged);
        // Status "0" is treated like a successful payment; other values do nothing.
        rechargeViewModel.getPayStatus().observe(this, this::onPayStatusChanged);
    }

    private void onShowDialogChanged(Boolean show) {
        if (show != null && show) {
            showConfirmDialog();
        }
    }

    private void onPayTriggered(Boolean trigger) {
        if (trigger != null && trigger) {
            submitPayment();
        }
    }

    private void onRechargeInfoChanged(RechargeInfo rechargeInfo) {
        if (rechargeInfo != null) {
            applyRechargeInfo(rechargeInfo);
        }
    }

    private void onChannelConfigChanged(OrderPayChannelConfig orderPayChannelConfig) {
        if (orderPayChannelConfig != null) {
            applyChannelConfig(orderPayChannelConfig);
        }
    }

    private void onRemindersChanged(List list) {
        if (list != null) {
            showReminders(list);
        }
    }

    private void onPayStatusChanged(String status) {
        if (TextUtils.equals(status, "0")) {
            submitPayment();
        }
    }

    private void showConfirmDialog() {
        // The dialog has only a positive button, and pressing it calls submitPayment.
        new BXDialog.Builder(getActivity())
                .setMessage(getString(RechargeString.recharge_dialog_message))
                .setPositiveButton(RechargeString.recharge_dialog_confirm, this::onConfirmClick)
                .create().show();
    }

    private void onConfirmClick(DialogInterface dialog, int which) {
        submitPayment();
    }

    private void showReminders(List<RechargeReminder> reminders) {
        reminderAdapter.setNewData(reminders);
    }

    private void applyChannelConfig(OrderPayChannelConfig payChannelConfig) {
        // A null or empty channel list leaves both cached lists untouched, so the previous
        // channels stay on screen and are re-selected below.
        if (payChannelConfig.getChannels() != null && !payChannelConfig.getChannels().isEmpty()) {
            visibleChannels.clear();
            allChannels.clear();
            for (WalletPayChannel walletPayChannel : payChannelConfig.getChannels()) {
                allChannels.add(walletPayChannel);
                if (!walletPayChannel.isHide()) {
                    visibleChannels.add(walletPayChannel);
                }
            }
        }
        int tabState = resolveChannelTabState();
        selectChannelTab(tabState);

        // The order matters: refreshPayButton sets the price text first, and a disabled config
        // then overrides it with the server message and turns the button off.
        refreshPayButton();
        if (payChannelConfig.getEnable()) {
            payButton.setEnabled(true);
        } else {
            payButton.setEnabled(false);
            payButton.setText(payChannelConfig.getMsg());
        }
    }

    private int resolveChannelTabState() {
        // Returns -1 (no tabs) when either list is empty or nothing is hidden. Otherwise an unset
        // footer (-1) starts on tab 0; e.g. 3 channels with 1 hidden gives 2 < 3, so 0. A footer
        // already on a tab keeps its current state.
        if (visibleChannels.isEmpty() || allChannels.isEmpty() || visibleChannels.size() == allChannels.size()) {
            return -1;
        }
        int tabState = payChannelFootView.getCurrentState();
        if (tabState == -1) {
            return visibleChannels.size() < allChannels.size() ? 0 : tabState;
        } else if (visibleChannels.size() == allChannels.size()) {
            return tabState;
        } else {
            return tabState;
        }
    }

    private void selectChannelTab(int tabState) {
        List<WalletPayChannel> channels;
        if (tabState == 0) {
            channels = visibleChannels;
        } else if (tabState == 1) {
            channels = allChannels;
        } else {
            channels = visibleChannels;
        }

        // The previous choice is read before this method clears it. The loop swaps it for the
        // instance with the same pay channel code in the new list, so contains and indexOf below
        // can find it after a refresh.
        WalletPayChannel oldChannel = rechargeViewModel.getPayChannelLiveData().getValue();
        WalletPayChannel defaultChannel = null;
        for (WalletPayChannel channel : channels) {
            channel.setSelected(false);
            if (oldChannel != null && channel.getPayChannel().equals(oldChannel.getPayChannel())) {
                oldChannel = channel;
            }
            // The fallback is the first channel that is not hidden and is enabled; in the
            // all-channels tab this skips hidden entries.
            if (defaultChannel == null && !channel.isHide() && channel.getEnable()) {
                defaultChannel = channel;
            }
        }

        selectedChannelIndex = -1;
        // Posting null and then the new choice means that, if both posts run before the main
        // thread does, LiveData delivers only the last value. When no channel qualifies, null is
        // the value that stays.
        rechargeViewModel.getPayChannelLiveData().postValue((WalletPayChannel) null);
        WalletPayChannel selectedChannel = null;
        if (oldChannel == null || !channels.contains(oldChannel)) {
            if (defaultChannel != null) {
                selectedChannel = defaultChannel;
            }
        } else {
            selectedChannel = oldChannel;
        }
        if (selectedChannel != null) {
            selectedChannel.setSelected(true);
            selectedChannelIndex = channels.indexOf(selectedChannel);
            rechargeViewModel.getPayChannelLiveData().postValue(selectedChannel);
        }

        // The footer shows tabState, which may be -1, and the adapter gets the chosen list for the
        // tab.
        payChannelFootView.setState(tabState);
        payChannelAdapter.setNewData(channels);
    }

    private String getPayExtra() {
        // Passed to recharge as the extra argument and returns the view model's product id.
        return rechargeViewModel.getProductId();
    }

    private String getPayButtonText() {
        // Asks the view model for a formatted price with a null argument; used as the pay button
        // label.
        return rechargeViewModel.getFormattedPrice(null);
    }

    private String getPayMethod() {
        // Returns the view model's price string; startPay needs it to be non-empty before a
        // channel recharge.
        return rechargeViewModel.getPrice(null);
    }

    private String getRechargeAmount() {
        // Returns the selected channel's code from the view model; passed as the amount argument
        // to recharge and reportPayResult.
        return rechargeViewModel.getPayChannelCode();
    }

    private void refreshPayButton() {
        // This only ever turns the button on, for Google Play; disabling is left to
        // applyChannelConfig.
        if (rechargeViewModel.isGooglePlay()) {
            payButton.setEnabled(true);
        }
        payButton.setText(getPayButtonText());
    }

    private void applyRechargeInfo(RechargeInfo rechargeInfo) {
        // Clears the selected product before picking a new default, so observers do not keep an
        // item from the old list.
        rechargeViewModel.getSelectedItem().postValue((RechargeListItem) null);
        if (rechargeInfo.getProductResponseList().size() > 0) {
            int i = 0;
            for (; i < rechargeInfo.getProductResponseList().size(); i++) {
                if (((RechargeListItem) rechargeInfo.getProductResponseList().get(i)).getDefaultSelected() == 1) {
                    ((RechargeListItem) rechargeInfo.getProductResponseList().get(i)).setSelected(true);
                    break;
                }
            }
            // no default item: fall back to the first one
            if (i >= rechargeInfo.getProductResponseList().size()) {
                i = 0;
            }
            // Covers both the no-default fallback and a default at index 0, e.g. 4 items with none
            // flagged: the loop ends at i = 4, i resets to 0 and item 0 is marked. A default at
            // index 2 stops the loop with i = 2 and skips this step.
            if (i == 0) {
                ((RechargeListItem) rechargeInfo.getProductResponseList().get(0)).setSelected(true);
            }
            selectedRechargeIndex = i;
            rechargeViewModel.getSelectedItem().postValue(rechargeInfo.getProductResponseList().get(i));
            // Passing true as the first-launch flag marks this as the automatic query made when
            // products load, unlike a user tap.
            requestPrepay((RechargeListItem) rechargeInfo.getProductResponseList().get(i), true);
            refreshPayButton();
        }
        // An empty product list still reaches the adapter, but no item is selected, no channel
        // query is made and selectedRechargeIndex keeps its old value.
        rechargeItemAdapter.setNewData(rechargeInfo.getProductResponseList());

        if (!TextUtils.isEmpty(rechargeInfo.getSlaResponse().getTitle())) {
            slaTextView.setVisibility(View.VISIBLE);
            // The rich text is built in an idle handler, after pending main-thread messages have
            // been handled; bindSlaText returns false, so the handler runs once and is then
            // removed.
            Looper.myQueue().addIdleHandler(() -> bindSlaText(rechargeInfo));
        } else {
            slaTextView.setVisibility(View.GONE);
        }
        // On the Google Play channel the tip and the channel list are hidden, and startPay takes
        // the validation path.
        if (rechargeInfo.isGooglePlayChannel()) {
            tipTextView.setVisibility(View.GONE);
            payChannelRecyclerView.setVisibility(View.GONE);
        }
    }

    private boolean bindSlaText(RechargeInfo rechargeInfo) {
        // Builds two text runs, a 12-size prefix in a fixed color and the agreement title in the
        // link color with the agreement URL as its action. The result is serialized with Gson into
        // the JSON format JRichTextView takes.
        ButterflyStyleInfo butterflyStyleInfo = new ButterflyStyleInfo();
        ArrayList<ButterflyContentInfo> richTextList = new ArrayList<>();
        ButterflyTextInfo slaText = new ButterflyTextInfo();
        slaText.text = getString(RechargeString.sla_prefix);
        slaText.textsize = 12.0;
        slaText.textcolor = "#999999";
        ButterflyTextInfo linkText = new ButterflyTextInfo();
        linkText.text = rechargeInfo.getSlaResponse().getTitle();
        linkText.textcolor = ColorUtils.getColorHex(RechargeColor.sla_link);
        linkText.textsize = slaText.textsize;
        linkText.linkaction = rechargeInfo.getSlaResponse().getUrl();
        linkText.underline = false;
        richTextList.add(slaText);
        richTextList.add(linkText);
        butterflyStyleInfo.richtextlist = richTextList;
        slaTextView.setRichText(new Gson().toJson(butterflyStyleInfo));
        slaTextView.setOnTextClickListener(RechargeDialog::openLink);
        return false;
    }

    private static void openLink(String text, String action) {
        // An empty action is ignored; otherwise the action string is used as an ARouter path.
        if (!TextUtils.isEmpty(action)) {
            ARouter.getInstance().build(action).navigation();
        }
    }

    private void startPay() {
        // Google Play validation needs a live activity and does nothing when detached. The channel
        // path requires both a price and a channel code; if either is empty the tap has no effect.
        if (rechargeViewModel.isGooglePlay()) {
            if (getActivity() != null) {
                rechargeViewModel.checkRechargeValidation(getActivity());
            }
        } else {
            if (!TextUtils.isEmpty(getPayMethod()) && !TextUtils.isEmpty(getRechargeAmount())) {
                // The scene is copied onto the view model just before recharge so that call can
                // use it.
                rechargeViewModel.scene = scene;
                rechargeViewModel.recharge(getActivity(), getRechargeAmount(), rechargeType, getPayExtra(), getPayMethod(), "page_ImmediatePay", "RECHARGE");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayStateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(IntHolder value) {
        // Result codes map to report statuses: 0 submits the payment and reports "0", -2 reports
        // "2", and any other value reports "1".
        if (value.getValue() == 0) {
            submitPayment();
            rechargeViewModel.reportPayResult(rechargeType, getRechargeAmount(), "0", "", getPayMethod(), "page_ImmediatePay", "RECHARGE");
        } else if (value.getValue() == -2) {
            rechargeViewModel.reportPayResult(rechargeType, getRechargeAmount(), "2", "", getPayMethod(), "page_ImmediatePay", "RECHARGE");
        } else {
            rechargeViewModel.reportPayResult(rechargeType, getRechargeAmount(), "1", "", getPayMethod(), "page_ImmediatePay", "RECHARGE");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQQWalletPayEvent(PayEvent value) {
        Log.e(TAG, value.toString());
        if (value.isSuccess()) {
            submitPayment();
            rechargeViewModel.reportPayResult(rechargeType, getRechargeAmount(), "0", "", getPayMethod(), "page_ImmediatePay", "RECHARGE");
        } else if (value.isCancelled()) {
            rechargeViewModel.reportPayResult(rechargeType, getRechargeAmount(), "2", "", getPayMethod(), "page_ImmediatePay", "RECHARGE");
        } else if (value.isFailed()) {
            rechargeViewModel.reportPayResult(rechargeType, getRechargeAmount(), "1", "", getPayMethod(), "page_ImmediatePay", "RECHARGE");
        }
    }

    private void submitPayment() {
        // The flag is set even when the fragment is detached; the toast, server call and dismiss
        // need a context and are skipped otherwise.
        paying = true;
        if (getContext() != null) {
            LuxToast.showIconFontDefault(getContext().getString(RechargeString.recharge_submitted));
            // The success request is built from the view model's current state and sent without
            // waiting: the dialog is dismissed right after subscribing, whatever the result.
            RechargeRepository.postRechargeSuccess(rechargeViewModel.buildPostSuccessRequest()).subscribeWith(new ResultSubscriber<Boolean>() {
                @Override
                protected void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    // Only code "8001" with a non-empty message gets feedback, a toast posted 2000
                    // ms later on the main looper; the Handler is not tied to this dialog, which
                    // is already dismissed by then.
                    if ("8001".equals(code)) {
                        if (!TextUtils.isEmpty(msg)) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(() -> showNetError(msg), 2000);
                        }
                    }
                }

                private void showNetError(String msg) {
                    LuxToast.showIconFontDefault(msg);
                }
            });
            dismissAllowingStateLoss();
        }
    }
}
