/*
 * Provides a stateless static facade over the recharge endpoints. Each method obtains the
 * RechargeService proxy from ApiServiceManager, calls one endpoint with the caller's request body
 * and applies the shared ioToMain transformer before returning the Flowable. The methods do not
 * depend on each other's call order, and callers decide when to subscribe and how to read the
 * ResponseResult wrapper. postRechargeSuccess goes through the RechargeApi interface instead of
 * RechargeService.
 */
package recharge;

import com.bx.basewallet.model.GooglePurchaseConfirm;
import com.bx.basewallet.model.GoogleResponse;
import com.bx.basewallet.model.OrderPayChannelConfig;
import com.bx.basewallet.model.PayChannelConfigRequest;
import com.bx.basewallet.model.PayChannelRequest;
import com.bx.basewallet.model.RechargeAccountInfo;
import com.bx.basewallet.model.RechargeBanner;
import com.bx.basewallet.model.RechargeCheckRequest;
import com.bx.basewallet.model.RechargeCheckResult;
import com.bx.basewallet.model.RechargeInfo;
import com.bx.basewallet.model.RechargePostSuccessRequest;
import com.bx.basewallet.model.RechargeReminders;
import com.bx.basewallet.model.RechargeRequest;
import com.bx.basewallet.model.RechargeResponse;
import com.bx.basewallet.model.RechargeSLA;
import com.bx.basewallet.model.UserNickAndAvatarRequest;
import com.bx.basewallet.model.UserNickAndAvatarResponse;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Recharge 相关API
 */

public class RechargeRepository {

    /**
     * 获取充值页面banner列表
     */
    public static Flowable<ResponseResult<List<RechargeBanner>>> getBanners(PayChannelRequest request) {
        // Posts to resource/v1/pay/banner, the only endpoint here under the resource prefix rather
        // than pay or recharge.
        return ApiServiceManager.getInstance().obtainService(RechargeService.class).banners(request)
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * 获取充值档位列表
     */
    public static Flowable<ResponseResult<RechargeInfo>> getProductList(PayChannelRequest request) {

        // Calls getProductListAndSLA, so RechargeInfo comes from the combined product-and-SLA
        // endpoint; getSla below calls the SLA-only endpoint.
        return ApiServiceManager.getInstance().obtainService(RechargeService.class).productListAndSla(request)
                .compose(RxSchedulers.ioToMain());

    }


    /**
     * 获取支付配置
     */
    public static Flowable<ResponseResult<OrderPayChannelConfig>> getPayChannelConfig(PayChannelConfigRequest request) {

        // Takes a PayChannelConfigRequest rather than a PayChannelRequest and calls the v2
        // payChannelConfig endpoint.
        return ApiServiceManager.getInstance().obtainService(RechargeService.class).payChannelConfig(request)
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * 获取充值页面提醒
     */
    public static Flowable<ResponseResult<RechargeReminders>> getReminders(PayChannelRequest request) {

        // Uses the same PayChannelRequest body type as banners, products, SLA and account info, so
        // one request object can serve all five page calls.
        return ApiServiceManager.getInstance().obtainService(RechargeService.class).getReminder(request)
                .compose(RxSchedulers.ioToMain());

    }

    /**
     * 获取充值页面账户信息
     */
    public static Flowable<ResponseResult<RechargeAccountInfo>> getAccountInfo(PayChannelRequest request) {

        // The service method is named getAssetInfo and posts to the recharge asset info path.
        return ApiServiceManager.getInstance().obtainService(RechargeService.class).getAssetInfo(request)
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * 提交充值信息
     */
    public static Flowable<ResponseResult<RechargeResponse>> submitRecharge(RechargeRequest request) {

        return ApiServiceManager.getInstance().obtainService(RechargeService.class).recharge(request)
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * 获取充值页面服务协议
     */
    public static Flowable<ResponseResult<RechargeSLA>> getSla(PayChannelRequest request) {

        return ApiServiceManager.getInstance().obtainService(RechargeService.class).getSla(request)
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * 获取充值页面用户昵称和头像
     */
    public static Flowable<ResponseResult<UserNickAndAvatarResponse>> getUserNickAndAvatar(UserNickAndAvatarRequest request) {

        // Uses its own UserNickAndAvatarRequest body and the pay/v1/user/info path.
        return ApiServiceManager.getInstance().obtainService(RechargeService.class).userInfo(request)
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * Google支付校验
     */

    public static Flowable<ResponseResult<RechargeCheckResult>> checkRecharge(RechargeCheckRequest request) {
        // Posts to googleRechargeCheck, which is separate from the googleRecharge endpoint used by
        // confirmGooglePurchase.
        return ApiServiceManager.getInstance().obtainService(RechargeService.class).googleRechargeCheck(request)
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * Sends a GooglePurchaseConfirm to the googleRecharge endpoint and yields a GoogleResponse.
     */
    public static Flowable<ResponseResult<GoogleResponse>> confirmGooglePurchase(GooglePurchaseConfirm request) {
        return ApiServiceManager.getInstance().obtainService(RechargeService.class).googleRecharge(request)
                .compose(RxSchedulers.ioToMain());
    }

    public static Flowable<ResponseResult<Boolean>> postRechargeSuccess(RechargePostSuccessRequest request) {
        // Obtains RechargeApi, not RechargeService, so this call's path and host come from that
        // interface's annotations.
        return ApiServiceManager.getInstance().obtainService(RechargeApi.class).postRechargeSuccess(request)
                .compose(RxSchedulers.ioToMain());
    }

}
