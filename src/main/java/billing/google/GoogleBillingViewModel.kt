/*
 * Runs one in-app purchase cycle on Google Play Billing, from opening the connection and pricing
 * the server's product list to confirming each purchase with the backend and consuming it.
 * startBillingConnections builds the client with this object as both connection and purchase
 * listener, and a successful setup queries SKU details and already owned purchases. Each PURCHASED
 * item is posted to the main thread and sent to RechargeRepository for confirmation, and only a
 * successful confirmation leads to consumeAsync. A failed consume queries purchases again, so the
 * same purchase goes through confirmation again. rechargeInfo and rechargeViewModel must be set
 * before setup finishes, because the SKU lookup reads the first and publishes into the second.
 */
package billing.google

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.viewmodel.DisposableViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.bx.basewallet.model.GooglePurchaseConfirm
import com.bx.basewallet.model.GoogleResponse
import com.bx.basewallet.model.RechargeInfo
import com.bx.basewallet.model.RechargeListItem
import com.bx.basewallet.recharge.RechargeViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.mtui.common.DialogFactory
import com.mt.mtui.common.LoadingDialogTransformer
import com.elralix.net.lift.ResultSubscriber
import lifecycle.AppLifecycleManager
import app.device.info.DeviceInfo
import log.Logger
import recharge.RechargeRepository

class GoogleBillingViewModel(application: Application) : DisposableViewModel(application),
    BillingClientStateListener, PurchasesUpdatedListener {

    init {
        AppMethodBeat.i(5434);
        AppMethodBeat.o(5434);
    }

    /**
     * Must be assigned before SKU details come back, because handleGoogleBillingBackInfo writes
     * into it; an unassigned property throws UninitializedPropertyAccessException there.
     */
    lateinit var rechargeViewModel: RechargeViewModel
    /**
     * Server catalogue whose items are matched against Play SKU details; if it is still null when
     * setup succeeds, no SKU query runs and nothing is published.
     */
    var rechargeInfo : RechargeInfo?=null

    /**
     * Used to move purchase delivery, dialog dismissal and the re-query after a failed consume
     * onto the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Only ever set to true, and only when setup does not return OK; the OK path never writes it,
     * so true here means billing could not be set up.
     */
    val setupResult = MutableLiveData<Boolean>()

    /**
     * True after a successful consume and false after most consume errors; a SERVICE_DISCONNECTED
     * consume result writes nothing.
     */
    val consumeResult = MutableLiveData<Boolean>()

    /**
     * Created only in startBillingConnections; any method that reaches it before that call throws.
     */
    private lateinit var playStoreBillingClient : BillingClient

    override fun onCleared() {
        AppMethodBeat.i(5201);
        super.onCleared()
        // The ViewModel can be cleared before startBillingConnections ever ran, and touching an
        // uninitialized lateinit would throw.
        if (::playStoreBillingClient.isInitialized) {
            playStoreBillingClient.endConnection()
        }
        AppMethodBeat.o(5201);
    }

    fun startBillingConnections() {
        AppMethodBeat.i(5209);
        Logger.error(TAG, "GoogleBilling, startBillingConnections")
        // This instance is passed as the PurchasesUpdatedListener, so purchase results arrive in
        // onPurchasesUpdated; enablePendingPurchases lets PENDING purchases be reported instead of
        // rejected.
        playStoreBillingClient = BillingClient.newBuilder(getApplication<Application>())
            .enablePendingPurchases()
            .setListener(this)
            .build()
        connectToPlayBillingService()
        AppMethodBeat.o(5209);
    }

    /**
     * Returns true when a new connection attempt was started and false when the client was already
     * ready; the outcome of an attempt arrives later in onBillingSetupFinished.
     */
    private fun connectToPlayBillingService() : Boolean {
        AppMethodBeat.i(5216);
        Logger.error(TAG, "GoogleBilling, connectToPlayBillingService")
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            AppMethodBeat.o(5216);
            return true
        }
        AppMethodBeat.o(5216);
        return false
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        AppMethodBeat.i(5236);
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Logger.error(TAG, "GoogleBilling, " + this + ", purchase success!!!")
                // A null list with OK does nothing; toSet drops duplicate entries before
                // processing.
                purchases?.let { processPurchases(it.toSet()) }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Logger.error(TAG, "GoogleBilling, purchase ITEM_ALREADY_OWNED!!!")
                Logger.error(TAG, "GoogleBilling, " + billingResult.debugMessage)
                // Re-reads owned purchases so that an earlier purchase that was never consumed is
                // confirmed and consumed through processPurchases.
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED  -> {
                // Only reconnects; the purchase result that reported the disconnect is not
                // retried.
                connectToPlayBillingService()
            }
            else -> {
                Logger.error(TAG, "GoogleBilling, " + billingResult.debugMessage)
                // Handle any other error codes.
            }
        }
        AppMethodBeat.o(5236);
    }

    private fun processPurchases(newPurchases : Set<Purchase>) {
        AppMethodBeat.i(5264);
        Logger.error(TAG, "GoogleBilling, processPurchases called")
        val validPurchases = HashSet<Purchase>(newPurchases.size)
        Logger.error(TAG, "GoogleBilling, processPurchases newBatch content $newPurchases")
        // Only PURCHASED items are delivered. PENDING items are only logged, and any other state
        // is ignored, so a pending purchase is handled only when a later update or query reports
        // it as PURCHASED.
        newPurchases.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                Logger.error(TAG, "GoogleBilling, processPurchases:PURCHASED!!! is " + purchase)
                // Delivery is posted, so it runs on the main thread after this method returns, one
                // runnable per purchase in iteration order.
                mainHandler.post(object : Runnable {
                    override fun run() {
                        AppMethodBeat.i(5113);
                        deliverPurchase(purchase)
                        AppMethodBeat.o(5113);
                    }
                })
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                Logger.error(TAG, "GoogleBilling, Received a pending purchase of SKU: ${getSku(purchase)}")
            }
        }
        AppMethodBeat.o(5264);
    }

    private fun deliverPurchase(purchase: Purchase) {
        AppMethodBeat.i(5447);
        notifyServerPurchaseSuccess(purchase)
        AppMethodBeat.o(5447);
    }

    private fun notifyServerPurchaseSuccess(purchase: Purchase) {
        AppMethodBeat.i(5282);
        Logger.error(TAG, "GoogleBilling, notifyServerPurchaseSuccess: " + purchase)
        val orderId = purchase.accountIdentifiers?.obfuscatedAccountId
        val productId = getSku(purchase)
        val purchaseToken = purchase.purchaseToken
        val packageName = DeviceInfo.getPackageName2()
        // Kept by addDisposable so the request is tied to the ViewModel's disposables. If the
        // request fails, nothing consumes the purchase, and it stays owned until a later query
        // delivers it again.
        addDisposable(
            RechargeRepository.confirmGooglePurchase(
                GooglePurchaseConfirm(
                    productId,
                    purchaseToken,
                    packageName,
                    orderId
                )
            ).compose(
            LoadingDialogTransformer.createLoadingTransformer(
                AppLifecycleManager.getInstance().currentContext,
                false
            )
        ).subscribeWith(object : ResultSubscriber<GoogleResponse>() {
            // The response body is not inspected, so any successful result leads straight to
            // consuming the purchase.
            override fun onSuccesses(response: GoogleResponse?) {
                AppMethodBeat.i(5080);
                handleGoogleResponse(response)
                AppMethodBeat.o(5080);
            }

            fun handleGoogleResponse(bean: GoogleResponse?) {
                AppMethodBeat.i(5079);
                // Keeps the base subscriber's success handling before the purchase is consumed.
                super.onSuccesses(bean)
                deliverConsumablePurchase(purchase)
                AppMethodBeat.o(5079);
            }
        }))
        AppMethodBeat.o(5282);
    }

    private fun deliverConsumablePurchase(purchase: Purchase) {
        AppMethodBeat.i(5449);
        handleConsumablePurchasesAsync(purchase)
        AppMethodBeat.o(5449);
    }

    private fun handleConsumablePurchasesAsync(purchase: Purchase) {
        AppMethodBeat.i(5295);
        // The dialog is shown before consuming and is dismissed in the callback whatever the
        // response code, so every consume result closes it.
        val dialog: Dialog = DialogFactory.createDialog(AppLifecycleManager.getInstance().currentContext, false)
        dialog.show()
        Logger.error(TAG, "GoogleBilling, handleConsumablePurchasesAsync  is " + purchase)
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        playStoreBillingClient.consumeAsync(consumeParams) { billingResult, purchaseToken -> // Consume the purchase asynchronously.
            AppMethodBeat.i(5073);
            // The dismissal is posted to mainHandler so it runs on the main thread whichever
            // thread delivers the callback.
            mainHandler.post(object : Runnable {
                override fun run() {
                    AppMethodBeat.i(5021);
                    dialog.dismiss()
                    AppMethodBeat.o(5021);
                }
            })
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    Logger.error(TAG, "GoogleBilling, handleConsumablePurchasesAsync success:")
                    consumeResult.value = true
                }
                // Only logged: consumeResult is left untouched and no retry or reconnect is
                // started, although the dialog is still dismissed.
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED  -> {
                    Logger.error(TAG, "GoogleBilling, " + Thread.currentThread() + ", handleConsumablePurchasesAsync GoogleBilling consume异常:" + billingResult.responseCode + "+, " + billingResult.debugMessage)
                }
                else -> {
                    Logger.error(TAG, "GoogleBilling, " + Thread.currentThread() + ", handleConsumablePurchasesAsync GoogleBilling consume异常:" + billingResult.responseCode + "+, " + billingResult.debugMessage)
                    // The purchase stays owned after a failed consume. Example: refreshPurchases
                    // finds it again, processPurchases posts it, the server is notified a second
                    // time, and then another consume is attempted.
                    consumeResult.value = false
                    mainHandler.post(object : Runnable {
                        override fun run() {
                            AppMethodBeat.i(5033);
                            refreshPurchases()
                            AppMethodBeat.o(5033);
                        }
                    })
                }
            }
            AppMethodBeat.o(5073);
        }
        AppMethodBeat.o(5295);
    }

    /**
     * Called to notify that setup is complete.
     *
     * @param billingResult The finalized result of setup.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        AppMethodBeat.i(5307);
        when (billingResult.responseCode) {
            // BILLING_UNAVAILABLE and every other non-OK code end the same way, with setupResult
            // set to true and no queries.
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Logger.error(TAG, "GoogleBilling, onBillingSetupFinished BILLING_UNAVAILABLE " + billingResult.debugMessage)
                setupResult.value = true
            }
            BillingClient.BillingResponseCode.OK -> {
                Logger.error(TAG, "GoogleBilling, onBillingSetupFinished successfully")
                // Prices the catalogue first and then picks up purchases left unconsumed by
                // earlier sessions.
                querySkuDetailsAsync(BillingClient.SkuType.INAPP)
                queryPurchasesAsync()
            }
            else -> {
                Logger.error(TAG, "GoogleBilling, onBillingSetupFinished UNKNOWN " + billingResult.debugMessage)
                setupResult.value = true
            }
        }
        AppMethodBeat.o(5307);
    }

    /**
     * Query SKU details
     */
    private fun querySkuDetailsAsync(@BillingClient.SkuType skuType: String) {
        AppMethodBeat.i(5334);
        Logger.error(TAG, "GoogleBilling, querySkuDetailsAsync:Start")
        // With a null catalogue the method does nothing, not even a query.
        if (rechargeInfo != null) {
            Logger.error(TAG, "GoogleBilling, querySkuDetailsAsync:rechargeInfo != null")
            val productIds = arrayListOf<String>()
            val productIdList = HashMap<String, RechargeListItem>()
            (rechargeInfo!!.productResponseList ?: emptyList<RechargeListItem>()).let {
                if (!it.isEmpty()) {
                    it.forEach {
                        productIds.add(it.productId)
                        // A duplicate productId keeps only its last item in the map. Example: two
                        // items with the same productId appear twice in the request, only the
                        // second gets skuDetails, and the first is filtered out later.
                        productIdList.put(it.productId,it)
                    }
                }
            }
            Logger.error("GoogleBilling, Product Ids:" + productIds)
            val params = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(skuType).build()
            //异步获取商品列表数据
            playStoreBillingClient.querySkuDetailsAsync(params) {
                    billingResult: BillingResult,
                    skuDetailsList: MutableList<SkuDetails>? ->
                AppMethodBeat.i(5150);
                when(billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        Log.e(TAG, "GoogleBilling, " + Thread.currentThread() + "-skuDetailsList: $skuDetailsList")
                        (skuDetailsList ?: emptyList<SkuDetails>()).let {
                            if (!it.isEmpty()) {

                                //此处skuDetails与productResponse都属于同一个mode
                                //这里一个productIdList是原来服务器下发的商品数据
                                //通过对用的productId获取服务器对应的productId里面的商品信息，增加skuDetails到productItem的field中

                                it.forEach { skuDetails: SkuDetails? ->
                                    Log.e(TAG, "skuDetails: $skuDetails")
                                    // Returned SKUs with no matching item are ignored, and items
                                    // with no returned SKU keep skuDetails null.
                                    productIdList.get(skuDetails?.sku)?.apply {
                                        this.skuDetails = skuDetails
                                    }
                                }
                                // Publishing happens only when Play returns a non-empty list; an
                                // empty list or an error response leaves rechargeViewModel
                                // unchanged.
                                deliverRechargeInfo(rechargeInfo!!);
                            }
                        }
                    }
                    else -> {
                        Logger.error(TAG, "GoogleBilling, " + billingResult.debugMessage)
                    }
                }
                AppMethodBeat.o(5150);
            }
        }
        AppMethodBeat.o(5334);
    }

    private fun deliverRechargeInfo(rechargeInfo: RechargeInfo) {
        AppMethodBeat.i(5456);
        handleGoogleBillingBackInfo(rechargeInfo)
        AppMethodBeat.o(5456);
    }

    /**
     * 把服务器下发的数据刷新到viewmodel中
     */
    private fun handleGoogleBillingBackInfo(rechargeInfo : RechargeInfo) {
        AppMethodBeat.i(5356);
        Logger.error(TAG, "GoogleBilling, handleGoogleBillingBackInfo Start")
        (rechargeInfo.productResponseList ?: emptyList<RechargeListItem>()).let {
            val newRechargeItems =  it.filter {
                it.skuDetails != null
            }.toMutableList()
            rechargeInfo.productResponseList = newRechargeItems
        }
        rechargeViewModel.rechargeInfo.value = rechargeInfo

        Logger.error(TAG, "GoogleBilling, handleGoogleBillingBackInfo End")
        AppMethodBeat.o(5356);
    }

    private fun refreshPurchases() {
        AppMethodBeat.i(5452);
        queryPurchasesAsync()
        AppMethodBeat.o(5452);
    }

    /**
     * Query Purchases
     */
    private fun queryPurchasesAsync() {
        AppMethodBeat.i(5387);
        Logger.error(TAG, "GoogleBilling, queryPurchasesAsync called")
        // Query for existing subscription products that have been purchased.
        val purchases = HashSet<Purchase>()
        // queryPurchases returns its result directly, so this set is complete before
        // processPurchases runs.
        playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP)?.let {
            Logger.error(TAG, "GoogleBilling, queryPurchasesAsync INAPP results: ${it?.getPurchasesList()?.size}")
            it.purchasesList?.let { purchases4INAPP -> purchases.addAll(purchases4INAPP) }
        }
        // When the client is disconnected this check starts a reconnect and reports false, so SUBS
        // purchases are skipped on that pass.
        if (isSubscriptionSupported()) {
            playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS).also {
                it?.purchasesList?.let { purchases4SUBS ->
                    purchases.addAll(purchases4SUBS)
                }
                Logger.error(TAG, "GoogleBilling, queryPurchasesAsync SUBS results: ${it?.purchasesList?.size}")
            }
        }
        processPurchases(purchases)
        AppMethodBeat.o(5387);
    }


    /**
     * Checks if subscriptions are supported for current client
     */
    private fun isSubscriptionSupported(): Boolean {
        AppMethodBeat.i(5397);
        // Stays false for every response code except OK.
        var succeeded = false
        val featureSupported: BillingResult = playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val responseCode: Int = featureSupported.getResponseCode()
        when (responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED  -> {
                connectToPlayBillingService()
            }
            BillingClient.BillingResponseCode.OK -> {
                succeeded = true;
            }
            else -> {
                Logger.error(TAG, "GoogleBilling, isSubscriptionSupported() error: ${featureSupported.debugMessage}")
            }
        }
        AppMethodBeat.o(5397);
        return succeeded
    }

    /**
     * Called to notify that connection to the billing service was lost.
     */
    override fun onBillingServiceDisconnected() {
        AppMethodBeat.i(5401);
        // Only logs; a reconnect is started only when a later call sees SERVICE_DISCONNECTED.
        Logger.error(TAG, "GoogleBilling, onBillingServiceDisconnected")
        AppMethodBeat.o(5401);
    }

    /**
     * 发起支付,payLoad同时作为obfuscatedAccountId和obfuscatedProfileId
     */
    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails, payLoad: String) {
        AppMethodBeat.i(5412);
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(payLoad)
            .setObfuscatedProfileId(payLoad)
            .build()
        // The returned BillingResult is ignored; the outcome of the flow arrives in
        // onPurchasesUpdated.
        playStoreBillingClient.launchBillingFlow(activity, flowParams)
        AppMethodBeat.o(5412);
    }

    fun getSku(purchase: Purchase): String {
        AppMethodBeat.i(5428);
        // Picks the first non-empty SKU of the purchase and falls back to an empty string when it
        // has none.
        val result = purchase.skus.firstOrNull { it.isNullOrEmpty() == false } ?: ""
        AppMethodBeat.o(5428);
        return result;
    }

    companion object {
        private const val TAG = "GoogleBillingViewModel"
    }
}
