package start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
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
 * tap TEXT_OR_ID | type TEXT_OR_ID TEXT | scroll ID PX | swipe ID DY | fix LAT LNG | back | wait MS | launch | route PATH (an app route, as a menu opens it).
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
        /** The activities opened since the last launch, bottom first (a singleTask one is taken up again). */
        private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> task = new java.util.LinkedHashMap<>();
        private int shot;
        private android.widget.Toast toast;

        public void launch() {
            task.clear();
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
                Activity running = null;
                if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                        == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                    for (Activity a : task.keySet()) if (a.getClass() == cls && !a.isFinishing()) running = a;
                }
                if (running != null) {
                    boolean above = false;
                    for (Activity a : task.keySet()) { if (above) a.finish(); above |= a == running; }
                    task.get(running).newIntent(intent);
                    activity = running;
                } else {
                    org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
                    task.put(c.get(), c);
                    activity = c.get();
                }
            } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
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
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) continue;
                open(next);
            }
        }

        public void perform(String step) {
            String[] p = step.split("\\s+", 3);
            switch (p[0]) {
                case "tap": clickable(find(step.substring(4).trim())).performClick(); break;
                case "type": ((EditText) find(p[1])).setText(p.length > 2 ? p[2] : ""); break;
                case "back": activity.onBackPressed(); break;
                case "wait": waitMs(Long.parseLong(p[1])); break;
                case "scroll": find(p[1]).scrollBy(0, Integer.parseInt(p[2])); break;
                case "swipe": swipe(find(p[1]), Integer.parseInt(p[2])); break;
                case "fix": fix(Double.parseDouble(p[1]), Double.parseDouble(p[2])); break;
                case "launch": launch(); return;
                case "route": com.alibaba.android.arouter.launcher.ARouter.getInstance().build(p[1]).navigation(RuntimeEnvironment.getApplication()); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            settle();
        }

        /**
         * The phone's GPS fix at LAT LNG. The AMap SDK gets none here (its service is not bound and
         * its servers are out of reach), so, as it does on a phone, the fix goes to the app's
         * location listener while a location request runs and the user allowed location.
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
