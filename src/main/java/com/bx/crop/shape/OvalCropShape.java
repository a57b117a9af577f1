/*
 * Oval crop frame. It clears and outlines the ellipse inscribed in the frame rectangle, clips the
 * base grid to that ellipse, and masks output bitmaps so the corners outside the ellipse become
 * transparent.
 */
package com.bx.crop.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bx.crop.config.TableSpec;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 圆形裁剪
 *
 */
public class OvalCropShape extends BaseCropShape {

	public OvalCropShape(final TableSpec config) {
		super(config);
		AppMethodBeat.i(62497);
		path = new Path();
		AppMethodBeat.o(62497);
	}

	/**
	 * 画椭圆填充
	 */
	@Override
	protected void drawFill(final Canvas canvas, final RectF rectf, final Paint clearPaint) {
		AppMethodBeat.i(62500);
		canvas.drawOval(rectf, clearPaint);
		AppMethodBeat.o(62500);
	}

	/**
	 * 绘制轮廓
	 */
	@Override
	protected void drawOutline(final Canvas canvas, final RectF rectF, final Paint paint) {
		AppMethodBeat.i(62504);
		canvas.drawOval(rectF, paint);

		// When this flag is set, the bounding rectangle is stroked as well, with the same paint as
		// the ellipse.
		if (cropConfig.shouldDrawRectOutline()) {
			canvas.drawRect(rectF, paint);
		}
		AppMethodBeat.o(62504);
	}

	/**
	 * 绘制格子
	 */
	@Override
	protected void drawGrid(final Canvas canvas, final RectF rectF, final Paint paint) {
		AppMethodBeat.i(62514);
		// Reuses the one Path kept in a field instead of allocating a new one on each frame.
		// rewind() empties it before the new oval is added.
		path.rewind();
		path.addOval(rectF, Path.Direction.CW);

		// save/restore limits the oval clip to the grid lines. Without restore, the outline drawn
		// next in draw() would also be clipped.
		canvas.save();
		canvas.clipPath(path);

		super.drawGrid(canvas, rectF, paint);

		canvas.restore();
		AppMethodBeat.o(62514);
	}

	@Override
	public CropIwaShapeMask createMask() {
		AppMethodBeat.i(62516);
		// Each call returns a fresh mask object. It holds no state, so one instance could be
		// applied to any number of bitmaps.
		OvalMask ovalMask = new OvalMask();
		AppMethodBeat.o(62516);
		return ovalMask;
	}

	private Path path;

	private static class OvalMask implements CropIwaShapeMask {

		@Override
		public Bitmap applyMaskTo(Bitmap bmp) {
			AppMethodBeat.i(62487);
			// Marks the bitmap as carrying alpha, so the corners cleared below are treated as
			// transparent rather than opaque.
			bmp.setHasAlpha(true);
			final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

			RectF rect = new RectF(0, 0, bmp.getWidth(), bmp.getHeight());

			// The rectangle is added clockwise and the oval counter-clockwise. Under the default
			// winding fill, the oval interior then winds to zero and is left out, so only the four
			// corners get cleared.
			Path path = new Path();
			path.addRect(rect, Path.Direction.CW);
			path.addOval(rect, Path.Direction.CCW);

			// Edits the passed bitmap in place and returns the same instance. A Canvas can only
			// wrap a mutable bitmap, so an immutable input throws here.
			new Canvas(bmp).drawPath(path, clearPaint);

			AppMethodBeat.o(62487);
			return bmp;
		}
	}
}
