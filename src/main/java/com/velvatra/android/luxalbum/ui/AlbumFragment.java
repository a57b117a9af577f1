/*
 * Shows the media grid of an album picker and turns taps, camera captures and crop results into a
 * result Intent for the hosting activity. Cursors arrive through the activity-scoped
 * AlbumViewModel's imageCursors and are swapped into AlbumMediaAdapter. SelectedItemCollection
 * holds the picks; it is restored from the fragment arguments and shared with ImagePickerActivity.
 * With maxSelectable of 1 a tap ends the flow directly or through crop; otherwise taps open
 * PreviewActivity, and the selection returned from it replaces the local one. Camera capture runs
 * from permission to capture (request 24) to crop (25) to handleCropResult, with
 * SelectionConfig.isZoomable set in between as a shared flag.
 */
package com.velvatra.android.luxalbum.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseFragment;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.helper.dispatcher.PageEnum;
import com.velvatra.android.luxalbum.helper.dispatcher.PageWrapper;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.crop.CropActivity;
import com.velvatra.android.luxalbum.ui.preview.PreviewActivity;
import com.velvatra.android.luxalbum.utils.CaptureHelper;
import com.velvatra.android.luxalbum.utils.FixedGridLayoutManager;
import com.velvatra.android.luxalbum.utils.MediaPathUtils;
import com.velvatra.android.luxalbum.widget.GridSpacingItemDecoration;
import com.velvatra.lux.utils.DensityUtils2;

import adapter.AlbumMediaAdapter;
import selection.SelectedItemCollection;
import listener.OnAlbumItemClickListener;
import log.Logger;
import permission.request.PermissionRequester;
import com.velvatra.lux.utils.ColorUtils;
import app.toast.LuxToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Each method that calls AppMethodBeat.i on entry calls AppMethodBeat.o with the same number on
 * every return path, so each early return repeats the o call.
 */
public class AlbumFragment extends BaseFragment implements OnAlbumItemClickListener,
        AlbumMediaAdapter.OnMediaClickListener,
        AlbumMediaAdapter.OnSelectionChangeListener {
    private AlbumMediaAdapter adapter;
    /**
     * Created in initViews from the arguments and handed to ImagePickerActivity, so both work on
     * the same instance; the result handlers replace its contents with overwrite.
     */
    private SelectedItemCollection selection;
    /**
     * SelectionConfig singleton read in initViews; the click and result handlers dereference it,
     * so they rely on initViews having run first.
     */
    private SelectionConfig spec;
    private AlbumViewModel viewModel;
    private TextView emptyView;
    /**
     * Only created when spec.isUseCamera is set; otherwise it stays null.
     */
    private CaptureHelper captureHelper;

    @Override
    protected int getLayoutId() {
        return AlbumIds.Layout2.album_fragment;
    }

    /**
     * The arguments carry the saved selection state that initViews passes to
     * SelectedItemCollection.restore.
     */
    public static AlbumFragment newInstance(Bundle args) {
        AppMethodBeat.i(71475);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(71475);
        return fragment;
    }

    @Override
    protected void initViewModel() {
        AppMethodBeat.i(71484);
        super.initViewModel();
        // Scoping to the activity shares one AlbumViewModel with any other code that gets it from
        // the same activity; when detached it falls back to a fragment-scoped instance that
        // nothing else sees.
        if (getActivity() != null) {
            viewModel = new ViewModelProvider(getActivity()).get(AlbumViewModel.class);
        } else {
            viewModel = new ViewModelProvider(this).get(AlbumViewModel.class);
        }
        AppMethodBeat.o(71484);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(71535);
        super.initViews();

        spec = SelectionConfig.getInstance();
        // With camera enabled but no captureConfig, the method returns here, before the selection,
        // the grid and the adapter are set up.
        if (spec.isUseCamera) {
            captureHelper = new CaptureHelper(getActivity(), this);
            if (spec.captureConfig == null) {
                Log.e(TAG, "Don't forget to set CaptureStrategy.");
                AppMethodBeat.o(71535);
                return;
            }
            captureHelper.setCaptureStrategy(spec.captureConfig);
        }

        selection = new SelectedItemCollection(getActivity());
        selection.restore(getArguments());

        FragmentActivity activity = getActivity();
        // ImagePickerActivity gets the same collection, so its confirm state and this grid work
        // from one selection.
        if (activity != null && activity instanceof ImagePickerActivity) {
            ((ImagePickerActivity) activity).setSelection(selection);
        }

        // RecyclerView
        RecyclerView recyclerView = rootView.findViewById(AlbumIds.Id.recycler_view);
        // EmptyView
        emptyView = rootView.findViewById(AlbumIds.Id.empty_view);

        // Clamped to at least 1, so a zero or negative spanCount in the config still yields a
        // one-column grid.
        int spanCount = Math.max(SelectionConfig.getInstance().spanCount, 1);
        recyclerView.setLayoutManager(new FixedGridLayoutManager(getActivity(), spanCount));
        int spacing = getResources().getDimensionPixelSize(AlbumIds.dimen.grid_spacing);
        spacing = Math.max(SelectionConfig.getInstance().previewCount, spacing);
        // The check keeps a repeated initViews on the same RecyclerView from stacking a second
        // spacing decoration.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true, DensityUtils2.dp2px(2.0F)));
        }

        adapter = new AlbumMediaAdapter(getActivity(), selection, recyclerView, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The fragment itself handles the adapter's media, album-item and selection-change
        // callbacks.
        adapter.setOnMediaClickListener((AlbumMediaAdapter.OnMediaClickListener) this);
        adapter.setOnAlbumItemClickListener((OnAlbumItemClickListener) this);
        adapter.setOnSelectionChangeListener((AlbumMediaAdapter.OnSelectionChangeListener) this);
        AppMethodBeat.o(71535);
    }

    @Override
    protected void observeData() {
        AppMethodBeat.i(71550);
        super.observeData();

        if (viewModel != null) {
            // Observing with the view lifecycle owner detaches the observer when the fragment's
            // view is destroyed, so a destroyed view never gets a cursor.
            viewModel.imageCursors.observe(getViewLifecycleOwner(), cursor -> {
                showCursor(cursor);
            });
        }

        AppMethodBeat.o(71550);
    }

    private void showCursor(Cursor cursor) {
        AppMethodBeat.i(71822);
        if (cursor == null) {
            AppMethodBeat.o(71822);
            return;
        }
        if (cursor.isClosed()) {
            Logger.log("AlbumFragment observe.cursor closed");
            AppMethodBeat.o(71822);
            return;
        }
        if (emptyView != null) {
            // Example: with isUseCamera, a count of 1 keeps the empty view visible and 2 hides it;
            // without camera, only 0 shows it. The one extra row allowed lines up with isUseCamera
            // being passed as the isCapture flag to MediaQuery in AlbumViewModel.
            emptyView.setVisibility(cursor.getCount() > (spec != null && spec.isUseCamera ? 1 : 0) ? View.GONE : View.VISIBLE);
        }
        if (adapter != null) {
            // The adapter takes the open cursor; this fragment never closes it.
            adapter.swapCursor(cursor);
        }
        AppMethodBeat.o(71822);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onItemClick(Album album, AlbumItem item, int adapterPosition) {
        AppMethodBeat.i(71617);
        // In the single-pick flow the tap itself finishes the pick, either through the page
        // dispatcher or through the cropBorderWidth mode.
        if (spec.maxSelectable == 1) {

            if (spec.pageDispatcher != null) {
                // The dispatcher's answer is acted on only when it routes from ALBUM_IMAGE to
                // CROP_IMAGE or PREVIEW_IMAGE; any other pairing falls through to the
                // cropBorderWidth checks below.
                PageWrapper pageWrapper = spec.pageDispatcher.dispatch(item);
                if (pageWrapper.from == PageEnum.ALBUM_IMAGE) {
                    switch (pageWrapper.to) {
                        case CROP_IMAGE:
                            startCrop(item.uri);
                            AppMethodBeat.o(71617);
                            return;
                        case PREVIEW_IMAGE:
                            PreviewActivity.start3(this, selection.toBundle(), item, 23);
                            AppMethodBeat.o(71617);
                            return;
                        default:
                            break;
                    }
                }
            }
            // CROP_MODE_FREE returns a one-element list of file path strings, CROP_MODE_SQUARE
            // returns the AlbumItem itself as a Parcelable list, and any other mode sends the
            // image to CropActivity first, whose result comes back as request 25.
            if (spec.cropBorderWidth == SelectionConfig.CROP_MODE_FREE) {
                Intent result = new Intent();
                ArrayList<String> path = new ArrayList<>();
                path.add(MediaPathUtils.getPath(getContext(), item.uri));
                result.putStringArrayListExtra("extra_result_bundle", path);
                if (getActivity() != null) {
                    getActivity().setResult(121, result);
                    getActivity().finish();
                }
            } else if (spec.cropBorderWidth == SelectionConfig.CROP_MODE_SQUARE) {
                Intent result = new Intent();
                ArrayList<AlbumItem> path = new ArrayList<>();
                path.add(item);
                result.putParcelableArrayListExtra("extra_result_bundle", path);
                if (getActivity() != null) {
                    getActivity().setResult(121, result);
                    getActivity().finish();
                }
            } else {
                startCrop(item.uri);
            }
        } else {
            // Selection limit reached and this item is not one of the selected ones
            if (selection.maxSelectableReached() && !selection.isSelected(item)) {
                LuxToast.showIconFontDefault(ColorUtils.getString(AlbumIds.string.max_selectable_tip, SelectionConfig.getInstance().maxSelectable));
                AppMethodBeat.o(71617);
                return;
            }
            // The preview reports back under request code 23, which onActivityResult handles.
            PreviewActivity.start3(this, selection.toBundle(), item, 23);
        }
        AppMethodBeat.o(71617);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(71681);
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and 121 pass; any other result code, including a cancel, is ignored.
        if (resultCode != Activity.RESULT_OK && resultCode != 121) {
            AppMethodBeat.o(71681);
            return;
        }
        //相册预览页操作
        if (requestCode == 23 || requestCode == 26 || requestCode == 27) {
            if (data != null) {
                Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
                if (null != resultBundle) {
                    ArrayList<AlbumItem> selected = resultBundle.getParcelableArrayList("state_selection");
                    int collectionType = resultBundle.getInt("state_collection_type", 0);
                    if (null != selected) {
                        selection.overwrite(selected, collectionType);
                    }
                    // When the source_page extra is missing (default -1), the picker stays open
                    // and the confirm state and every grid cell are refreshed; any other value
                    // sends the selection straight back.
                    if (data.getIntExtra("source_page", -1) == -1) {
                        //根据选择选框状态，重新刷新相册列表数据
                        onSelectionChanged(selection.count());
                        adapter.notifyDataSetChanged();
                    } else {
                        //直接返回用户结果
                        setResultAndFinish();
                    }
                }
            }
        } else if (requestCode == 24) {
            // Request 24 is the camera capture dispatched in onPermissionResult; the captured
            // photo goes straight to CropActivity.
            startCrop(captureHelper.getCurrentPhotoUri());
        } else if (requestCode == 25) {
            // Request 25 is the CropActivity launched by startCrop.
            handleCropResult(data);
        } else if (requestCode == 30 && data != null) {
            //剪裁拍照路径
            Uri resultUri = data.getParcelableExtra("output_uri");
            // Request 30 replaces the whole selection with the single cropped item, whereas
            // request 25 appends to it.
            ArrayList<AlbumItem> result = new ArrayList<>();
            AlbumItem albumItem = new AlbumItem();
            albumItem.cropUri = resultUri;
            // isZoomable is true only after a camera capture was dispatched. In that case the id
            // comes from the URI's last segment (123 for a URI ending in /123), or from the
            // current time in milliseconds when parsing throws. The flag is then reset so later
            // picks skip this branch.
            if (SelectionConfig.getInstance().isZoomable) {
                long id;
                try {
                    id = ContentUris.parseId(resultUri);
                } catch (Exception e) {
                    e.printStackTrace();
                    id = System.currentTimeMillis();
                }
                albumItem.id = id;
                String filePath = MediaPathUtils.getPath(getContext(), resultUri);
                albumItem.setFilePath(filePath);
                albumItem.uri = resultUri;
                SelectionConfig.getInstance().isZoomable = false;
            }
            result.add(albumItem);
            selection.overwrite(result, 0);
            setResultAndFinish();
        }
        AppMethodBeat.o(71681);
    }

    @Override
    public void onSelectionChanged(int count) {
        AppMethodBeat.i(71767);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            AppMethodBeat.o(71767);
            return;
        }
        if (activity instanceof ImagePickerActivity) {
            ((ImagePickerActivity) activity).updateConfirmState(count);
        }
        AppMethodBeat.o(71767);
    }

    @Override
    public void onCameraClick() {
        AppMethodBeat.i(71777);
        // A capture would add one more item, so it is refused once the limit is already reached.
        if (selection.maxSelectableReached()) {
            LuxToast.showIconFontDefault(ColorUtils.getString(AlbumIds.string.max_selectable_tip, spec.maxSelectable));
            AppMethodBeat.o(71777);
            return;
        }
        if (getActivity() != null) {
            // The permission callback forwards to onPermissionResult, which returns Unit because
            // the callback is a Kotlin function type.
            PermissionRequester.INSTANCE.requestCamera(getActivity(), "unknown",
                    (it) ->
                            onPermissionResult(it)
            );
        }
        AppMethodBeat.o(71777);
    }

    private Unit onPermissionResult(Boolean it) {
        AppMethodBeat.i(71789);
        if (it) { //权限申请通过,调用相机拍照
            if (captureHelper != null && getActivity() != null) {
                // Set before dispatching, so the crop-result handlers know the image came from the
                // camera and derive an id for it.
                spec.isZoomable = true;
                captureHelper.dispatchCaptureIntent(getActivity(), 24);
            }
        }
        AppMethodBeat.o(71789);
        return null;
    }

    /**
     * Every crop started here reports back as request 25, which handleCropResult handles.
     */
    private void startCrop(Uri uri) {
        AppMethodBeat.i(71691);
        Intent intent = new Intent(getActivity(), CropActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("input_uri", uri);
        intent.putExtras(bundle);
        startActivityForResult(intent, 25);
        AppMethodBeat.o(71691);
    }

    /**
     * 处理剪裁返回的数据，封装成输出数据
     */
    private void handleCropResult(Intent data) {
        AppMethodBeat.i(71731);
        if (selection == null || data == null) {
            AppMethodBeat.o(71731);
            return;
        }
        Uri resultUri = data.getParcelableExtra("output_uri");
        String outPutPath = data.getStringExtra("output_path");
        List<AlbumItem> result = new ArrayList<>();
        AlbumItem albumItem = new AlbumItem();
        albumItem.cropUri = resultUri;
        // Same id derivation as request 30 in onActivityResult; the flag is cleared afterwards.
        if (SelectionConfig.getInstance().isZoomable) {
            long id;
            try {
                id = ContentUris.parseId(resultUri);
            } catch (Exception e) {
                e.printStackTrace();
                id = System.currentTimeMillis();
            }
            albumItem.id = id;
            SelectionConfig.getInstance().isZoomable = false;
        }
        albumItem.uri = resultUri;
        // The crop's own output_path wins; only when it is null or empty is a path resolved from
        // the URI.
        String filePath = TextUtils.isEmpty(outPutPath) ? MediaPathUtils.getPath(getContext(), resultUri) : outPutPath;
        albumItem.setFilePath(filePath);
        result.add(albumItem);
        List<AlbumItem> origin = selection.asList();//将裁剪后的图片添加到原数据中
        origin.addAll(result);
        // The cast requires asList to return an ArrayList; any other List type throws
        // ClassCastException here.
        selection.overwrite((ArrayList<AlbumItem>) origin, 0);
        setResultAndFinish();
        AppMethodBeat.o(71731);
    }

    /**
     * 设置结果返回调用页面，并关闭当前页面，恢复到进来前的页面
     */
    private void setResultAndFinish() {
        AppMethodBeat.i(71760);
        Intent result = new Intent();
        // The result shape depends on the mode. A single pick with SQUARE or ORIGINAL crop returns
        // AlbumItem parcelables, and other single picks return path strings. A multi pick returns
        // the selection bundle plus a path list under extra_result_bundle_list.
        if (spec.maxSelectable == 1) {
            if (spec.cropBorderWidth == SelectionConfig.CROP_MODE_SQUARE || spec.cropBorderWidth == SelectionConfig.CROP_MODE_ORIGINAL) {
                result.putParcelableArrayListExtra("extra_result_bundle", (ArrayList<AlbumItem>) selection.asList());
            } else {
                result.putStringArrayListExtra("extra_result_bundle", (ArrayList<String>) selection.asListOfString());
            }
        } else {
            result.putExtra("extra_result_bundle", selection.toBundle());
            result.putExtra("extra_result_bundle_list", (ArrayList<String>) selection.asListOfString());
        }
        if (getActivity() != null) {
            getActivity().setResult(121, result);
            getActivity().finish();
        }
        AppMethodBeat.o(71760);
    }
}
