/*
 * Tests VerifyManager and OcrService against the local ApiServer with no app screen launched.
 * setUp resets the server's verify state, runs the toast, router and debug-mock initialisers,
 * signs in 13800002222 with a hand-built session, and creates a host FragmentActivity. Robolectric
 * only records started activities, so nextScreen takes the next recorded intent and each test
 * builds that activity itself from it. The test then fills in fields and reads the result screen.
 * await polls a value while idling the main looper, and tearDown marks the user logged out.
 */
package com.elralix.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elralix.verification.ocr.OcrResult;
import com.elralix.verification.ocr.OcrService;
import com.elralix.verification.ui.SMSVerifyActivity;
import com.elralix.verification.ui.VerifyResultActivity;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.LuxToastInit;
import com.velbevio.crush.init.RouterInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import apiserver.ApiServer;
import apiserver.TestLogin;
import login2.LoginFlowUtils;
import user.UserManager;

/** The risk check the H5 page asks for (app_verifyIdentity, app_openIdentityOCR), against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class VerifyJourneyTest {
    private ApiServer server;
    /**
     * The host activity passed as the starting context to verify and recognize.
     */
    private FragmentActivity page;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Cleared before each test so verification state left by an earlier test does not carry
        // over.
        server.verify.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The application is plain Application, so the initialisers these checks need are run by
        // hand.
        new LuxToastInit().init(app);
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        Map<String, Object> login = TestLogin.byCode(server, "13800002222");
        LoginResponseModel session = new LoginResponseModel();
        // The one uid fills uid, userId and accId, and the access token fills both token fields.
        session.uid = session.userId = session.accId = (String) login.get("uid");
        session.token = session.accessToken = (String) login.get("accessToken");
        LoginFlowUtils.onLoginSuccess(null, "test", session);
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        UserManager.getInstance().setLoggedIn(false);
    }

    /**
     * Tries the supplier up to 201 times, sleeping 50 ms and idling the main looper between tries,
     * which is about 10 seconds. On timeout it returns null rather than failing, so a caller's
     * next use of the value fails instead.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T v = value.get();
        for (int i = 0; i < 200 && v == null; i++, v = value.get()) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return v;
    }

    /**
     * Each getNextStartedActivity call removes one recorded intent, so intents for other classes
     * are dropped while waiting. The result is null if no matching intent arrives within await's
     * window.
     */
    private Intent nextScreen(Class<?> screen) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        return await(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && screen.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
    }

    @Test
    public void smsCheckPassesWithTheSentCode() throws Exception {
        List<VerifyResult> results = new CopyOnWriteArrayList<>();
        // The subscriber collects every result delivered for this check, so the count can be
        // asserted at the end.
        VerifyManager.INSTANCE.verify(page, 3, 101, null, null).subscribe(results::add);
        // a second check while this one runs is refused
        assertEquals(null, VerifyManager.INSTANCE.verify(page, 3, 101, null, null));

        // Building the screen from the intent VerifyManager started gives it the same extras.
        ActivityController<SMSVerifyActivity> sms = Robolectric.buildActivity(SMSVerifyActivity.class,
                nextScreen(SMSVerifyActivity.class)).setup();
        TextView phone = sms.get().findViewById(R.id.toPhoneTv);
        // The logged-in number 13800002222 must appear with its country code and its middle four
        // digits masked.
        assertTrue(phone.getText().toString(), phone.getText().toString().contains("+86 138****2222"));
        // The code the server sent is read back and only typed in. No button is tapped, yet the
        // result screen below must still start.
        String code = server.verify.lastSmsCode();
        ((EditText) sms.get().findViewById(android.R.id.edit)).setText(code);

        ActivityController<VerifyResultActivity> done = Robolectric.buildActivity(VerifyResultActivity.class,
                nextScreen(VerifyResultActivity.class)).setup();
        TextView text = done.get().findViewById(R.id.resultText);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("验证已通过"));
        // The result button must finish the page. The page is then torn down before the delivered
        // result is awaited.
        done.get().findViewById(R.id.resultBtn).performClick();
        assertTrue(done.get().isFinishing());
        done.pause().stop().destroy();

        VerifyResult result = await(() -> results.isEmpty() ? null : results.get(0));
        assertTrue(result.getSuccess());
        // Exactly one result proves the check reports once.
        assertEquals(1, results.size());
    }

    @Test
    public void wrongSmsCodeFails() throws Exception {
        List<VerifyResult> results = new CopyOnWriteArrayList<>();
        VerifyManager.INSTANCE.verify(page, 3, 101, null, null).subscribe(results::add);
        ActivityController<SMSVerifyActivity> sms = Robolectric.buildActivity(SMSVerifyActivity.class,
                nextScreen(SMSVerifyActivity.class)).setup();
        String code = server.verify.lastSmsCode();
        // Picks a code guaranteed to differ from the real one: 111111 if the server happened to
        // send 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) sms.get().findViewById(android.R.id.edit)).setText(wrong);

        ActivityController<VerifyResultActivity> done = Robolectric.buildActivity(VerifyResultActivity.class,
                nextScreen(VerifyResultActivity.class)).setup();
        TextView text = done.get().findViewById(R.id.resultText);
        assertEquals("验证未通过，请稍后重试", text.getText().toString());
        done.pause().stop().destroy();
        VerifyResult result = await(() -> results.isEmpty() ? null : results.get(0));
        assertFalse(result.getSuccess());
    }

    @Test
    public void ocrGetsItsSignThenMeetsNoOcrService() throws Exception {
        List<OcrResult> results = new CopyOnWriteArrayList<>();
        // Starts recognition from the host page and collects its results.
        OcrService.INSTANCE.recognize(page).subscribe(results::add);
        OcrResult result = await(() -> results.isEmpty() ? null : results.get(0));
        // -1 would be a failed sign request; -2 is the OCR step (no OCR service on this device)
        assertFalse(result.getSuccess());
        assertEquals(Integer.valueOf(-2), result.getErrorCode());
    }
}
