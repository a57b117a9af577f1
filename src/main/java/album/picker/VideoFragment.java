/*
 * Shows the video half of the album picker: it watches the view model's video cursor, feeds it to
 * the shared grid adapter, and registers itself with that adapter for thumbnail taps, capture taps
 * and selection-count changes. A tapped video is checked against the 3 s and 10 min bounds. It
 * then goes to a crop screen if it reaches the picker's maximum length, or to an edit screen
 * otherwise. Crop, edit and recorder screens all use request code 8193, and a DATA item returned
 * to this fragment replaces the view model's selection.
 */
package album.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker.ImagePickerFragment;
import com.bx.imagepicker.imagepick.video.VideoCropActivity;
import com.bx.imagepicker.imagepick.video.VideoEditActivity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.ColorUtils;

import java.util.Arrays;

import ui.album.AlbumMediaAdapter;
import imagepicker.callback.OnPositionChangedListener;
import kotlin.Unit;
import log.Logger;
import permission.request.PermissionRequester;
import app.alrilix.PickerResources.PickerString;
import app.toast.LuxToast;

public class VideoFragment extends BaseAlbumFragment implements
        OnPositionChangedListener, AlbumMediaAdapter.ItemClickListener,
        AlbumMediaAdapter.CaptureClickListener {

    /**
     * Read from the arguments in initView and passed on to the recorder route and to
     * openCreateTimeline; it stays empty without arguments and becomes null if the bundle lacks
     * the key.
     */
    String sourceType = "";
    public static VideoFragment newInstance(Bundle bundle) {
        AppMethodBeat.i(21155);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(bundle);
        AppMethodBeat.o(21155);
        return fragment;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(21160);
        super.initView();
        if (getArguments() != null) {
            sourceType = getArguments().getString("sourceType");
        }

        AlbumMediaAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setItemClickListener(this);
            adapter.setCaptureClickListener(this);
            adapter.setSelectionChangedListener(this);
        }
        AppMethodBeat.o(21160);
    }

    @Override
    protected void observeData() {
        AppMethodBeat.i(21164);
        super.observeData();
        if (null != getActivity() && getViewModel() != null) {
            // The activity is the lifecycle owner, so updates keep arriving for as long as the
            // activity lives, not just while the fragment's view exists.
            getViewModel().videoCursor.observe(getActivity(), cursor -> showCursor(cursor));
        }
        AppMethodBeat.o(21164);
    }

    private void showCursor(Cursor cursor) {
        AppMethodBeat.i(21227);
        // A null or closed cursor returns before the hint or adapter is touched, so the grid keeps
        // showing its previous cursor.
        if (cursor == null) {
            AppMethodBeat.o(21227);
            return;
        }

        if (cursor.isClosed()) {
            Logger.log("VideoFragment observe.cursor closed");
            AppMethodBeat.o(21227);
            return;
        }
        if (getHintView() != null) {
            // With showCapture on, the capture cell is itself a cursor row, so the hint shows at
            // one row or fewer, and otherwise at zero rows; e.g. showCapture true with a count of
            // 1 means only the capture cell, so the hint is visible.
            getHintView().setVisibility(cursor.getCount() > (SelectionSpec.getInstance() != null && SelectionSpec.getInstance().showCapture ? 1 : 0) ? View.GONE : View.VISIBLE);
            getHintView().setText("该相册中没有视频");
        }
        AlbumMediaAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.swapCursor(cursor);
        }
        AppMethodBeat.o(21227);
    }

    @Override
    public void onItemClick(Album album, AlbumItem item, int adapterPosition) {
        AppMethodBeat.i(21187);
        if (getViewModel() == null) {
            AppMethodBeat.o(21187);
            return;
        }
        if (getViewModel().selection.getValue() == null) {
            AppMethodBeat.o(21187);
            return;
        }

        // A selection that disallows collection makes the tap do nothing, with no message.
        if(!getViewModel().selection.getValue().isCollectionAllowed()){
            AppMethodBeat.o(21187);
            return;
        }

        // Durations are in milliseconds: 3000 ms or less is rejected as too short, and the next
        // check rejects 600000 ms (10 min) or more, the same bounds as the adapter's isSelectable.
        if (item != null && item.isVideo() && item.duration <= 3 * 1000) {
            LuxToast.showIconFontDefault(ColorUtils.format(PickerString.videoTooShort, 3));
            AppMethodBeat.o(21187);
            return;
        }

        if (item != null && item.isVideo() && item.duration >= 10 * 60 * 1000) {
            LuxToast.showIconFontDefault(ColorUtils.getString(PickerString.videoTooLong));
            AppMethodBeat.o(21187);
            return;
        }

        // With a 60 s maximum, a 90 s clip (90000 ≥ 60000) opens the crop screen and a 30 s clip
        // opens the edit screen; a null item also takes the edit path.
        if (item != null && item.isVideo() && item.duration >= (ImagePicker.getInstance().getMaxDurationSec() * 1000L)) {
            Intent intent = new Intent(getActivity(), VideoCropActivity.class);
            intent.putExtra("DATA", item);
            startActivityForResult(intent, 8193);
        } else {
            Intent intent = new Intent(getActivity(), VideoEditActivity.class);
            // The fragment's own arguments bundle is reused, so DATA is written into it as well as
            // into the intent's extras.
            Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
            if (bundle != null) {
                bundle.putParcelable("DATA", item);
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 8193);
        }
        AppMethodBeat.o(21187);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(21195);
        super.onActivityResult(requestCode, resultCode, data);
        // The returned item becomes the whole selection through setSelection.
        if (requestCode == 8193 && resultCode == Activity.RESULT_OK && null != data && null != getViewModel()) {
            AlbumItem item = data.getParcelableExtra("DATA");
            if (item != null)
                getViewModel().setSelection(Arrays.asList(item), 2);
        }
        AppMethodBeat.o(21195);
    }

    @Override
    public void onCaptureClick() {
        AppMethodBeat.i(21205);
        if (getViewModel() == null) {
            AppMethodBeat.o(21205);
            return;
        }
        if (getViewModel().selection.getValue() != null && !getViewModel().selection.getValue().isCollectionAllowed()) {
            LuxToast.showIconFontDefault("图片和视频不能同时选择");
            AppMethodBeat.o(21205);
            return;
        }

        if (getActivity() != null) {
            // Permission steps chain through callbacks: this general request must be granted
            // before camera and audio are asked for, and both before the recorder opens; a denial
            // at either step stops silently.
            PermissionRequester.INSTANCE.requestIfEnabled(getActivity(), "bxNormal", true, permissionGranted -> onPermissionResult(permissionGranted));
        }
        AppMethodBeat.o(21205);
    }

    private Unit onPermissionResult(Boolean permissionGranted) {
        AppMethodBeat.i(21214);
        if (permissionGranted) {
            PermissionRequester.INSTANCE.requestCameraAndAudio(getActivity(), "bxNormal", aBoolean -> openRecorder(aBoolean));
        }
        AppMethodBeat.o(21214);
        return null;
    }

    private Unit openRecorder(Boolean permissionGranted) {
        AppMethodBeat.i(21218);
        if (permissionGranted) {
            ARouter.getInstance()
                    .build("/album/record")
                    .withString("sourceType", sourceType)
                    .withBoolean("isFromPublish", true)
                    .navigation(getActivity(), 8193);
        }
        AppMethodBeat.o(21218);
        return null;
    }

    @Override
    public void openCreateTimeline(String sourceType) {
        AppMethodBeat.i(21206);
        // The parameter is ignored; the sourceType read from the fragment arguments is passed
        // instead.
        super.openCreateTimeline(this.sourceType);
        AppMethodBeat.o(21206);
    }

    @Override
    public void onPositionChanged(int count) {
        AppMethodBeat.i(21209);
        // The adapter reports the selection count after a check tap; only a parent
        // ImagePickerFragment receives it, to update its confirm button.
        if (getParentFragment() instanceof ImagePickerFragment) {
            ((ImagePickerFragment) getParentFragment()).updateConfirmButton(count);
        }
        AppMethodBeat.o(21209);
    }
}
