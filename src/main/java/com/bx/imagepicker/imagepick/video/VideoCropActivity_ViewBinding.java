/*
 * Binds VideoCropActivity's view fields from its layout and routes clicks on four views (video,
 * reset, close, confirm) to its onViewClicked. The constructors fill the fields and attach
 * debounced click listeners, keeping each clickable view so unbind can detach it. unbind clears
 * the fields and listeners and may run only once. AppMethodBeat.i/o calls with matching numbers
 * bracket each method body.
 */
package com.bx.imagepicker.imagepick.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.alrilix.PickerResources;

public class VideoCropActivity_ViewBinding implements Unbinder {
	private VideoCropActivity target;

	/**
	 * Kept only so unbind can remove their click listeners.
	 */
	private View videoTextureClickView;
	private View resetClickView;
	private View closeClickView;
	private View confirmClickView;

	public VideoCropActivity_ViewBinding(VideoCropActivity target) {
		// Uses the window's decor view as the root for looking up every view.
		this(target, target.getWindow().getDecorView());
		AppMethodBeat.i(27838);
		AppMethodBeat.o(27838);
	}

	public VideoCropActivity_ViewBinding(final VideoCropActivity target, View source) {
		AppMethodBeat.i(27873);
		this.target = target;

		View view;
		// findRequiredView fails with the given description if the view is absent; the video view
		// is both a field and a click target.
		view = Utils.findRequiredView(source, PickerResources.PickerId.videoTextureView, "field 'videoTextureView' and method 'onViewClicked'");
		target.videoTextureView = Utils.castView(view, PickerResources.PickerId.videoTextureView, "field 'videoTextureView'", VideoTextureView.class);
		videoTextureClickView = view;
		// The debouncing listener forwards the clicked view, so onViewClicked tells the targets
		// apart by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				AppMethodBeat.i(27794);
				target.onViewClicked(p0);
				AppMethodBeat.o(27794);
			}
		});
		target.playIcon = Utils.findRequiredViewAsType(source, PickerResources.PickerId.playIcon, "field 'playIcon'", ImageView.class);
		view = Utils.findRequiredView(source, PickerResources.PickerId.reset, "field 'reset' and method 'onViewClicked'");
		target.reset = Utils.castView(view, PickerResources.PickerId.reset, "field 'reset'", TextView.class);
		resetClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				AppMethodBeat.i(27803);
				target.onViewClicked(p0);
				AppMethodBeat.o(27803);
			}
		});
		target.time = Utils.findRequiredViewAsType(source, PickerResources.PickerId.time, "field 'time'", TextView.class);
		target.thumbnailView = Utils.findRequiredViewAsType(source, PickerResources.PickerId.thumbnailView, "field 'thumbnailView'", RecyclerView.class);
		target.rangeSeekBarView = Utils.findRequiredViewAsType(source, PickerResources.PickerId.rangeSeekBarView, "field 'rangeSeekBarView'", RangeSeekBarView.class);
		target.indicator = Utils.findRequiredView(source, PickerResources.PickerId.indicator, "field 'indicator'");
		// Close and confirm have no field; they are only clickable.
		view = Utils.findRequiredView(source, PickerResources.PickerId.close, "method 'onViewClicked'");
		closeClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				AppMethodBeat.i(27810);
				target.onViewClicked(p0);
				AppMethodBeat.o(27810);
			}
		});
		view = Utils.findRequiredView(source, PickerResources.PickerId.confirm, "method 'onViewClicked'");
		confirmClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				AppMethodBeat.i(27818);
				target.onViewClicked(p0);
				AppMethodBeat.o(27818);
			}
		});
		AppMethodBeat.o(27873);
	}

	@Override
	public void unbind() {
		AppMethodBeat.i(27893);
		VideoCropActivity target = this.target;
		// A second unbind throws instead of silently clearing again.
		if (target == null) {
			// The matching o call runs before the throw so the i/o pair stays balanced.
			IllegalStateException localIllegalStateException = new IllegalStateException("Bindings already cleared.");
			AppMethodBeat.o(27893);
			throw localIllegalStateException;
		}
		// The target reference is cleared first, so any further unbind call fails the check above.
		this.target = null;

		target.videoTextureView = null;
		target.playIcon = null;
		target.reset = null;
		target.time = null;
		target.thumbnailView = null;
		target.rangeSeekBarView = null;
		target.indicator = null;

		videoTextureClickView.setOnClickListener(null);
		videoTextureClickView = null;
		resetClickView.setOnClickListener(null);
		resetClickView = null;
		closeClickView.setOnClickListener(null);
		closeClickView = null;
		confirmClickView.setOnClickListener(null);
		confirmClickView = null;
		AppMethodBeat.o(27893);
	}
}
