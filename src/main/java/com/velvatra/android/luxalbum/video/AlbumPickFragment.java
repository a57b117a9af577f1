/*
 * Shows the device's videos in a grid picker and sends a picked or newly recorded video to the
 * edit screen. initViewModel gets an AlbumViewModel. initViews builds the grid and adapter, then
 * observes the view model's video cursor and passes each new cursor to the adapter through
 * updateAlbumCursor. A clicked item must pass a duration check before VideoEditActivity is started
 * for result, and a matching result code finishes the host activity with the returned data. A
 * camera click asks for camera and audio permission first and opens the recording route only when
 * permission is granted.
 */
package com.velvatra.android.luxalbum.video;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AlbumMediaAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseFragment;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.AlbumViewModel;
import com.velvatra.android.luxalbum.utils.CaptureHelper;
import com.velvatra.android.luxalbum.utils.FixedGridLayoutManager;
import com.velvatra.android.luxalbum.widget.GridSpacingItemDecoration;
import com.velvatra.lux.utils.DensityUtils2;

import kotlin.Unit;

import log.Logger;

import permission.request.PermissionRequester;

import app.toast.LuxToast;

public class AlbumPickFragment extends BaseFragment
    implements AlbumMediaAdapter.OnMediaClickListener, AlbumMediaAdapter.OnSelectionChangeListener {

    /**
     * Taken from the SelectionConfig singleton in initViews and null until then. onMediaClick
     * reads it without a null check, so click handling relies on initViews having run.
     */
    private SelectionConfig selectionSpec;
    /**
     * Created only when the camera option is on; otherwise it stays null.
     */
    private CaptureHelper selectionManager;
    private AlbumViewModel albumViewModel;

    public AlbumPickFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.al_fragment_album_list;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected void initViewModel() {
        AppMethodBeat.i(76877);
        super.initViewModel();
        // Scoping to the activity means any other component that uses the same activity's provider
        // shares this AlbumViewModel and its cursor. The fragment scope is only a fallback for
        // when the fragment is not attached.
        if (getActivity() != null) {
            albumViewModel = new ViewModelProvider(getActivity()).get(AlbumViewModel.class);
        } else {
            albumViewModel = new ViewModelProvider(this).get(AlbumViewModel.class);
        }
        AppMethodBeat.o(76877);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(76904);

        super.initViews();
        selectionSpec = SelectionConfig.getInstance();
        if (selectionSpec.isUseCamera) {
            selectionManager = new CaptureHelper(getActivity(), this);
            if (selectionSpec.captureConfig == null) {
                Log.e(TAG, "Don't forget to set CaptureStrategy.");
            }
            selectionManager.setCaptureStrategy(selectionSpec.captureConfig);
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.video_recycler);
        TextView emptyView = rootView.findViewById(R.id.tv_tips);
        // spanCount is clamped to at least 1 so the grid layout manager never gets zero or
        // negative columns.
        int spanCount = Math.max(SelectionConfig.getInstance().spanCount, 1);
        recyclerView.setLayoutManager(new FixedGridLayoutManager(getActivity(), spanCount));
        int preSpacing = getResources().getDimensionPixelSize(R.dimen.dp4);
        // The gap is the larger of the configured previewCount and the dp4 dimension, so a
        // previewCount of 0 still gives the dp4 pixel size.
        int spacing = Math.max(SelectionConfig.getInstance().previewCount, preSpacing);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true, DensityUtils2.dp2px(2.0F)));
        recyclerView.setHasFixedSize(true);

        // The adapter starts with no cursor; data reaches it only through swapCursor when the
        // observer fires.
        AlbumMediaAdapter recyclerAdapter = new AlbumMediaAdapter(getActivity(),
            null,
            recyclerView, true);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnMediaClickListener((AlbumMediaAdapter.OnMediaClickListener) this);
        recyclerAdapter.setOnSelectionChangeListener((AlbumMediaAdapter.OnSelectionChangeListener) this);

        if (getActivity() != null) {
            // Bound to the view lifecycle owner, so the observer is dropped when the view is
            // destroyed and added again if the view is recreated.
            albumViewModel.videoCursors.observe(getViewLifecycleOwner(), (Cursor cursor) -> updateAlbumCursor(emptyView, recyclerAdapter, cursor));
        }
        AppMethodBeat.o(76904);
    }

    /**
     * Ignores a null cursor and only logs a closed one, leaving the adapter as it was. Otherwise
     * it toggles the tip and hands the cursor to the adapter.
     */
    private void updateAlbumCursor(TextView emptyView, AlbumMediaAdapter recyclerAdapter, Cursor cursor) {
        AppMethodBeat.i(76944);

        if (cursor == null) {
            // do nothing now
        } else if (cursor.isClosed()) {
            Logger.log("VideoFragment observe.cursor closed");
        } else {
            int count = cursor.getCount();
            // With the camera option on, the tip is hidden only when there is more than one row:
            // count 1 shows it and count 2 hides it. With the camera off, any count above 0 hides
            // it.
            emptyView.setVisibility(count > (selectionSpec != null && selectionSpec.isUseCamera ? 1 : 0) ? View.GONE : View.VISIBLE);
            recyclerAdapter.swapCursor(cursor);
        }
        AppMethodBeat.o(76944);
    }

    @Override
    public void onMediaClick(Album album, AlbumItem item, int adapterPosition) {
        AppMethodBeat.i(76908);
        // duration is in milliseconds. With selectMinDuration 10 the limit is 10000, and a video
        // of exactly 10000 ms is still rejected because the test is less-or-equal.
        if (item != null && item.isVideo() && item.duration <= selectionSpec.selectMinDuration * 1000) {
            LuxToast.showToast("请上传10~600s的视频");
            AppMethodBeat.o(76908);
            return;
        }
        // 10 * 60 * 1000 is 600000 ms, so anything at or above ten minutes gets the same toast.
        // Non-video and null items skip both checks.
        if (item != null && item.isVideo() && item.duration >= 10 * 60 * 1000) {
            LuxToast.showToast("请上传10~600s的视频");
            AppMethodBeat.o(76908);
            return;
        }
        Intent intent = new Intent(getActivity(), VideoEditActivity.class);
        intent.putExtra("DATA", item);
        // 8193 is the request code that onActivityResult matches.
        startActivityForResult(intent, 8193);
        AppMethodBeat.o(76908);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(76915);
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 122 from that request passes the intent data on as the host activity's
        // own result and closes it. Any other result leaves the picker open.
        if (requestCode == 8193 && resultCode == 122) {
            if (getActivity() != null) {
                getActivity().setResult(122, data);
                getActivity().finish();
            }

        }
        AppMethodBeat.o(76915);
    }

    @Override
    public void onCameraClick() {
        AppMethodBeat.i(76923);
        if (getActivity() != null) {
            // The permission callback calls openRecorder with the grant outcome.
            PermissionRequester.INSTANCE.requestCameraAndAudio(getActivity(), "unknown", this::openRecorder);
        }
        AppMethodBeat.o(76923);
    }

    /**
     * Returns null as the Unit value the Kotlin callback type expects. Nothing happens when
     * permission is denied.
     */
    private Unit openRecorder(Boolean isGranted) {
        AppMethodBeat.i(76930);
        if (isGranted) {
            // The route is started from the activity with request code 8193 and isFromPublish
            // true; that flag makes the recorder open the edit screen after capture.
            ARouter.getInstance()
                .build("/luxalbum/record")
                .withBoolean("isFromPublish", true)
                .navigation(getActivity(), 8193);
        }
        AppMethodBeat.o(76930);
        return null;
    }
}
