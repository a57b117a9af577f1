/*
 * Checks the network core's request and response rules against the replacement server. A Retrofit
 * interface marked with @Host is redirected through the debug host table to the local server,
 * whose three routes echo, return nothing, or fail with a chosen code. setUp runs once for the
 * class. It registers the routes, initialises ApiServiceManager with a config that supplies a
 * fixed token and collects every response error, and maps the host. Tests read results by blocking
 * on the Flowable or through the library's subscribers; the tests that inspect errors clear the
 * shared list first.
 */
package com.elralix.net;

import static org.junit.Assert.*;

import android.app.Application;

import apiserver.ApiServer;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.elralix.net.retrofit.ApiDefaultConfig;
import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.Flowable;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import okhttp3.RequestBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Rules of the network core against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetCoreTest {
    /**
     * The declared host is never contacted, because setUp maps it to the local server.
     */
    @Host("https://api.rules.example")
    interface RulesApi {
        @POST("/rules/echo")
        Flowable<ResponseResult<LinkedTreeMap<String, Object>>> echo(@Body RequestBody body);

        @POST("/rules/empty")
        Flowable<ResponseResult<String>> empty(@Body RequestBody body);

        @POST("/rules/fail")
        Flowable<ResponseResult<String>> fail(@Body RequestBody body);
    }

    /**
     * Static and shared across tests; only onResponseError adds to it.
     */
    static final List<ApiException> errors = new ArrayList<>();
    static String local;

    @BeforeClass
    public static void setUp() throws Exception {
        ApiServer server = ApiServer.start();
        local = "http://127.0.0.1:" + server.port();
        server.route("/rules/echo", r -> {
            LinkedTreeMap<String, Object> m = new LinkedTreeMap<>();
            m.put("name", r.string("name"));
            // The echo returns the token the server received, so it shows whether the config's
            // token reached the request.
            m.put("token", r.token());
            return m;
        });
        // This route returns a null payload, used to check that a success needs no data.
        server.route("/rules/empty", r -> null);
        server.route("/rules/fail", r -> {
            // Failure makes the server answer with the given code and the message "refused: " plus
            // that code.
            throw new ApiServer.Failure(r.string("code"), "refused: " + r.string("code"));
        });
        // Initialisation must come before any obtainService call in the tests.
        ApiServiceManager.getInstance().init(new ApiDefaultConfig() {
            @Override
            public String getAccessToken(String defaultToken) {
                // defaultToken is ignored, so every request carries tok-1.
                return "tok-1";
            }

            @Override
            public void onResponseError(ApiException exception) {
                errors.add(exception);
            }
        });
        ApiServiceManager.getInstance().getApiDebugService().putHost("https://api.rules.example", local);
    }

    /**
     * Builds a request body holding one key and value.
     */
    private static RequestBody body(String key, Object value) {
        return RequestParam.paramBuilder().putParam(key, value).build().getRequestBody();
    }

    @Test
    public void successCarriesPayloadAndHeaders() {
        ResponseResult<LinkedTreeMap<String, Object>> r = ApiServiceManager.getInstance()
                .obtainService(RulesApi.class).echo(body("name", "ann")).blockingFirst();
        assertTrue(r.isSuccess());
        assertEquals("ann", r.getData().get("name"));
        assertEquals("tok-1", r.getData().get("token"));
    }

    @Test
    public void emptyPayloadIsSuccessWithoutData() {
        List<String> seen = new ArrayList<>();
        ApiServiceManager.getInstance().obtainService(RulesApi.class).empty(body("a", 1))
                .blockingSubscribe(new ResultSubscriber<String>() {
                    @Override
                    protected void onSuccesses(String model) {
                        seen.add("success:" + model);
                    }
                });
        // The null model concatenates to "success:null", so a single call with null data passes.
        assertEquals(List.of("success:null"), seen);
    }

    @Test
    public void failureCodeReachesCallerAndConfigWithServerMessage() {
        // The list is static and other tests add to it, so it is cleared before index 0 is read.
        errors.clear();
        List<String> seen = new ArrayList<>();
        ApiServiceManager.getInstance().obtainService(RulesApi.class).fail(body("code", "41001"))
                .blockingSubscribe(new ResultSubscriber<String>() {
                    @Override
                    protected void onFailure(String code, String msg) {
                        seen.add(code + ":" + msg);
                    }
                });
        // The failure reaches onFailure with the server's code and message, and the config
        // receives the same code and message as an ApiException.
        assertEquals(List.of("41001:refused: 41001"), seen);
        assertEquals("41001", errors.get(0).getCode());
        assertEquals("refused: 41001", errors.get(0).getMessage());
    }

    @Test
    public void unwrappedFailureReachesErrorPathWithMessage() {
        errors.clear();
        List<Throwable> seen = new ArrayList<>();
        ApiServiceManager.getInstance().obtainService(RulesApi.class).fail(body("code", "9103"))
                .map(new ResponseFunc<>())
                .blockingSubscribe(new NetSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps the base class's handling before e is recorded.
                        super.onError(e);
                        seen.add(e);
                    }
                });
        ApiException e = (ApiException) seen.get(0);
        assertEquals("9103", e.getCode());
        assertEquals("refused: 9103", e.getMessage());
        assertEquals("9103", errors.get(0).getCode());
    }

    @Test
    public void transportErrorIsAnException() {
        try {
            // The explicit base URL points at port 1 on localhost, where the connection fails.
            // blockingFirst rethrows the error wrapped in a RuntimeException, whose cause must be
            // a ConnectException.
            ApiServiceManager.getInstance().obtainService(RulesApi.class, "http://127.0.0.1:1")
                    .empty(body("a", 1)).blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ConnectException);
        }
    }

    @Test
    public void givenHostIsMappedToo() {
        // The host table also applies to a base URL passed to obtainService, not only to the @Host
        // value.
        ApiServiceManager.getInstance().getApiDebugService().putHost("https://other.example", local);
        ResponseResult<String> r = ApiServiceManager.getInstance()
                .obtainService(RulesApi.class, "https://other.example").empty(body("a", 1)).blockingFirst();
        assertTrue(r.isSuccess());
    }
}
