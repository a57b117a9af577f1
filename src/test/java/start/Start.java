package start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (the manifest's Application, then the launcher activity) and
 * performs the user steps of an optional file (`-`: standard input), one a line:
 * tap TEXT_OR_ID (or what a screen reader says of the view; on a list row: that row's click) | press TEXT_OR_ID (a long press) | type TEXT_OR_ID TEXT
 * | scroll ID PX | fix LAT LNG (the phone's GPS position) | back | home | wait MS | launch
 * | route PATH [KEY=VALUE ...] (an app route with string extras, as a menu opens it; a fragment route shows in
 *   the main screen's script panel, a dialog fragment over the screen)
 * | code ID PHONE (types into view ID the last SMS code the server sent to PHONE, as read off the phone)
 * | allow | deny (answers the permission prompts that show, as the user taps allow or deny)
 * | gallery (the phone's camera puts a few photos and a video into the media store)
 * | other PHONE PATH [JSON] (a second user: signs in by PHONE through the server's login API, then posts JSON to PATH)
 * | script PLUGIN METHOD [JSON] (a script panel's call of a native plugin; the answer prints)
 * | bridge ACTION [JSON] (the open web page's JavaScript calls the app's bridge; the answer prints).
 * | swipe ID DY (a finger drawn down the view, up when negative)
 * | link URI (a link tapped outside the app) | wechat CODE (WeChat's login answer)
 * | switch TEXT (taps the switch in the row that shows TEXT) | tapin ID N (the N-th tappable view inside view ID, by place: a toolbar's items without words)
 * | push JSON (a vendor push message reaches the app's push dispatcher; the notifications shown print)
 * | tester PHONE (the server's operator grants the account of PHONE the online debug tools)
 * | config KEY JSON | endsession PHONE | popup SCENE TYPE JSON | patch COMPONENT VERSION FILE [MD5]
 * | income PHONE FROM_PHONE DAY FEN | order PHONE PAY_ID YUAN DETAIL (the operator's: a client config value, ends the account's sessions, a scene popup,
 *   publishes a patch file, records an income; DAY is a date or N, the 1st of the month N months back; puts a game's unpaid order)
 * | front (the app comes back to the front from the recent-apps list: the screen on top resumes).
 * Steps are read one at a time, so lines added while it runs are performed.
 * After each step it prints the screen (activity, visible texts and ids) and saves a PNG in
 * target/start/.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        // A system property, since Robolectric loads Run again in its own class loader.
        if (args.length > 0) System.setProperty("start.steps", args[0]);
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The single hook for the replacement servers in stubs/: the API server the app's LOCAL_API_HOST names. */
    static void startServers() throws java.io.IOException {
        apiserver.ApiServer.start();
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        /** In the sandbox, before the app is created, so the steps reach the servers' own state. */
        @org.junit.BeforeClass
        public static void servers() throws java.io.IOException {
            startServers();
        }

        @Test
        public void run() throws Exception {
            Screen screen = new Screen();
            Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
            screen.launch();
            screen.show("start");
            String file = System.getProperty("start.steps");
            BufferedReader steps = file == null ? null
                    : new BufferedReader("-".equals(file) ? new InputStreamReader(System.in) : new FileReader(file));
            for (String line; steps != null && (line = steps.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                screen.perform(line.trim());
                screen.show(line.trim());
            }
        }
    }

    /** The app's screen under Robolectric: the current activity and all windows shown. */
    public static class Screen {
        public Activity activity;
        private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
        private final java.util.Map<Activity, Activity> starters = new java.util.HashMap<>();
        /** Whether the top of `live` is in front (resumed) or only stopped (the app in the background). */
        private boolean topInFront;
        private int shot;
        private android.widget.Toast toast;

        public Screen() {
            // A phone's cameras: back (0) and front (1), each with its 480P camcorder profile.
            for (int id = 0; id < 2; id++) {
                android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                info.facing = id;
                info.orientation = 90;
                org.robolectric.shadows.ShadowCamera.addCameraInfo(id, info);
                // its best profile answers as QUALITY_HIGH too, as on a phone
                for (int quality : new int[]{android.media.CamcorderProfile.QUALITY_480P, android.media.CamcorderProfile.QUALITY_HIGH}) {
                    org.robolectric.shadows.ShadowCamcorderProfile.addProfile(id, quality,
                            org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, quality, 2, 2, 2_000_000, 30, 720, 480, 3, 96_000, 44_100, 1));
                }
            }
        }

        public void launch() {
            live.clear();
            Application app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
            main.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            open(main);
        }

        @SuppressWarnings("unchecked")
        private void open(Intent intent) {
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                // A singleTask activity that lives gets the intent, and the ones over it close (as on a phone).
                ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
                if (info != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    for (int i = 0; i < live.size(); i++) {
                        if (live.get(i).get().getClass() != cls || live.get(i).get().isFinishing()) continue;
                        for (ActivityController<? extends Activity> over : live.subList(i + 1, live.size())) over.get().finish();
                        activity = live.get(i).newIntent(intent).get();
                        settle();
                        return;
                    }
                }
                Activity starter = activity;
                // as Android does: the screen in front pauses, the new one comes up and gets the focus, the old one stops
                ActivityController<? extends Activity> below = live.isEmpty() ? null : live.get(live.size() - 1);
                if (below != null && topInFront) below.windowFocusChanged(false).pause();
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
                if (below != null && topInFront) below.stop();
                topInFront = true;
                live.add(controller);
                surfaces(controller.get().getWindow().getDecorView(), true);
                starters.put(controller.get(), starter);
                activity = controller.get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            settle();
        }

        /** Runs the main looper, starts each service and opens each activity the app started. */
        @SuppressWarnings("unchecked")
        public void settle() {
            ShadowLooper.idleMainLooper();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (next.getComponent() == null) continue;
                try {
                    Robolectric.buildService((Class<? extends Service>) Class.forName(next.getComponent().getClassName()), next).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Robolectric hands the started activities back newest first: open them in the order started.
            List<Intent> started = new ArrayList<>();
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) started.add(0, next);
            for (Intent intent : started) {
                if (REQUEST_PERMISSIONS.equals(intent.getAction())) prompts.add(new Prompt(activity, intent, intent.getStringArrayExtra(PERMISSION_NAMES)));
                if (intent.getComponent() != null) open(intent);
            }
            // a request the Activity's permission API took itself (Robolectric keeps it on the activity)
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
            if (asked != null && asked != lastAsked) prompts.add(new Prompt(activity, asked, asked.requestedPermissions));
            lastAsked = asked;
            // Finished activities are destroyed, as a phone does soon after; when the one in front did, the one below comes back
            // (a result handed back may finish its starter too).
            for (boolean more = true; more; ) {
                more = false;
                for (int i = live.size() - 1; i >= 0; i--) {
                    ActivityController<? extends Activity> c = live.get(i);
                    if (!c.get().isFinishing() || c.get().isDestroyed()) continue;
                    boolean front = i == live.size() - 1 && topInFront;
                    live.remove(i);
                    surfaces(c.get().getWindow().getDecorView(), false);
                    if (front) c.windowFocusChanged(false).pause();
                    giveResult(c.get(), starters.remove(c.get()));
                    if (front) {
                        if (!live.isEmpty()) activity = live.get(live.size() - 1).restart().resume().windowFocusChanged(true).get();
                        c.stop();
                        topInFront = !live.isEmpty();
                    }
                    c.destroy();
                    more = true;
                }
            }
            if (activity != null && activity.isFinishing() && !live.isEmpty()) activity = live.get(live.size() - 1).get();
            ShadowLooper.idleMainLooper();
        }

        /** The user presses home: the screen in front pauses and stops, the app is in the background. */
        private void home() {
            if (live.isEmpty() || !topInFront) return;
            live.get(live.size() - 1).windowFocusChanged(false).pause().stop();
            topInFront = false;
        }

        /** The user picks the app in the recent-apps list: the screen on top restarts and resumes (nothing is recreated). */
        private void front() {
            if (live.isEmpty() || topInFront) return;
            live.get(live.size() - 1).restart().resume().windowFocusChanged(true);
            topInFront = true;
        }

        /** The operator publishes FILE as COMPONENT's patch VERSION, with the md5 it states (the file's own when left out). */
        private static void patch(String[] p) throws Exception {
            byte[] file = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(p[3]));
            StringBuilder md5 = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(file)) md5.append(String.format("%02x", b));
            apiserver.ApiServer server = apiserver.ApiServer.start();
            server.patch.addPatch(p[1], p[2], server.upload.putObject("patch/" + p[1] + "-" + p[2], file), p.length > 4 ? p[4] : md5.toString());
        }

        /** The operator records FEN the account of PHONE got from FROM_PHONE's on DAY (a date, or N: the 1st of the month N months back). */
        private static void income(String[] p) throws Exception {
            apiserver.ApiServer server = apiserver.ApiServer.start();
            java.time.LocalDate day = p[3].matches("\\d+") ? java.time.LocalDate.now().withDayOfMonth(1).minusMonths(Integer.parseInt(p[3])) : java.time.LocalDate.parse(p[3]);
            server.wallet.addIncome(server.login.user("86", p[1]).uid, server.login.user("86", p[2]).uid, Long.parseLong(p[4]), day);
        }

        /** A phone's window gives each SurfaceView its surface when shown and takes it when gone (Robolectric does neither). */
        private static void surfaces(View v, boolean shown) {
            if (v instanceof android.view.SurfaceView) {
                org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder();
                for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    if (shown) callback.surfaceCreated(holder);
                    else callback.surfaceDestroyed(holder);
                }
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i), shown);
        }

        /** The result of a finished activity goes to the one that started it for a result (onActivityResult). */
        private static void giveResult(Activity finished, Activity starter) {
            if (starter == null || starter.isFinishing()) return;
            try {
                Object instrumentation = org.robolectric.shadow.api.Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
                java.lang.reflect.Method m = instrumentation.getClass().getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
                m.setAccessible(true);
                Object target = m.invoke(instrumentation, finished.getIntent());
                java.lang.reflect.Field code = target.getClass().getDeclaredField("requestCode");
                code.setAccessible(true);
                if (code.getInt(target) < 0) return;
            } catch (ReflectiveOperationException e) {
                return;
            }
            shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }

        public void perform(String step) throws Exception {
            String[] p = step.split("\\s+", 3);
            switch (p[0]) {
                case "tap": { String key = step.substring(4).trim(); View v = find(key); if (link(v, key) != null) link(v, key).onClick(v); else tap(v); } break;
                case "type": { EditText e = (EditText) find(p[1]); e.setText(p.length > 2 ? p[2] : ""); e.setSelection(e.length()); } break;
                case "tapnth": tap(nth(p[1], Integer.parseInt(p[2]), new ArrayList<>())); break;
                case "press": for (View v = find(step.substring(6).trim()); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v.isLongClickable()) { v.performLongClick(); break; } break;
                case "code": ((EditText) find(p[1])).setText(apiserver.ApiServer.start().login.lastCode("86", p[2])); break;
                case "back": activity.onBackPressed(); break;
                case "home": home(); return;
                case "wait": waitMs(Long.parseLong(p[1])); break;
                case "scroll": find(p[1]).scrollBy(0, Integer.parseInt(p[2])); break;
                case "swipe": swipe(find(p[1]), Integer.parseInt(p[2])); break;
                case "fix": fix(Double.parseDouble(p[1]), Double.parseDouble(p[2])); break;
                case "launch": launch(); return;
                case "route": route(step.split("\\s+")); break;
                case "allow": case "deny": answerPrompts("allow".equals(p[0])); break;
                case "gallery": PhoneMediaStore.takePhotosAndVideo(RuntimeEnvironment.getApplication()); break;
                case "other": other(step.split("\\s+", 4)); break;
                case "script": script(step.split("\\s+", 4)); break;
                case "bridge": bridge(p); break;
                case "im": im(step.substring(3)); break;
                case "push": push(step.substring(5)); break;
                case "link": link(p[1]); break;
                case "wechat": wechat(p[1]); break;
                case "tester": apiserver.ApiServer.start().device.grantDebugToMobile(p[1]); break;
                case "config": apiserver.ApiServer.start().config.set(p[1], com.google.gson.JsonParser.parseString(p[2])); break;
                case "endsession": apiserver.ApiServer.start().login.endSessions("86", p[1]); break;
                case "popup": { String[] q = step.split("\\s+", 4); apiserver.ApiServer.start().popup.addPopup(q[1], q[2], new com.google.gson.Gson().fromJson(q[3], java.util.Map.class)); } break;
                case "patch": patch(step.split("\\s+")); break;
                case "income": income(step.split("\\s+")); break;
                case "order": { String[] q = step.split("\\s+", 5); apiserver.ApiServer.start().h5pay.addOrder(apiserver.ApiServer.start().login.user("86", q[1]).uid, q[2], q[3], q[4]); } break;
                case "front": front(); break;
                case "switch": flip(find(step.substring(7).trim())); break;
                case "tapin": tap(clickables(find(p[1]), new ArrayList<>()).get(Integer.parseInt(p[2]) - 1)); break;
                case "verifycode": ((EditText) find(p[1])).setText(apiserver.ApiServer.start().verify.lastSmsCode()); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            settle();
        }

        /**
         * Another user (or the operator) acts over the long-connection server: PHONE say TO_PHONE TEXT |
         * PHONE typing TO_PHONE | PHONE login (signs in elsewhere) | PHONE push BODY (MercuryServer.act).
         */
        private static void im(String args) throws Exception {
            apiserver.ApiServer.start().mercury.act(args); // the servers run in the sandbox (Run.servers)
            waitMs(500);
        }

        /** A vendor push message handed to the app's push dispatcher, as the push SDK hands it; the notifications that show print. */
        private static void push(String json) {
            pushhandler.PushMessageDispatcher.INSTANCE.dispatchPush(json);
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            ResolveInfo to = open == null || open.getComponent() != null ? null : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
            if (to != null) open.setClassName(to.activityInfo.packageName, to.activityInfo.name); // the scheme's activity opens
            android.app.NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
            for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
                System.out.println("  notification [" + nm.getNotificationChannel(n.getChannelId()).getName() + "] "
                        + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            }
        }

        /** A tap on the switch (a toggle with no word or id of its own) in the nearest row around the view. */
        private static void flip(View v) {
            for (View row = v; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                View sw = switchIn(row);
                if (sw != null) { sw.performClick(); return; }
            }
            throw new IllegalArgumentException("no switch beside " + v);
        }

        /** The shown clickable views inside v, in screen order (left before right in a toolbar). */
        private static List<View> clickables(View v, List<View> found) {
            if (!v.isShown()) return found;
            if (v.isClickable()) found.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) clickables(((ViewGroup) v).getChildAt(i), found);
            return found;
        }

        private static View switchIn(View v) {
            if (v instanceof android.widget.CompoundButton && v.isShown()) return v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                View found = switchIn(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
            return null;
        }

        /** A tap on the view: its own click, or on a list row that has none, the list's click of that row. */
        private static void tap(View v) {
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.isClickable()) {
                    c.performClick();
                    return;
                }
                if (c.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
                    int at = list.getPositionForView(c);
                    list.performItemClick(c, at, list.getItemIdAtPosition(at));
                    return;
                }
                if (c.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                    // the row's touch listeners (item click helpers) get a finger down and up on it
                    View list = (View) c.getParent();
                    float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
                    long now = android.os.SystemClock.uptimeMillis();
                    for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                        android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
                        list.dispatchTouchEvent(e);
                        e.recycle();
                    }
                    return;
                }
            }
            v.performClick();
        }

        /** The link (a clickable span, e.g. a mention) of the view's text that shows KEY, or null. */
        private static android.text.style.ClickableSpan link(View v, String key) {
            if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof android.text.Spanned)) return null;
            android.text.Spanned text = (android.text.Spanned) ((TextView) v).getText();
            for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                if (key.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim())) return span;
            }
            return null;
        }

        /** Opens PATH with string extras; a fragment is shown where the main screen's script panel shows pages. */
        private void route(String[] words) {
            com.alibaba.android.arouter.facade.Postcard card = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(words[1]);
            for (int i = 2; i < words.length; i++) {
                int eq = words[i].indexOf('=');
                card.withString(words[i].substring(0, eq), words[i].substring(eq + 1));
            }
            Object target = card.navigation(RuntimeEnvironment.getApplication());
            if (!(target instanceof androidx.fragment.app.Fragment)) return;
            androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
            if (target instanceof androidx.fragment.app.DialogFragment) {
                ((androidx.fragment.app.DialogFragment) target).show(fm, words[1]);
                return;
            }
            int panel = activity.getResources().getIdentifier("centerBriralioPanel", "id", activity.getPackageName());
            fm.beginTransaction().replace(activity.findViewById(panel) != null ? panel : android.R.id.content,
                    (androidx.fragment.app.Fragment) target).commitNow();
        }

        /** A link tapped outside the app (ACTION_VIEW): the activity the manifest names for it opens. */
        private void link(String uri) {
            Application app = RuntimeEnvironment.getApplication();
            Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(view, 0);
            open(view.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        /** WeChat's answer to a login request with CODE, sent as the WeChat app sends it (OpenSDK channel) to the app's entry. */
        private static void wechat(String code) {
            com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
            resp.code = code;
            resp.state = "login";
            android.os.Bundle bundle = new android.os.Bundle();
            resp.toBundle(bundle);
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
            args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
            args.bundle = bundle;
            args.content = "weixin://sendresp?appid=";
            com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public String getPackageName() {
                    return "com.tencent.mm";
                }
            }, args);
        }

        /**
         * The phone's GPS fix at LAT LNG. The AMap SDK gets none for a request it started before location
         * was allowed (its service is not bound and its servers are out of reach), so, as it does on a
         * phone, the fix goes to the app's location listener while a location request runs and the user
         * allowed location (a request the SDK started with location allowed also gets it from Android's
         * location manager, in GCJ-02 coordinates).
         */
        private static void fix(double lat, double lng) {
            Application app = RuntimeEnvironment.getApplication();
            android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            android.location.LocationManager manager = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
            shadowOf(manager).simulateLocation(fix);
            Object service = com.velvatra.locationservice.LocationServiceHelper.getLocationService();
            if (app.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
                    && service instanceof com.velvatra.amap.AmapLocationServiceImp && ((com.velvatra.amap.AmapLocationServiceImp) service).isLocating()) {
                ((com.amap.api.location.AMapLocationListener) service).onLocationChanged(new com.amap.api.location.AMapLocation(fix));
            }
        }

        /** A finger drawn down the view by DY pixels (up when negative). */
        private static void swipe(View v, int dy) {
            long t = android.os.SystemClock.uptimeMillis();
            float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        }

        /** Lets MS pass in real time (server answers arrive) and on the app's clock. */
        private static void waitMs(long ms) {
            for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        }

        /** Window roots, topmost first (popups and dialogs over the activity). */
        @SuppressWarnings("unchecked")
        public List<View> roots() {
            try {
                Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
                java.lang.reflect.Field f = global.getClass().getDeclaredField("mViews");
                f.setAccessible(true);
                List<View> views = new ArrayList<>((List<View>) f.get(global));
                views.removeIf(v -> !v.isShown() || finishing(v));
                Collections.reverse(views);
                return views;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** A window of an activity that finished (gone from a phone's screen; Robolectric keeps it). */
        private static boolean finishing(View root) {
            View content = root.findViewById(android.R.id.content);
            android.content.Context c = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                    ? ((ViewGroup) content).getChildAt(0).getContext() : root.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            return c instanceof Activity && ((Activity) c).isFinishing();
        }

        public View find(String key) {
            for (View root : roots()) {
                View v = find(root, key);
                if (v != null) return v;
            }
            throw new IllegalArgumentException("no view shows " + key);
        }

        /** The n-th (from 1, in screen order) shown view with that id: the cells of a grid look alike. */
        private View nth(String id, int n, List<View> found) {
            for (View root : roots()) collect(root, id, found);
            return found.get(n - 1);
        }

        private static void collect(View v, String id, List<View> found) {
            if (!v.isShown()) return;
            if (id.equals(idName(v))) found.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }

        private View find(View v, String key) {
            if (!v.isShown()) return null;
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = g.getChildCount() - 1; i >= 0; i--) {
                    View found = find(g.getChildAt(i), key);
                    if (found != null) return found;
                }
            }
            boolean text = v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()).trim());
            return text || link(v, key) != null || key.equals(idName(v)) || key.equals(String.valueOf(v.getContentDescription())) ? v : null;
        }

        static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
        static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        private final List<Prompt> prompts = new ArrayList<>();
        private org.robolectric.shadows.ShadowActivity.PermissionsRequest lastAsked;

        /** A system permission dialog that shows: the activity that asked, and how it asked. */
        private static class Prompt {
            final Activity owner;
            final Object request;
            final String[] names;

            Prompt(Activity owner, Object request, String[] names) {
                this.owner = owner;
                this.request = request;
                this.names = names;
            }
        }

        /** The user taps allow (or deny) on each permission dialog: the system records it and answers the app. */
        private void answerPrompts(boolean allow) {
            // the dialog is a system screen over the app's: the screen paused under it and comes back after the answer
            org.robolectric.android.controller.ActivityController<? extends Activity> under = live.isEmpty() || !topInFront || prompts.isEmpty() ? null : live.get(live.size() - 1);
            if (under != null) under.windowFocusChanged(false).pause();
            for (Prompt prompt : new ArrayList<>(prompts)) {
                prompts.remove(prompt);
                if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(prompt.names);
                else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(prompt.names);
                int[] results = new int[prompt.names.length];
                java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
                if (prompt.request instanceof Intent) {
                    Intent answer = new Intent().putExtra(PERMISSION_NAMES, prompt.names)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
                    shadowOf(prompt.owner).receiveResult((Intent) prompt.request, Activity.RESULT_OK, answer);
                } else {
                    prompt.owner.onRequestPermissionsResult(((org.robolectric.shadows.ShadowActivity.PermissionsRequest) prompt.request).requestCode, prompt.names, results);
                }
            }
            if (under != null) under.resume().windowFocusChanged(true);
        }

        private final java.util.Map<String, String> otherTokens = new java.util.HashMap<>();
        private String otherAnswer;

        /** A second user on another phone: signs in by the SMS code the server sends it, then calls the API with its token. */
        private void other(String[] p) throws Exception {
            String token = otherTokens.get(p[1]);
            if (token == null) {
                com.google.gson.JsonObject body = new com.google.gson.JsonObject();
                body.addProperty("nationCode", "86");
                body.addProperty("mobile", java.util.Base64.getEncoder().encodeToString(p[1].getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                body.addProperty("bizType", "3");
                call("/passport/verification/v2/send", body, "");
                body.addProperty("verifyCode", apiserver.ApiServer.start().login.lastCode("86", p[1]));
                body.addProperty("authToken", call("/passport/verification/v2/check", body, "").getAsJsonObject("result").get("checkResult").getAsString());
                token = call("/passport/login/v2/code", body, "").getAsJsonObject("result").get("accessToken").getAsString();
                otherTokens.put(p[1], token);
            }
            otherAnswer = "  other " + p[1] + ": " + call(p[2], com.google.gson.JsonParser.parseString(p.length > 3 ? p[3] : "{}"), token);
        }

        /** One request to the API server as the app sends it (JSON body, access token header); its answer. */
        private static com.google.gson.JsonObject call(String path, com.google.gson.JsonElement body, String token) throws java.io.IOException {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + apiserver.ApiServer.DEFAULT_PORT + path).openConnection();
            http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            http.setRequestProperty("accesstoken", token);
            http.setDoOutput(true);
            http.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            java.io.InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        }

        private pub.doric.extension.bridge.DoricPromise promise;
        private String promiseShown;

        /** A script's call of a native plugin, in the context of the screen's script panel (the engine runs no script). */
        private void script(String[] p) throws Exception {
            pub.doric.DoricContext context = null;
            for (View root : roots()) context = context != null ? context : panelContext(root);
            if (context == null) context = new pub.doric.DoricContext(activity, null, "start", null);
            Class<?> type = pub.doric.DoricRegistry.getInstance().acquirePluginInfo(p[1]);
            if (type == null) throw new IllegalArgumentException("no plugin registered as " + p[1]);
            Object plugin = type.getConstructor(pub.doric.DoricContext.class).newInstance(context);
            com.github.midatix.jscore.JSValue arg = js(com.google.gson.JsonParser.parseString(p.length > 3 ? p[3] : "{}"));
            promise = new pub.doric.extension.bridge.DoricPromise(context, "start");
            for (java.lang.reflect.Method m : type.getMethods()) {
                pub.doric.extension.bridge.DoricMethod mark = m.getAnnotation(pub.doric.extension.bridge.DoricMethod.class);
                if (mark == null || !p[2].equals(mark.name().isEmpty() ? m.getName() : mark.name())) continue;
                Object[] args = new Object[m.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    Class<?> t = m.getParameterTypes()[i];
                    args[i] = t.isInstance(promise) ? promise : t == com.github.midatix.jscore.JSDecoder.class ? new com.github.midatix.jscore.JSDecoder(arg)
                            : t == String.class ? (arg.isString() ? arg.asString().value() : String.valueOf(arg)) : arg;
                }
                m.invoke(plugin, args);
                return;
            }
            throw new IllegalArgumentException("no method " + p[2] + " in plugin " + p[1]);
        }

        private static pub.doric.DoricContext panelContext(View v) {
            if (v instanceof pub.doric.DoricPanel && v.isShown() && ((pub.doric.DoricPanel) v).getDoricContext() != null) return ((pub.doric.DoricPanel) v).getDoricContext();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                pub.doric.DoricContext c = panelContext(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
            return null;
        }

        private static com.github.midatix.jscore.JSValue js(com.google.gson.JsonElement e) {
            if (e.isJsonObject()) {
                com.github.midatix.jscore.JSObject o = new com.github.midatix.jscore.JSObject();
                e.getAsJsonObject().entrySet().forEach(kv -> o.setProperty(kv.getKey(), js(kv.getValue())));
                return o;
            }
            if (e.isJsonArray()) {
                List<com.github.midatix.jscore.JSValue> items = new ArrayList<>();
                e.getAsJsonArray().forEach(item -> items.add(js(item)));
                return new com.github.midatix.jscore.JSArray(items.toArray(new com.github.midatix.jscore.JSValue[0]));
            }
            if (e.isJsonNull()) return new com.github.midatix.jscore.JSNull();
            com.google.gson.JsonPrimitive v = e.getAsJsonPrimitive();
            return v.isBoolean() ? new com.github.midatix.jscore.JSBoolean(v.getAsBoolean())
                    : v.isNumber() ? new com.github.midatix.jscore.JSNumber(v.getAsDouble()) : new com.github.midatix.jscore.JSString(v.getAsString());
        }

        private android.webkit.WebView page;
        private String pageShown;
        private android.webkit.WebView scriptsPage;
        private int scriptsShown;

        /** The open web page's JavaScript calls the app's bridge (from the WebView's bridge thread, as on a phone). */
        private void bridge(String[] p) throws Exception {
            page = null;
            for (View root : roots()) page = page != null ? page : webView(root);
            if (page == null) throw new IllegalArgumentException("no web page with the app's bridge shows");
            Object bridge = shadowOf(page).getJavascriptInterface("YppJsBridge");
            String event = "{\"action\":" + com.google.gson.JsonParser.parseString("\"" + p[1] + "\"") + ",\"callbackId\":\"start\",\"params\":" + (p.length > 2 ? p[2] : "{}") + "}";
            Thread js = new Thread(() -> {
                try {
                    bridge.getClass().getMethod("call", String.class).invoke(bridge, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            js.start();
            js.join();
        }

        /** The shown web page with the app's bridge under v, or null. */
        public static android.webkit.WebView webView(View v) {
            if (v instanceof android.webkit.WebView && v.isShown() && shadowOf((android.webkit.WebView) v).getJavascriptInterface("YppJsBridge") != null) return (android.webkit.WebView) v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
            return null;
        }

        /** Besides the screen: permission dialogs, the other user's answer, a script's answer, what the page was sent. */
        private void showAnswers() {
            if (otherAnswer != null) System.out.println(otherAnswer);
            otherAnswer = null;
            for (Prompt prompt : prompts) System.out.println("  permission dialog: " + String.join(", ", prompt.names) + " (allow | deny)");
            String answer = promise == null ? null : promise.getResolved() != null ? "resolve " + java.util.Arrays.toString(promise.getResolved())
                    : promise.getRejected() != null ? "reject " + java.util.Arrays.toString(promise.getRejected()) : null;
            if (answer != null && !answer.equals(promiseShown)) System.out.println("  script answer: " + answer);
            promiseShown = answer;
            // every script the page got since the last step (a bridge answer may come just before an event)
            List<String> scripts = page == null ? Collections.emptyList() : new ArrayList<>(((WebViewStandIn) shadowOf(page)).scripts);
            if (page != scriptsPage) scriptsShown = Math.max(0, scripts.size() - 1);
            scriptsPage = page;
            for (String script : scripts.subList(Math.min(scriptsShown, scripts.size()), scripts.size())) System.out.println("  page got: " + script);
            scriptsShown = scripts.size();
            String js = page == null || !scripts.isEmpty() ? null : shadowOf(page).getLastLoadedUrl();
            if (js != null && !js.equals(pageShown)) System.out.println("  page got: " + js);
            pageShown = js;
        }

        private static String idName(View v) {
            if (v.getId() == View.NO_ID) return null;
            try {
                return v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                return null;
            }
        }

        /** Visible texts and ids of all windows, topmost first. */
        public List<String> texts() {
            List<String> out = new ArrayList<>();
            for (View root : roots()) collect(root, out);
            return out;
        }

        private void collect(View v, List<String> out) {
            if (!v.isShown()) return;
            String id = idName(v);
            String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()).trim() : "";
            if (id != null || !text.isEmpty()) out.add((id != null ? "#" + id + " " : "") + (text.isEmpty() ? "" : "\"" + text + "\""));
            else if (v.getContentDescription() != null) out.add("(" + v.getContentDescription() + ")"); // what a screen reader says of it
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
            }
        }

        public void show(String step) throws Exception {
            System.out.println("== step: " + step);
            System.out.println("activity: " + (activity == null ? "none" : activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "")));
            for (String t : texts()) System.out.println("  " + t);
            if (org.robolectric.shadows.ShadowToast.getLatestToast() != toast) System.out.println("  toast \"" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\"");
            toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            org.robolectric.shadows.ShadowVibrator vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator.class));
            if (vibrator.isVibrating()) System.out.println("  vibrating " + vibrator.getMilliseconds() + " ms");
            showAnswers();
            List<View> roots = roots();
            if (roots.isEmpty()) return;
            View base = roots.get(roots.size() - 1);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (int i = roots.size() - 1; i >= 0; i--) {
                int[] at = new int[2];
                roots.get(i).getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                roots.get(i).draw(canvas);
                canvas.restore();
            }
            File dir = new File("target/start");
            dir.mkdirs();
            File png = new File(dir, String.format("step-%02d.png", shot++));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }
    }
}
