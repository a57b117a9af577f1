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
import com.bx.basewallet.model.RechargeReminders;
import com.bx.basewallet.model.RechargeRequest;
import com.bx.basewallet.model.RechargeResponse;
import com.bx.basewallet.model.RechargeSLA;
import com.bx.basewallet.model.UserNickAndAvatarRequest;
import com.bx.basewallet.model.UserNickAndAvatarResponse;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 充值接口
 */
@Host("https://api.app-one.example")
public interface RechargeService {

    /**
     * google支付
     */
    @POST("/recharge/v1/googleRecharge")
    Flowable<ResponseResult<GoogleResponse>> googleRecharge(@Body GooglePurchaseConfirm request);

    /**
     * 获取支付配置
     */
    @POST("/pay/v2/payChannelConfig")
    Flowable<ResponseResult<OrderPayChannelConfig>> payChannelConfig(@Body PayChannelConfigRequest request);

    /**
     * 获取充值页面banner列表
     */
    @POST("resource/v1/pay/banner")
    Flowable<ResponseResult<List<RechargeBanner>>> banners(@Body PayChannelRequest request);

    /**
     * google支付校验
     */
    @POST("/recharge/v1/googleRechargeCheck")
    Flowable<ResponseResult<RechargeCheckResult>> googleRechargeCheck(@Body RechargeCheckRequest request);

    /**
     * 提交充值信息
     */
    @POST("recharge/v1/recharge")
    Flowable<ResponseResult<RechargeResponse>> recharge(@Body RechargeRequest request);

    /**
     * 获取充值页面用户昵称和头像
     */
    @POST("/pay/v1/user/info")
    Flowable<ResponseResult<UserNickAndAvatarResponse>> userInfo(@Body UserNickAndAvatarRequest request);

    /**
     * 获取充值档位列表
     */
    @POST("pay/v1/getProductListAndSLA")
    Flowable<ResponseResult<RechargeInfo>> productListAndSla(@Body PayChannelRequest request);

    /**
     * 获取充值页面服务协议
     */
    @POST("pay/v1/getSLA")
    Flowable<ResponseResult<RechargeSLA>> getSla(@Body PayChannelRequest request);

    /**
     * 获取充值页面提醒
     */
    @POST("pay/v1/getReminder")
    Flowable<ResponseResult<RechargeReminders>> getReminder(@Body PayChannelRequest request);

    /**
     * 获取充值页面账户信息
     */
    @POST("/pay/v1/recharge/asset/info")
    Flowable<ResponseResult<RechargeAccountInfo>> getAssetInfo(@Body PayChannelRequest request);

}
