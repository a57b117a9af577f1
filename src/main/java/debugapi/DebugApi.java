/*
 * Asks the debug host whether the signed-in user may use the online debug tools, and delivers the
 * answer to the caller's subscriber as a Boolean.
 */
package debugapi;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.Flowable;
import retrofit2.http.POST;

/**
 * Asks the server whether this signed-in user may use the online debug tools.
 */
public class DebugApi {
    private static final DebugApi INSTANCE = new DebugApi();

    @Host("https://api.debugmock.example")
    interface DebugService {
        @POST("debug/v1/access")
        Flowable<ResponseResult<Boolean>> checkDebugAccess();
    }

    public static DebugApi getInstance() {
        return INSTANCE;
    }

    /**
     * ResponseFunc turns the ResponseResult into its Boolean before the scheduler switch. The
     * chain is subscribed here, so each call sends one new request.
     */
    public void checkDebugAccess(NetSubscriber<Boolean> subscriber) {
        ApiServiceManager.getInstance().obtainService(DebugService.class).checkDebugAccess()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(subscriber);
    }
}
