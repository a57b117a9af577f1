/*
 * Renders a view offscreen into a bitmap: it measures the view with no size limits, lays it out at
 * that measured size, then draws it onto a canvas backed by a new bitmap.
 */
package ui.capture;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ViewCapture {
	/**
	 * 测量并布局 View 后将其绘制为 Bitmap，尺寸无效或内存不足时返回 null
	 */
	public static Bitmap captureView(View view) {
		AppMethodBeat.i(99089);
		if (view == null) {
			AppMethodBeat.o(99089);
			return null;
		}
		view.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();
		if (w > 0 && h > 0) {
			// Layout must come first because createBitmap below uses getWidth and getHeight, which
			// hold the bounds assigned here rather than the measured size.
			view.layout(0, 0, w, h);
			Bitmap bm;
			// Free heap in MB is max minus total allocated, less a 5% reserve of max; with 256 MB
			// max and 230 MB total that is 256 - 230 - 12.8 = 13.2 MB, so ARGB_8888 is used, while
			// under 10 MB the half-size ARGB_4444 is chosen.
			double k = 0.05;
			double runtimeAvailableMemory = (Runtime.getRuntime().maxMemory()
					- Runtime.getRuntime().totalMemory() - Runtime.getRuntime()
					.maxMemory() * k) / 1024 / 1024f;
			try {
				bm = Bitmap
						.createBitmap(view.getWidth(), view.getHeight(),
								runtimeAvailableMemory < 10 ? Config.ARGB_4444
										: Config.ARGB_8888);
				Canvas canvas = new Canvas(bm);
				view.draw(canvas);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				AppMethodBeat.o(99089);
				return null;
			}
			AppMethodBeat.o(99089);
			return bm;
		}
		AppMethodBeat.o(99089);
		return null;
	}
}
