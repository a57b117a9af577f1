/*
 * Shows one album item at full size as a page of the preview pager. newInstance stores the item in
 * the arguments under "args_item". onViewCreated reads it back, measures the bitmap at the item's
 * crop uri, and has the shared cropper from SelectionConfig load it into the photo view as a GIF
 * or as a still image. A tap on the photo goes to the PreviewListener taken from the host context
 * in onAttach, and onDetach clears that listener. The other lifecycle overrides call super and
 * then report the event to AutoTrackerHelper.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import autotrack.AutoTrackerHelper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.ImageSizeUtils;
import com.velvatra.lux.widget.photoview.LuxPhotoView;

public class PreviewFragment extends Fragment {
    private static final String TAG = PreviewFragment.class.getSimpleName();
    /**
     * Set only while attached and only when the host implements PreviewListener; otherwise it
     * stays null and taps do nothing.
     */
    private PreviewListener listener;

    public static PreviewFragment newInstance(AlbumItem item) {
        AppMethodBeat.i(74490);
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onViewCreated.
        bundle.putParcelable("args_item", item);
        fragment.setArguments(bundle);
        AppMethodBeat.o(74490);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(74494);
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(AlbumIds.Layout2.fragment_preview, container, false);
        AppMethodBeat.o(74494);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppMethodBeat.i(74509);
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or a host activity, nothing is loaded and no tap listener is set. The
        // activity is needed to measure the image.
        if ((getArguments() != null) && (getActivity() != null)) {
            AlbumItem item = (AlbumItem) getArguments().getParcelable("args_item");
            // A missing item leaves the page empty.
            if (item == null) {
                AppMethodBeat.o(74509);
                return;
            }
            LuxPhotoView photoView = (LuxPhotoView) view.findViewById(AlbumIds.Id.photoView);
            // The measured width and height become the target size for both loaders below.
            Point size = ImageSizeUtils.getBitmapSize(item.cropUri, getActivity());
            if (item.isGif()) {
                SelectionConfig.getInstance().cropper.loadGif(getContext(), size.x, size.y, photoView, item.cropUri);
            } else {
                SelectionConfig.getInstance().cropper.loadThumbnail(getContext(), size.x, size.y, photoView, item.cropUri);
            }
            // The lambda calls onPhotoTap, which reads the listener when the tap happens, not when
            // the view is created, so a later detach is respected.
            photoView.setOnPhotoTapListener((imageView, x, y) -> onPhotoTap(imageView, x, y));
            AppMethodBeat.o(74509);
            return;
        }
        AppMethodBeat.o(74509);
    }

    private void onPhotoTap(ImageView imageView, float x, float y) {
        AppMethodBeat.i(74518);
        // The null check covers a host that does not implement the interface and a fragment that
        // has already detached.
        PreviewListener listener = this.listener;
        if (listener != null) {
            listener.onToggleToolbar();
        }
        AppMethodBeat.o(74518);
    }

    @Override
    public void onAttach(Context context) {
        AppMethodBeat.i(74510);
        super.onAttach(context);
        // A host that does not implement PreviewListener only causes a logged error. The page
        // still shows the image, but taps are ignored.
        if ((context instanceof PreviewListener)) {
            this.listener = ((PreviewListener) context);
        } else {
            Log.e(TAG, "must implement OnFragmentInteractionListener");
        }
        AppMethodBeat.o(74510);
    }

    @Override
    public void onDetach() {
        AppMethodBeat.i(74514);
        super.onDetach();
        // Dropping the reference stops a detached fragment from keeping the activity reachable.
        this.listener = null;
        AppMethodBeat.o(74514);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(74525);
        super.onCreate(savedInstanceState);
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState);
        AppMethodBeat.o(74525);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(74535);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(74535);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(74528);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(74528);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(74536);
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(74536);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(74532);
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(74532);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(74539);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(74539);
    }
}
