/*
 * Retrofit declarations of the wallet endpoints: transaction details, a home activity slot, the
 * server time, asset groups and monthly income. The four POST calls take a request body built by
 * WalletRepository. Under Retrofit's rules, paths starting with a slash resolve from the host root
 * and the rest resolve relative to the base URL.
 */
package app.wallet.data;

import com.bx.wallet.repository.model.HomeActivityModel;
import com.bx.wallet.repository.model.WalletInfoDetailEntity;
import com.bx.wallet.ui.income.model.GodMonthIncome;
import com.bx.wallet.ui.mywallet.model.AssetGroupDtoList;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.app.example")
public interface WalletApi {

    /**
     * 流水明细
     * @param body
     */
    @POST("trade/v1/wallet/details")
    Flowable<ResponseResult<WalletInfoDetailEntity>> postWalletDetails(@Body RequestBody body);

    /**
     * 首页活动的位置
     * @param body
     */
    @POST("/resource/v1/positioncontent/findSingleContent")
    Flowable<ResponseResult<HomeActivityModel>> postHomeActivity(@Body RequestBody body);


    /**
     * 远程时间
     * @param body
     */
    @POST("/resource/v1/defaultConfig/getServerTime")
    Flowable<ResponseResult<String>> postServerTime(@Body RequestBody body);

    /**
     * 获取资产组列表
     * @param body
     */
    @POST("/wallet/home")
    Flowable<ResponseResult<AssetGroupDtoList>> postAssetGroups(@Body RequestBody body);

    /**
     * The only GET here: page size, date and anchor travel as string query parameters, so callers
     * convert numbers to text first.
     */
    @GET("biggie/v1/income/list")
    Flowable<ResponseResult<GodMonthIncome>> fetchIncomeList(@Query("pageSize") String pageSize, @Query
            ("date") String date, @Query("anchor") String anchor);
}
