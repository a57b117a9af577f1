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
 * tap TEXT_OR_ID | type TEXT_OR_ID TEXT | scroll ID PX | back | wait MS | launch | route PATH (an app route, as a menu opens it)
 * | link URI (a link tapped outside the app) | wechat CODE (WeChat's login answer).
 * Steps are read one at a time, so lines added while it runs (an SMS code the server printed) are performed.
 * After each step it prints the screen (activity, visible texts and ids) and saves a PNG in
 * target/start/.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        // A system property, since Robolectric loads Run again in its own class loader.
        if (args.length > 0) System.setProperty("start.steps", args[0]);
        startServers();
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
        @Test
        public void run() throws Exception {
            Screen screen = new Screen();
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
        private int shot;
        private android.widget.Toast toast;

        public Screen() {
            // A phone's cameras: back (0) and front (1), each with its 480P camcorder profile.
            for (int id = 0; id < 2; id++) {
                android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                info.facing = id;
                info.orientation = 90;
                org.robolectric.shadows.ShadowCamera.addCameraInfo(id, info);
                org.robolectric.shadows.ShadowCamcorderProfile.addProfile(id, android.media.CamcorderProfile.QUALITY_480P,
                        org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, android.media.CamcorderProfile.QUALITY_480P, 2, 2, 2_000_000, 30, 720, 480, 3, 96_000, 44_100, 1));
            }
        }

        public void launch() {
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
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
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
                if (intent.getComponent() != null) open(intent);
            }
            // Finished activities are destroyed, as a phone does soon after; the top one left is shown.
            for (ActivityController<? extends Activity> c : new ArrayList<>(live)) {
                if (!c.get().isFinishing()) continue;
                live.remove(c);
                surfaces(c.get().getWindow().getDecorView(), false);
                c.pause().stop().destroy();
                giveResult(c.get(), starters.remove(c.get()));
            }
            if (activity != null && activity.isFinishing() && !live.isEmpty()) activity = live.get(live.size() - 1).get();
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

        public void perform(String step) {
            String[] p = step.split("\\s+", 3);
            switch (p[0]) {
                case "tap": clickable(find(step.substring(4).trim())).performClick(); break;
                case "type": ((EditText) find(p[1])).setText(p.length > 2 ? p[2] : ""); break;
                case "back": activity.onBackPressed(); break;
                case "wait": waitMs(Long.parseLong(p[1])); break;
                case "scroll": find(p[1]).scrollBy(0, Integer.parseInt(p[2])); break;
                case "launch": launch(); return;
                case "route": com.alibaba.android.arouter.launcher.ARouter.getInstance().build(p[1]).navigation(RuntimeEnvironment.getApplication()); break;
                case "link": link(p[1]); break;
                case "wechat": wechat(p[1]); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            settle();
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
            return text || key.equals(idName(v)) ? v : null;
        }

        private static View clickable(View v) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c != null && c.isClickable() ? c : v;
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
