/*
 * Static factories that turn call arguments and session values into WalletApi requests and return
 * the resulting Flowables. Most build their body with RequestParam, and every one obtains the
 * service from ApiServiceManager and composes RxSchedulers.ioToMain onto the result. No request is
 * issued until the caller subscribes.
 */
package app.wallet.data;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.wallet.repository.model.HomeActivityModel;
import com.bx.wallet.repository.model.WalletInfoDetailEntity;
import com.bx.wallet.ui.income.model.GodMonthIncome;
import com.bx.wallet.ui.mywallet.model.AssetGroupDtoList;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;

import common.DeviceInfo;

import io.reactivex.Flowable;

import user.UserManager;

public class WalletRepository {

    public static Flowable<ResponseResult<WalletInfoDetailEntity>> fetchWalletDetails(String flowTypeStr, String pageIndex, String moneyType, String pageSize) {
        AppMethodBeat.i(35174);
        // Arguments are renamed on the wire: moneyType goes out as cashFilter, pageIndex as pageNo
        // and flowTypeStr as type, all as strings.
        Flowable observable = ApiServiceManager.getInstance().obtainService(WalletApi.class).postWalletDetails(RequestParam.paramBuilder()
        .putParam("cashFilter", String.valueOf(moneyType))
        .putParam("pageNo", pageIndex)
        .putParam("pageSize", pageSize)
        .putParam("type", flowTypeStr)
        .build().getRequestBody()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(35174);
        return observable;
    }

    public static Flowable<ResponseResult<HomeActivityModel>> fetchHomeActivity(String spaceId) {
        AppMethodBeat.i(35184);
        // The device token is read when this method runs, so a Flowable built before the token
        // changes carries the old value.
        Flowable observable = ApiServiceManager.getInstance().obtainService(WalletApi.class).postHomeActivity(RequestParam.paramBuilder()
        .putParam("positionId", spaceId)
        .putParam("token", DeviceInfo.getInstance().getToken())
        .build().getRequestBody()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(35184);
        return observable;
    }

    public static Flowable<ResponseResult<String>> fetchServerTime() {
        AppMethodBeat.i(35193);
        // Sends a body with no parameters.
        Flowable observable = ApiServiceManager.getInstance().obtainService(WalletApi.class).postServerTime(RequestParam.paramBuilder()
        .build().getRequestBody()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(35193);
        return observable;
    }

    public static Flowable<ResponseResult<GodMonthIncome>> fetchGodMonthIncome(String date, int pageIndex, String anchor) {
        AppMethodBeat.i(35202);
        // Page size is always the string "20", and date and anchor go out as query parameters
        // rather than in a body.
        Flowable observable = ApiServiceManager.getInstance().obtainService(WalletApi.class).fetchIncomeList("20", date,
        anchor).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(35202);
        return observable;
    }

    public static Flowable<ResponseResult<AssetGroupDtoList>> fetchAssetGroups() {
        AppMethodBeat.i(35223);
        // The user id is taken from UserManager at call time rather than passed in.
        Flowable observable = ApiServiceManager.getInstance().obtainService(WalletApi.class).postAssetGroups(RequestParam.paramBuilder()
        .putParam("userId", UserManager.getInstance().getUserId())
        .build().getRequestBody()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(35223);
        return observable;
    }
}
