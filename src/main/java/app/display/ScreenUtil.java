/*
 * Caches the default display's pixel size, density and size in dp in static fields when init runs,
 * so dp2px can convert later without a Context; until init succeeds, density stays 0 and dp2px
 * returns 0.
 */
package app.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ScreenUtil {
	private static int screenWidth, screenHeight, dpWidth, dpHeight;
	private static float density;

	public static void init(Context context) {
		AppMethodBeat.i(95386);
		if (context == null) {
			AppMethodBeat.o(95386);
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		dis.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		dpWidth = (int) (screenWidth / dm.density);
		dpHeight = (int) (screenHeight / dm.density);
		AppMethodBeat.o(95386);
	}

	public static int dp2px(float dpValue) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dpValue * density + 0.5f);
	}
}
