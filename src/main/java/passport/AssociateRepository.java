/*
 * Each method builds a request body with RequestParam, sends it through AssociateApi from
 * ApiServiceManager, and composes ioToMain, so the call runs on the io scheduler and results come
 * back on the main thread. Each method only builds the Flowable; the request goes out once it is
 * subscribed to. The AppMethodBeat i and o pair brackets the building, not the network call.
 */
package passport;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.mt.repository.model.AssociateInfoModel;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Binds and unbinds a third-party account (unionType "1" WeChat, "2" QQ) to the signed-in user.
 */
public class AssociateRepository {

    /** The token is the QQ access token or the WeChat login code. */
    public static Flowable<ResponseResult<AssociateInfoModel>> bindAccount(String unionType, String token) {
        AppMethodBeat.i(86101);
        // unionType and token are sent as given, with no check for null or empty values.
        Flowable<ResponseResult<AssociateInfoModel>> flowable = ApiServiceManager.getInstance()
                .obtainService(AssociateApi.class).bind(RequestParam.paramBuilder()
                        .putParam("unionType", unionType)
                        .putParam("token", token)
                        .build().getRequestBody()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(86101);
        return flowable;
    }

    public static Flowable<ResponseResult<String>> unbindAccount(String unionType) {
        AppMethodBeat.i(86102);
        // Only unionType is sent; the server works out which account to unbind from the signed-in
        // user's session.
        Flowable<ResponseResult<String>> flowable = ApiServiceManager.getInstance()
                .obtainService(AssociateApi.class).unbind(RequestParam.paramBuilder()
                        .putParam("unionType", unionType)
                        .build().getRequestBody()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(86102);
        return flowable;
    }

    /**
     * Both paths start with a slash, which Retrofit resolves from the root of this host.
     */
    @Host("https://api.service.example")
    interface AssociateApi {

        @POST("/passport/bind/v1/bind")
        Flowable<ResponseResult<AssociateInfoModel>> bind(@Body RequestBody body);

        @POST("/passport/bind/v1/unbind")
        Flowable<ResponseResult<String>> unbind(@Body RequestBody body);
    }
}
