/*
 * Shows a payment sheet for the order given in the launch extras, lets the user choose a channel
 * and pay, and returns the outcome to the caller. PayViewModel loads the order id, fetches the pay
 * message and places the order; RechargeViewModel supplies the channel list and the SLA link. The
 * pay message triggers the channel config query, and that config preselects the first enabled
 * channel. A pay result is either read directly for balance payments or handed to PayManager for
 * the external flow. Every exit goes through finishWithResult, which sets RESULT_OK with a boolean
 * "status" extra and finishes.
 */
package com.bx.h5.openapi.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basewallet.model.OrderPayChannelConfig;
import com.bx.basewallet.model.RechargeSLA;
import com.bx.basewallet.model.RechargeType;
import com.bx.basewallet.model.WalletPayChannel;
import com.bx.basewallet.recharge.RechargeBottomDialog;
import com.bx.basewallet.recharge.RechargeViewModel;
import com.bx.h5.openapi.net.PayMessageMo;
import com.bx.h5.openapi.net.PayResultMo;
import com.bx.jrich.JRichTextView;
import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.jrich.model.ButterflyStyleInfo;
import com.bx.jrich.model.ButterflyTextInfo;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.elralix.pay.entity.PayRequestModel;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import h5res.R;
import app.pay.callback.PayCallbackAdapter;
import wallet.PayChannelConstants;
import app.pay.result.PayEvent;
import pay.PayManager;
import app.toast.LuxToast;
import valueholder.IntValue;

/**
 * 游戏支付落地页
 */
public class H5PayActivity extends BaseAppCompatActivity {

    /**
     * Source of the channel config and the SLA text, both queried with RechargeType.GAME.
     */
    private RechargeViewModel rechargeViewModel;
    private PayChannelAdapter channelAdapter;

    // top close
    private ImageView closeButton;

    // channels
    private RecyclerView channelList;

    private TextView productDetailView;
    private JRichTextView slaTextView;
    private TextView payButton;

    /**
     * Holds the order id from the extras, the chosen pay channel, and the pay message and pay
     * result LiveData.
     */
    private PayViewModel viewModel;
    /**
     * Position of the selected channel in channelAdapter's data, or -1 when none; the previous
     * selection is cleared through it.
     */
    private int selectedChannelIndex = -1;

    @Override protected int getLayoutId() {
        return R.layout.activity_h5_pay;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(85913);
        super.onCreate(savedInstanceState);

        // Registered before the order id check, so even the early finish path depends on onDestroy
        // to unregister.
        EventBus.getDefault().register(this);
        viewModel = new ViewModelProvider(this).get(PayViewModel.class);
        rechargeViewModel = new ViewModelProvider(this).get(RechargeViewModel.class);

        viewModel.loadArguments(this.getIntent().getExtras());

        // Without an order id nothing is requested and no result is set before finishing.
        if(TextUtils.isEmpty(viewModel.getOrderId())){
            finish();
            AppMethodBeat.o(85913);
            return;
        }

        // channelList is only assigned in initView, so initView must have run inside
        // super.onCreate by now; a zero change duration lets selection changes redraw without the
        // change fade.
        channelList.getItemAnimator().setChangeDuration(0L);
        channelList.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new PayChannelAdapter();
        channelList.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener((quickAdapter, view, position) -> {
            onChannelClicked(quickAdapter, view, position);
        });

        observeViewModels();

        // Starts the chain: the pay message reaches its observer, which then asks for the channel
        // config.
        viewModel.requestPayMessage(this);
        rechargeViewModel.querySla(RechargeType.GAME);
        AppMethodBeat.o(85913);
    }

    /**
     * Clears the old item only if its index is still inside the data, then marks the tapped one
     * and stores its channel. E.g. with row 0 selected, tapping 2 redraws rows 0 and 2 and leaves
     * selectedChannelIndex at 2; tapping the selected row clears and re-marks it.
     */
    private void onChannelClicked(BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(86068);

        if (selectedChannelIndex != -1 && selectedChannelIndex < channelAdapter.getData().size()){
            channelAdapter.getData().get(selectedChannelIndex).setSelected(false);
            channelAdapter.notifyItemChanged(selectedChannelIndex);
        }

        WalletPayChannel item = channelAdapter.getData().get(position);
        item.setSelected(true);
        viewModel.setPayChannel(item.getPayChannel());
        channelAdapter.notifyItemChanged(position);

        selectedChannelIndex = position;
        AppMethodBeat.o(86068);
    }

    /**
     * Close reports failure; pay only asks the view model to place the order, and the result comes
     * back through the pay result observer.
     */
    @Override protected void initView() {
        AppMethodBeat.i(85923);
        super.initView();
        closeButton = findViewById(R.id.iv_close);
        channelList = findViewById(R.id.rv_pay_channels);

        productDetailView = findViewById(R.id.tv_product_detail);
        slaTextView = findViewById(R.id.tv_sla);
        payButton = findViewById(R.id.tv_pay);

        closeButton.setOnClickListener( v -> onCloseClicked(v) );
        payButton.setOnClickListener(v -> onPayClicked(v) );

        AppMethodBeat.o(85923);
    }

    private void onCloseClicked(View view) {
        AppMethodBeat.i(86053);
        finishWithResult(false);
        AppMethodBeat.o(86053);
    }

    private void onPayClicked(View view){
        AppMethodBeat.i(86051);
        viewModel.pay();
        AppMethodBeat.o(86051);
    }

    @Override protected void onPause() {
        AppMethodBeat.i(85925);
        super.onPause();
        // Zero animation ids suppress the transition animation when the page is paused.
        overridePendingTransition(0, 0);
        AppMethodBeat.o(85925);
    }

    @Override public void onDestroy() {
        AppMethodBeat.i(85928);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // PayManager is released on every destroy, including the early finish path.
        PayManager.getInstance().release();
        AppMethodBeat.o(85928);
    }

    /**====================================viewmodel============================================*/

    private void observeViewModels() {
        // The pay message, pay result and config observers ignore null; the SLA observer instead
        // hides the SLA line on null or an empty title.
        AppMethodBeat.i(85939);

        viewModel.getPayMessageLiveData().observe(this, new Observer<PayMessageMo>() {
            @Override public void onChanged(PayMessageMo payMessageMo) {
                AppMethodBeat.i(85736);
                handleMessage(payMessageMo);
                AppMethodBeat.o(85736);
            }

            public void handleMessage(PayMessageMo payMessageMo){
                AppMethodBeat.i(85734);
                if(payMessageMo == null){
                    AppMethodBeat.o(85734);
                    return;
                }
                showPayMessage(payMessageMo);
                // The amount goes out as String.valueOf of the double, e.g. 6.0 becomes "6.0",
                // together with the order id.
                rechargeViewModel.queryPayChannelConfig(H5PayActivity.this, RechargeType.GAME,
                        String.valueOf(payMessageMo.payAmount), viewModel.getOrderId(),true);
                AppMethodBeat.o(85734);
            }
        });

        viewModel.getPayResultLiveData().observe(this, new Observer<PayResultMo>() {
            @Override public void onChanged(PayResultMo payResultMo) {
                AppMethodBeat.i(85760);
                handleResult(payResultMo);
                AppMethodBeat.o(85760);
            }

            public void handleResult(PayResultMo payResultMo){
                AppMethodBeat.i(85756);
                if(payResultMo == null){
                    AppMethodBeat.o(85756);
                    return;
                }
                handlePayResult(payResultMo);
                AppMethodBeat.o(85756);
            }
        });

        rechargeViewModel.getPayChannelConfig().observe(this, new Observer<OrderPayChannelConfig>() {
            @Override public void onChanged(OrderPayChannelConfig config) {
                AppMethodBeat.i(85776);
                handleConfig(config);
                AppMethodBeat.o(85776);
            }

            public void handleConfig(OrderPayChannelConfig config){
                AppMethodBeat.i(85773);
                if(config == null){
                    AppMethodBeat.o(85773);
                    return;
                }
                applyChannelConfig(config);
                AppMethodBeat.o(85773);
            }
        });



        rechargeViewModel.getSla().observe(this, new Observer<RechargeSLA>() {
            @Override public void onChanged(RechargeSLA rechargeSLA) {
                AppMethodBeat.i(85797);
                handleSla(rechargeSLA);
                AppMethodBeat.o(85797);
            }

            public void handleSla(RechargeSLA sla){
                AppMethodBeat.i(85795);
                if(sla == null || TextUtils.isEmpty(sla.getTitle())) {
                    slaTextView.setVisibility(View.GONE);
                } else {
                    slaTextView.setVisibility(View.VISIBLE);
                    showSla(sla);
                }
                AppMethodBeat.o(85795);
            }
        });

        AppMethodBeat.o(85939);
    }

    /**
     * The product detail is shown only when non-empty. The amount is formatted with %s on the
     * double, so 6.0 reads "支付6.0币", while exactly 0 gets a fixed label. The button is made
     * visible once a message has arrived.
     */
    protected void showPayMessage(PayMessageMo message) {
        AppMethodBeat.i(85952);
        if(!TextUtils.isEmpty(message.productDetail)){
            productDetailView.setText(message.productDetail);
            productDetailView.setVisibility(View.VISIBLE);
        }else{
            productDetailView.setVisibility(View.GONE);
        }
        if(message.payAmount != 0){
            payButton.setText(String.format("支付%s币", message.payAmount));
        }else {
            payButton.setText("支付0.01币");
        }
        payButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(85952);
    }

    /**
     * Enables or disables the pay button from the config. When enabled, the first enabled channel
     * is marked and stored, e.g. flags [false, true, true] select index 1; if none is enabled, the
     * previous index and stored channel stay. A disabled config leaves the list untouched and
     * shows its message on the button.
     */
    private void applyChannelConfig(OrderPayChannelConfig config){
        AppMethodBeat.i(85973);
        payButton.setEnabled(config.getEnable());
        if (config.getEnable()) {
            if (config.getChannels().size() > 0) {
                for (int i = 0; i < config.getChannels().size(); i++) {
                    WalletPayChannel channel = config.getChannels().get(i);
                    if(channel.getEnable()){
                        channel.setSelected(true);
                        viewModel.setPayChannel(channel.getPayChannel());
                        selectedChannelIndex = i;
                        break;
                    }
                }
            }
            // The adapter gets the config's own list, so the selected flag set above is visible on
            // first bind.
            channelAdapter.setNewData(config.getChannels());
        } else {
            payButton.setText(config.getMsg());
        }
        AppMethodBeat.o(85973);
    }

    /**
     * Builds two text runs, a gray tip followed by the blue SLA title whose linkaction is the SLA
     * url, and hands them to JRichTextView as Gson JSON. Text clicks go to navigate with the
     * clicked run's linkaction.
     */
    private void showSla(RechargeSLA sla) {
        AppMethodBeat.i(85998);
        ButterflyStyleInfo info = new ButterflyStyleInfo();
        ArrayList<ButterflyContentInfo> list = new ArrayList<>();
        ButterflyTextInfo text1 = new ButterflyTextInfo();
        text1.text = getString(R.string.recharge_sla_tip);
        text1.textsize = 12.0;
        text1.textcolor = "#999999";

        ButterflyTextInfo text2 = new ButterflyTextInfo();
        text2.text = sla.getTitle();
        text2.textcolor = "#1D9AFF";
        text2.textsize = 12.0;
        text2.linkaction = sla.getUrl();
        text2.underline = false;

        list.add(text1);
        list.add(text2);

        info.richtextlist = list;

        slaTextView.setRichText(new Gson().toJson(info));

        slaTextView.setOnTextClickListener((id, linkaction) -> navigate(id, linkaction));
        AppMethodBeat.o(85998);
    }

    /**
     * Treats linkaction as an ARouter path; an empty one does nothing.
     */
    private static void navigate(String id, String linkaction) {
        AppMethodBeat.i(86050);
        if(!TextUtils.isEmpty(linkaction)){
            ARouter.getInstance().build(linkaction).navigation();
        }
        AppMethodBeat.o(86050);
    }

    /**
     * Runs on each pay result. A missing channel or result shows a toast and keeps the page open.
     * For BALANCE only the state "PAID" counts as success; any other channel goes through
     * launchPay.
     */
    protected void handlePayResult(PayResultMo result) {
        AppMethodBeat.i(86003);
        String payChannel = viewModel.getPayChannel();
        if(TextUtils.isEmpty(payChannel) || result == null){
            LuxToast.showIconFontDefault("没有选择支付方式");
            AppMethodBeat.o(86003);
            return;
        }

        if(TextUtils.equals(payChannel, "BALANCE")){
            showPayResult(TextUtils.equals(result.state, "PAID"), true);
        }else{
            launchPay(result, payChannel);
        }
        AppMethodBeat.o(86003);
    }

    private void launchPay(PayResultMo result, String payChannel) {
        AppMethodBeat.i(86020);
        // qq支付
        if (TextUtils.equals("QQ", payChannel)
                && !PayManager.getInstance().isQQWalletAvailable(this, PayChannelConstants.QQ_APP_ID)) {
            // QQ without an available wallet shows the recharge dialog instead; nothing is paid
            // and the page stays open.
            RechargeBottomDialog dialog = RechargeBottomDialog.newInstance();
            dialog.showDialog(getSupportFragmentManager());
            AppMethodBeat.o(86020);
            return;
        }
        // The QQ prepay object is changed in place, receiving the callback scheme from
        // PayChannelConstants before it is passed on.
        if (result.qqPayPrepay != null) {
            // callback scheme
            result.qqPayPrepay.callbackScheme = PayChannelConstants.QQ_CALLBACK_SCHEME;
        }

        // All prepay fields are passed as received, with the chosen channel, and the order id is
        // used as the pay id.
        PayRequestModel payRequestModel = new PayRequestModel.Builder()
                .setAlipayPrepay(result.alipayPrepay)
                .setWeixinPrepay(result.weixinPrepay)
                .setUnionPrepay(result.unionPayPrepay)
                .setOrderNo(result.orderNo)
                .setQQWalletPayItem(result.qqPayPrepay)
                .setPayChannel(payChannel)
                .setPayId(viewModel.getOrderId())
                .setOrder(true)
                .build();

        // Success reports true, while cancel and timeout both report false; each path toasts and
        // finishes through showPayResult.
        PayManager.getInstance().pay(this, payRequestModel, new PayCallbackAdapter() {
            @Override public void onSuccess() {
                AppMethodBeat.i(85816);
                showPayResult(true, true);
                AppMethodBeat.o(85816);
            }

            @Override public void onCancel() {
                AppMethodBeat.i(85821);
                showPayResult(false, true);
                AppMethodBeat.o(85821);
            }

            @Override public void onTimeout() {
                AppMethodBeat.i(85823);
                showPayResult(false, true);
                AppMethodBeat.o(85823);
            }
        });
        AppMethodBeat.o(86020);
    }

    /**====================================events============================================*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQQWalletPayResultEvent(PayEvent result) {
        AppMethodBeat.i(86025);

        // The isFinishing guard stops a second setResult once the page is already closing. A
        // retCode of 1 means success.
        if (result == null || isFinishing()) {
            AppMethodBeat.o(86025);
            return;
        }
        finishWithResult(result.retCode == 1);
        AppMethodBeat.o(86025);
    }

    /**
     * WeChat results arrive as an IntValue: 0 means success and any other code failure, behind the
     * same null and isFinishing guard as the QQ event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(IntValue errCode) {
        AppMethodBeat.i(86032);

        if (errCode == null || isFinishing()) {
            AppMethodBeat.o(86032);
            return;
        }
        finishWithResult(errCode.getValue() == 0);
        AppMethodBeat.o(86032);
    }

    /**
     * Always RESULT_OK, even for failure or cancel; callers must read the boolean "status" extra
     * to learn the outcome.
     */
    private void finishWithResult(boolean result){
        AppMethodBeat.i(86035);
        Intent data = new Intent();
        data.putExtra("status", result);
        setResult(RESULT_OK, data);
        finish();
        AppMethodBeat.o(86035);
    }

    /**
     * The payed flag only controls the toast; all callers here pass true.
     */
    private void showPayResult(boolean result, boolean payed){
        AppMethodBeat.i(86039);
        if(payed){
            LuxToast.showIconFontDefault(result ? "支付成功" : "支付失败");
        }
        finishWithResult(result);
        AppMethodBeat.o(86039);
    }

    /**
     * Back reports failure like the close button, in place of the default back handling.
     */
    @Override public void onBackPressed() {
        AppMethodBeat.i(86042);
        finishWithResult(false);
        AppMethodBeat.o(86042);
    }

    @Override  protected boolean useImmersiveStatusBar()
    {
        return true;
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
