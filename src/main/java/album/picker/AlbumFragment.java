/*
 * Shows the shared view model's image cursor in a grid and turns taps into actions. A photo tap
 * opens the preview with the current selection, and a capture-cell tap runs a two-step permission
 * chain before the camera starts. Selection count changes go to the parent picker's confirm
 * button. initView registers this fragment as all three adapter listeners, and observeData sends
 * each new cursor to showCursor, which toggles the empty hint and swaps the adapter data.
 */
package album.picker;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker.ImagePickerFragment;
import com.bx.imagepicker.imagepick.imagepicker.ui.preview.PreviewActivity;
import com.velvatra.android.luxalbum.utils.AlbumFileUtils;
import com.velvatra.lux.utils.ColorUtils;

import ui.album.AlbumMediaAdapter;
import imagepicker.callback.OnPositionChangedListener;
import imagepicker.R;
import permission.request.PermissionRequester;
import app.toast.LuxToast;

public class AlbumFragment extends BaseAlbumFragment implements OnPositionChangedListener, AlbumMediaAdapter.ItemClickListener, AlbumMediaAdapter.CaptureClickListener {
    /**
     * Filled from the "sourceType" argument in initView; Bundle.getString yields null when the key
     * is absent, so it can end up null rather than empty.
     */
    String sourceType = "";

    public static AlbumFragment newInstance(Bundle bundle) {
        AlbumFragment albumFragment = new AlbumFragment();
        albumFragment.setArguments(bundle);
        return albumFragment;
    }


    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            sourceType = getArguments().getString("sourceType");
        }
        AlbumMediaAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setItemClickListener(this);
            adapter.setSelectionChangedListener(this);
            adapter.setCaptureClickListener(this);
        }
    }


    @Override
    protected void observeData() {
        super.observeData();
        if (getViewModel() != null) {
            // The activity is the lifecycle owner, so this observer lives as long as the activity,
            // not as long as the fragment's view.
            getViewModel().imageCursor.observe(getActivity(), cursor -> showCursor(cursor));
        }
    }

    private void showCursor(Cursor cursor) {
        if (cursor == null) return;
        if (cursor.isClosed()) {
            return;
        }
        if (getHintView() != null) {
            // The hint shows while the count is at most 1 with capture on, or 0 with it off: with
            // capture on, 1 row keeps it visible and 2 rows hide it.
            getHintView().setVisibility(cursor.getCount() > (SelectionSpec.getInstance() != null && SelectionSpec.getInstance().capture ? 1 : 0) ? View.GONE : View.VISIBLE);
        }
        if (getAdapter() != null) {
            getAdapter().swapCursor(cursor);
        }
    }

    @Override
    public void onItemClick(Album album, AlbumItem item, int adapterPosition) {

        if (getViewModel() == null || getViewModel().selection.getValue() == null) {
            return;
        }
        // A full selection only blocks items not already chosen; contains matches by id and is
        // false for a null item, so a null item is stopped here when full.
        if (getViewModel().selection.getValue().isFull() && !getViewModel().selection.getValue().contains(item)) {
            LuxToast.showIconFontDefault(ColorUtils.getString(R.string.max_image_count, SelectionSpec.getInstance().maxImageSelectable));
            return;
        }
        if (item == null) return;
        if (!AlbumFileUtils.exists(item.uri)) {
            LuxToast.showIconFontDefault("");
            return;
        }

        // The preview starts from a fresh Bundle built by saveState and receives the current album
        // and the source type.
        PreviewActivity.startForResult(AlbumFragment.this, getViewModel().selection.getValue().saveState(), item, 23, getViewModel().selectedAlbum.getValue(), sourceType);

    }

    @Override
    public void onPositionChanged(int selectedNum) {
        // The count is forwarded only when hosted inside an ImagePickerFragment; otherwise it is
        // dropped.
        if (getParentFragment() instanceof ImagePickerFragment) {
            Fragment fragment = getParentFragment();
            ImagePickerFragment imagePickerFragment = (ImagePickerFragment) fragment;
            imagePickerFragment.updateConfirmButton(selectedNum);
        }
    }


    @Override
    public void onCaptureClick() {
        if (getViewModel() == null || getViewModel().selection.getValue() == null) {
            return;
        }
        // Unlike onItemClick, any full selection blocks capture, since a captured photo is always
        // a new item.
        if (getViewModel().selection.getValue().isFull()) {
            LuxToast.showIconFontDefault(ColorUtils.getString(R.string.max_image_count, SelectionSpec.getInstance().maxImageSelectable));
            return;
        }
        if (getActivity() != null) {
            // This result goes to onCameraPermissionGranted, which on success calls requestCamera,
            // whose result goes to onStoragePermissionGranted, which launches the capture intent;
            // a false result at either step ends the flow silently.
            PermissionRequester.INSTANCE.requestIfEnabled(getActivity(), "bxNormal", true,
                    aBoolean -> onCameraPermissionGranted(aBoolean));

        }

    }

    private kotlin.Unit onCameraPermissionGranted(Boolean isCameraPermissionGranted) {
        if (isCameraPermissionGranted) {
            PermissionRequester.INSTANCE.requestCamera(getActivity(), "bxNormal", aBoolean -> onStoragePermissionGranted(aBoolean));
        }
        // Returns null to satisfy the Kotlin Unit return type of the callback.
        return null;
    }

    private kotlin.Unit onStoragePermissionGranted(Boolean isStoragePermissionGranted) {
        if (isStoragePermissionGranted) {
            if (getPhotoHelper() != null)
                getPhotoHelper().dispatchCaptureIntent(getActivity(), 24);
        }
        return null;
    }

    @Override
    public void openCreateTimeline(String str) {
        // The passed string is ignored; this fragment's own source type is always forwarded.
        super.openCreateTimeline(sourceType);
    }
}
