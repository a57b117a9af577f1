/*
 * Runs the album picker screen. It adds either an AlbumPickFragment (crop mode) or an
 * AlbumFragment, loads the album list through AlbumViewModel once storage permission is granted,
 * and lets the user switch albums from a drop-down popup. The current selection arrives through
 * setSelection, which sets the labels and enabled state of the confirm, preview and edit buttons.
 * Confirming either crops every selected item and opens a crop preview, or returns the selection
 * bundle with result code 121 and finishes. Most display choices come from the shared
 * SelectionConfig singleton, and results from the preview, crop preview and paint screens go back
 * to pickerFragment.
 */
package com.velvatra.android.luxalbum.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.crop.CropCallback;
import com.velvatra.android.luxalbum.crop.CropUtils;
import com.velvatra.android.luxalbum.helper.EditType;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.croppreview.CropPreViewImageActivity;
import com.velvatra.android.luxalbum.ui.paint.PaintActivity;
import com.velvatra.android.luxalbum.ui.preview.PreviewActivity;
import com.velvatra.android.luxalbum.utils.MediaUtils;
import com.velvatra.android.luxalbum.video.AlbumPickFragment;
import com.velvatra.android.luxalbum.widget.AlbumPopup;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;
import com.velvatra.lux.utils.ViewExtKt;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxButton;

import adapter.AlbumAdapter;
import appcontext.AppContext;
import app.device.info.CameraUtils;
import app.device.info.CollectionUtils;
import app.fragment.FragmentUtils;
import permission.request.PermissionManager;
import selection.SelectedItemCollection;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ImagePickerActivity extends BaseAppCompatActivity {
    private LinearLayout loadingLayout;
    private ConstraintLayout topBar;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView previewButton;
    private TextView hintText;
    private TextView editButton;
    private ConstraintLayout bottomBarLayout;
    private TextView titleText;
    private AlbumViewModel pickerViewModel;
    private LuxIconFont arrowIcon;
    private FrameLayout albumListContainer;
    private LuxButton cameraButton;
    private LinearLayout albumLayout;
    private ConstraintLayout popupAnchor;
    private TextView albumName;

    private AlbumPopup albumPopup;
    /**
     * Set when the permission callback starts the first load, so the next onResume does not start
     * a second load; onResume clears it again.
     */
    private boolean firstLoadDone;
    /**
     * Null until setSelection is first called; the confirm and back handlers check for null, while
     * preview and edit rely on their buttons staying disabled until something is selected.
     */
    private SelectedItemCollection selectionData;
    private LinearLayout originalCheckLayout;
    private View originalCheckBox;
    /**
     * Progress dialog shown while cropping; it is dismissed in the crop callback only if it is
     * still visible.
     */
    private AlbumPreviewFragment loadingDialog;
    /**
     * Assigned only when crop mode is off, so it stays null while AlbumPickFragment is the hosted
     * fragment.
     */
    private AlbumFragment pickerFragment;

    @Override
    protected int getLayoutId() {
        return AlbumIds.Layout2.activityImagePicker;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(72020);
        super.onCreate(savedInstanceState);
        // Slide-in transition applied right after creation when the config asks for a
        // bottom-entering picker; finish() applies the matching exit.
        if (SelectionConfig.getInstance().isBottomInImagePicker()) {
            overridePendingTransition(AlbumIds.Anim.pickerEnter, AlbumIds.Anim.pickerStay);
        }
        AppMethodBeat.o(72020);
    }


    @Override
    public void finish() {
        AppMethodBeat.i(72026);
        super.finish();
        // Called after super.finish() so it replaces the default close animation for this finish.
        if (SelectionConfig.getInstance().isBottomInImagePicker()) {
            overridePendingTransition(AlbumIds.Anim.pickerStay, AlbumIds.Anim.pickerExit);
        }
        AppMethodBeat.o(72026);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(72122);
        super.initViews();
        StatusBarHelper.INSTANCE.setTransparent(this);
        albumLayout = findViewById(AlbumIds.Id.albumLayout);
        popupAnchor = findViewById(AlbumIds.Id.popupAnchor);
        albumName = findViewById(AlbumIds.Id.albumName);
        arrowIcon = findViewById(AlbumIds.Id.arrowIcon);
        confirmButton = findViewById(AlbumIds.Id.confirmButton);
        topBar = findViewById(AlbumIds.Id.topBar);
        cancelButton = findViewById(AlbumIds.Id.cancelButton);
        previewButton = findViewById(AlbumIds.Id.previewButton);
        editButton = findViewById(AlbumIds.Id.editButton);
        hintText = findViewById(AlbumIds.Id.hintText);
        originalCheckLayout = findViewById(AlbumIds.Id.originalCheckLayout);
        originalCheckBox = findViewById(AlbumIds.Id.originalCheckBox);
        albumListContainer = findViewById(AlbumIds.Id.albumListContainer);
        bottomBarLayout = findViewById(AlbumIds.Id.bottomBarLayout);
        titleText = findViewById(AlbumIds.Id.titleText);
        cameraButton = findViewById(AlbumIds.Id.cameraButton);
        loadingLayout = findViewById(AlbumIds.Id.loadingLayout);
        // The status bar was made transparent above, so the top bar is padded by the status bar
        // height to keep its content below it.
        ViewExtKt.setTopPadding(topBar, StatusBarHelper.getStatusBarHeight(getContext()));

        // Starts in the empty state: confirm and preview are disabled and edit is disabled, until
        // setSelection reports a count.
        updateConfirmState(0);
        // The config album is usually still null here, so the default label is shown;
        // onAlbumsChanged later assigns an album without calling this method.
        updateAlbumTitle();
        initBottomBar();
        bindClickListeners();

        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        // Crop mode hosts AlbumPickFragment without a bundle; otherwise AlbumFragment receives the
        // "extra_default_bundle" extra and is kept in pickerFragment so results can be passed to
        // it.
        if (SelectionConfig.getInstance().isCropEnabled){
            FragmentUtils.addFragment(getSupportFragmentManager(),new AlbumPickFragment(),AlbumIds.Id.fragmentContainer);
        }else {
            pickerFragment = AlbumFragment.newInstance(bundle);
            FragmentUtils.addFragment(getSupportFragmentManager(),pickerFragment,AlbumIds.Id.fragmentContainer);
        }
        pickerViewModel = new ViewModelProvider(this).get(AlbumViewModel.class);
        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // started and stop after destroy.
        pickerViewModel.albums.observe(this, new Observer<List<Album>>() {
            @Override
            public void onChanged(List<Album> albums) {
                AppMethodBeat.i(71900);
                onAlbumsChanged(albums);
                AppMethodBeat.o(71900);
            }

            public void onAlbumsChanged(List<Album> albums) {
                AppMethodBeat.i(71896);
                // An empty or null list leaves the album selector without a click listener, so
                // tapping it does nothing until a non-empty list arrives.
                if (CollectionUtils.isEmpty(albums)) {
                    AppMethodBeat.o(71896);
                    return;
                }
                // The first album in the list becomes the current album in the shared config.
                SelectionConfig.getInstance().album = (albums.get(0));
                // Each new list replaces the listener, so the popup always shows the most recently
                // delivered albums.
                albumLayout.setOnClickListener(view -> onAlbumClick(albums, view));
                AppMethodBeat.o(71896);
            }

            private void onAlbumClick(List<Album> albums, View view) {
                AppMethodBeat.i(71907);
                showAlbumPopup(albums);
                albumListContainer.setVisibility(View.VISIBLE);
                AppMethodBeat.o(71907);
            }
        });

        // With a limit of one item the bottom bar (preview, edit, confirm, original toggle) is
        // hidden entirely.
        if (SelectionConfig.getInstance().maxSelectable == 1) {
            bottomBarLayout.setVisibility(View.GONE);
        } else {
            bottomBarLayout.setVisibility(View.VISIBLE);
        }
        // The callback receives the overall grant result; onLoadingChanged either starts loading
        // or keeps the loading layout visible.
        PermissionManager.INSTANCE.requestMultiple(this, "unknown", MediaUtils.storagePermissions(), granted -> onLoadingChanged(granted));

        if (SelectionConfig.getInstance().sendBtnDrawable != null) {
            confirmButton.setBackground(SelectionConfig.getInstance().getSendBtnDrawable());
        }
        if (SelectionConfig.getInstance().sendBtnHeight > 0) {
            confirmButton.setHeight(SelectionConfig.getInstance().sendBtnHeight);
        }
        if (SelectionConfig.getInstance().nextStepColor != null) {
            confirmButton.setTextColor(SelectionConfig.getInstance().nextStepColor);
        }
        AppMethodBeat.o(72122);
    }

    private Unit onLoadingChanged(Boolean aBoolean) {
        AppMethodBeat.i(72371);
        // On grant the loading layout is hidden and albums are loaded; the flag then stops
        // onResume from repeating that load.
        if (aBoolean) {
            loadingLayout.setVisibility(View.GONE);
            pickerViewModel.loadAlbums();
            firstLoadDone = true;
        } else {
            // Without permission the loading layout stays visible and nothing is loaded; onResume
            // can still load later if permission is granted in the meantime.
            loadingLayout.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(72371);
        // The callback type expects a Kotlin Unit, and null is returned in its place.
        return null;
    }

    private void initBottomBar() {
        AppMethodBeat.i(72152);
        // FULL_EDIT picks the alternate text colors and confirm background, and it is the only
        // mode in which the edit button is shown.
        boolean inOriginMode = EditType.FULL_EDIT == SelectionConfig.getInstance().editType;
        ColorStateList colorStateList = AppContext.getAppContext().getResources().getColorStateList(
                inOriginMode ? AlbumIds.Color.bottomTextFullEdit : AlbumIds.Color.bottomTextNormal
        );
        previewButton.setTextColor(colorStateList);
        editButton.setTextColor(colorStateList);
        hintText.setTextColor(colorStateList);
        editButton.setVisibility(inOriginMode ? View.VISIBLE : View.GONE);
        confirmButton.setBackgroundResource(inOriginMode ? AlbumIds.Drawable.confirmBgFullEdit : AlbumIds.Drawable.confirmBgNormal);

        // The original-image toggle always starts unselected; its layout appears only when
        // isOriginalCheck is set, and each tap flips the selected state.
        originalCheckBox.setSelected(false);
        originalCheckLayout.setVisibility(SelectionConfig.getInstance().isOriginalCheck ? View.VISIBLE : View.GONE);
        originalCheckLayout.setOnClickListener(view -> toggleOriginal(view));
        if (SelectionConfig.getInstance().checkDrawable != null) {
            originalCheckBox.setBackground(SelectionConfig.getInstance().getCheckDrawable());
        }
        AppMethodBeat.o(72152);
    }

    private void toggleOriginal(View view) {
        AppMethodBeat.i(72366);
        // Only the view's selected state records the choice; no other field stores it.
        originalCheckBox.setSelected(!originalCheckBox.isSelected());
        AppMethodBeat.o(72366);
    }

    /**
     * Shows the config album's display name, or the fixed default label when no album is set.
     */
    private void updateAlbumTitle() {
        AppMethodBeat.i(72161);
        Album album = SelectionConfig.getInstance().album;
        if (album != null) {
            albumName.setText(album.getDisplayName(this));
        } else {
            albumName.setText("相机胶卷");
        }
        AppMethodBeat.o(72161);
    }

    private void bindClickListeners() {
        AppMethodBeat.i(72173);
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        cancelButton.setOnClickListener(view -> onBackClick(view));
        previewButton.setOnClickListener(view -> onPreviewClick(view));
        cameraButton.setOnClickListener(view -> onCameraClick(view));
        editButton.setOnClickListener(view -> onEditClick(view));
        AppMethodBeat.o(72173);
    }

    private void onConfirmClick(View view) {
        AppMethodBeat.i(72359);
        // Does nothing until a selection has been received through setSelection.
        if (selectionData != null) {
            // In single-select mode every selected item is cropped first, and the user goes on to
            // the crop preview instead of returning a result.
            if (SelectionConfig.getInstance().cropBorderWidth == SelectionConfig.SELECT_MODE_SINGLE) {
                loadingDialog = AlbumPreviewFragment.Factory.newInstance();
                loadingDialog.showDialog(getSupportFragmentManager());

                CropUtils.cropAll(EnvironmentService.getInstance().getContext(), (ArrayList<AlbumItem>) selectionData.asList(),
                        CropUtils.createOutputUris(EnvironmentService.getInstance().getContext(),selectionData.count()), new CropCallback() {
                            @Override
                            public void onCropFinished(ArrayList<AlbumItem> data) {
                                AppMethodBeat.i(71934);
                                if (loadingDialog != null && loadingDialog.isVisible()) {
                                    loadingDialog.dismiss();
                                }
                                // The cropped items replace the selection starting at index 0, so
                                // the bundle sent to the preview holds the cropped versions.
                                selectionData.overwrite(data, 0);
                                // Opens the crop preview on the first cropped item with request
                                // code 27; onActivityResult passes that result to pickerFragment.
                                CropPreViewImageActivity.start(ImagePickerActivity.this, selectionData.toBundle(),data.get(0), 27);
                                AppMethodBeat.o(71934);
                            }
                        });
            } else {
                // Multi-select returns the selection bundle with code 121, the code that
                // BaseImagePickerAppCompatActivity checks for before calling onImagesSelected.
                Intent intent = new Intent();
                intent.putExtra("extra_result_bundle", selectionData.toBundle());
                setResult(121, intent);
                finish();
            }
        }
        AppMethodBeat.o(72359);
    }

    private void onBackClick(View view) {
        AppMethodBeat.i(72335);
        onBackPressed();
        AppMethodBeat.o(72335);
    }

    private void onPreviewClick(View view) {
        AppMethodBeat.i(72329);
        // Reachable only with at least one selected item, because updateConfirmState disables this
        // button when the count is 0; the preview opens on the first item with request code 26.
        PreviewActivity.start4(this, selectionData.toBundle(),new ArrayList<>(selectionData.asList()).get(0), 26);
        AppMethodBeat.o(72329);
    }

    private static void onCameraClick(View view) {
        AppMethodBeat.i(72322);
        CameraUtils.open();
        AppMethodBeat.o(72322);
    }

    private void onEditClick(View view) {
        AppMethodBeat.i(72318);
        Intent intent = new Intent(this, PaintActivity.class);
        Bundle bundle = new Bundle();
        // The edit button is enabled only when exactly one item is selected, so this is that
        // single item; it is passed to PaintActivity, whose result comes back as code 30.
        bundle.putParcelable("input_albumitem", new ArrayList<>(selectionData.asList()).get(0));
        intent.putExtras(bundle);
        startActivityForResult(intent, 30);
        AppMethodBeat.o(72318);
    }

    private Context getContext() {
        AppMethodBeat.i(72178);
        // Returns the context held by EnvironmentService, not this activity; it is used for the
        // status bar height in initViews.
        Context context = EnvironmentService.getInstance().getContext();
        AppMethodBeat.o(72178);
        return context;
    }

    private void showAlbumPopup(List<Album> albums) {
        AppMethodBeat.i(72209);
        // The popup is built once and reused: full screen width and 75% of screen height, so a
        // 2000 px screen gives a 1500 px popup. Any dismissal runs hideAlbumPopup.
        if (albumPopup == null) {
            albumPopup = new AlbumPopup.AlbumPopupBuilder(this).setLayout(AlbumIds.Layout2.albumPopupWindow)
                            .setFocusable(true)
                            .setOutsideTouchable(true)
                            .setTouchable(true)
                            .setSize(DensityUtils2.getScreenWidth(), (int) (DensityUtils2.getScreenHeight() * 0.75))
                            .setOnDismissListener(() -> hideAlbumPopup())
                            .build();
        }
        albumPopup.showAsDropDown(popupAnchor);
        // Rotates the arrow by 180 degrees, then sets it to exactly 180 when done, so it ends
        // upright even if an earlier animation was cut short.
        ViewPropertyAnimator viewPropertyAnimator = arrowIcon.animate().rotationBy(180);
        viewPropertyAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(71960);
                arrowIcon.setRotation(180);
                AppMethodBeat.o(71960);
            }
        });
        viewPropertyAnimator.start();
        // Tapping the area outside the list dismisses the popup, which runs hideAlbumPopup through
        // the dismiss listener.
        albumPopup.findViewById(AlbumIds.Id.popupDismissArea).setOnClickListener(view -> dismissPopup(view));
        RecyclerView popupList = (RecyclerView) albumPopup.findViewById(AlbumIds.Id.albumList);
        // A new adapter is made on every show and filled with the list passed in.
        AlbumAdapter albumAdapter = new AlbumAdapter();
        popupList.setLayoutManager(new LinearLayoutManager(this));
        popupList.setHasFixedSize(true);
        popupList.setAdapter(albumAdapter);
        albumAdapter.setNewData(albums);
        albumAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            onAlbumItemClick(albumAdapter, adapter, view, position);
        });
        AppMethodBeat.o(72209);
    }

    private void hideAlbumPopup() {
        AppMethodBeat.i(72312);
        // Reverses the open rotation and sets the arrow back to 0 at the end, then hides the
        // container that onAlbumClick made visible.
        ViewPropertyAnimator viewPropertyAnimator = arrowIcon.animate().rotationBy(-180);
        viewPropertyAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(71949);
                arrowIcon.setRotation(0);
                AppMethodBeat.o(71949);
            }
        });
        viewPropertyAnimator.start();
        albumListContainer.setVisibility(View.GONE);
        AppMethodBeat.o(72312);
    }

    private void dismissPopup(View view) {
        AppMethodBeat.i(72304);
        albumPopup.dismiss();
        AppMethodBeat.o(72304);
    }

    private void onAlbumItemClick(AlbumAdapter albumAdapter, BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(72301);
        // Selecting an album stores it in the config, updates the title and asks the ViewModel to
        // load that album.
        Album album = albumAdapter.getItem(position);
        if (album != null) {
            SelectionConfig.getInstance().album = album;
            updateAlbumTitle();
            pickerViewModel.loadAlbum(album);
        }
        // The popup is dismissed even when the item is null, which also resets the arrow and hides
        // the container.
        if (albumPopup != null) {
            albumPopup.dismiss();
        }
        AppMethodBeat.o(72301);
    }

    /**
     * Sets the confirm label from the mode and count. For example, with count 3, not single mode
     * and not FULL_EDIT, the label is the fixed text with "(3)". In FULL_EDIT the label comes from
     * a formatted string that takes the count and maxSelectable.
     */
    public void updateConfirmState(int count) {
        AppMethodBeat.i(72233);
        if (count > 0) {
            if (SelectionConfig.getInstance().cropBorderWidth == SelectionConfig.SELECT_MODE_SINGLE) {
                confirmButton.setText("下一步");
            } else {
                if (SelectionConfig.getInstance().editType == EditType.FULL_EDIT) {
                    String formatted = ColorUtils.getString(AlbumIds.string.sendWithCount, count, SelectionConfig.getInstance().maxSelectable);
                    confirmButton.setText(formatted);
                } else {
                    confirmButton.setText("完成(" + count + ")");
                }
            }
            confirmButton.setEnabled(true);
            previewButton.setEnabled(true);
            // A non-empty nextStepString replaces whatever label was chosen above, with the count
            // appended; for "Next" and 2 items the label is "Next(2)".
            if (!TextUtils.isEmpty(SelectionConfig.getInstance().nextStepString)) {
                confirmButton.setText(SelectionConfig.getInstance().nextStepString + "(" + count + ")");
            }

        } else {
            if (SelectionConfig.getInstance().cropBorderWidth == SelectionConfig.SELECT_MODE_SINGLE) {
                confirmButton.setText("下一步");
            } else {
                if (SelectionConfig.getInstance().editType == EditType.FULL_EDIT) {
                    confirmButton.setText("发送");
                } else {
                    confirmButton.setText("完成(0)");
                }
            }
            // With nothing selected, confirm and preview are both disabled, so their handlers
            // never run on an empty selection.
            confirmButton.setEnabled(false);
            previewButton.setEnabled(false);
            if (!TextUtils.isEmpty(SelectionConfig.getInstance().nextStepString)) {
                // With no selection the custom label is shown without a count.
                confirmButton.setText(SelectionConfig.getInstance().nextStepString);

            }

        }
        // Edit is enabled only for exactly one selected item, because PaintActivity receives just
        // the first item.
        editButton.setEnabled(count == 1);
        AppMethodBeat.o(72233);
    }

    /**
     * Stores the collection used by confirm, preview, edit and back, and updates the buttons from
     * its count.
     */
    public void setSelection(SelectedItemCollection selectionData) {
        AppMethodBeat.i(72241);
        this.selectionData = selectionData;
        updateConfirmState(selectionData.count());
        AppMethodBeat.o(72241);
    }

    private boolean hasStoragePermission() {
        AppMethodBeat.i(72248);
        // Checks only WRITE_EXTERNAL_STORAGE, not the whole list that was requested in initViews.
        boolean hasPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        AppMethodBeat.o(72248);
        return hasPermission;
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(72264);
        super.onResume();
        // Loads only when permission is held, no album list has arrived yet, and the grant
        // callback has not just started a load. This lets a resume after permission is granted
        // elsewhere start loading.
        if (pickerViewModel != null) {
            List<Album> albums = pickerViewModel.albums.getValue();
            if (hasStoragePermission() && albums == null && !firstLoadDone) {
                loadingLayout.setVisibility(View.GONE);
                pickerViewModel.loadAlbums();
            }
        } else {
            // Without a ViewModel, the loading layout is simply hidden.
            loadingLayout.setVisibility(View.GONE);
        }
        // Cleared on every resume, so only the resume that directly follows a callback-started
        // load is skipped.
        firstLoadDone = false;
        AppMethodBeat.o(72264);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(72268);
        super.onDestroy();
        AppMethodBeat.o(72268);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(72276);
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 8193 is passed on unchanged to this activity's caller,
        // and this activity finishes.
        if (requestCode == 8193 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            this.finish();
        }
        // Results from preview, crop preview and paint are handled by the picker fragment
        if (requestCode == 26 || requestCode == 27 || requestCode == 30) {
            pickerFragment.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(72276);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(72288);
        // Sets result code 123 with the current selection before going back, so the caller
        // receives it when the activity closes. With no selection, no result is set.
        if (selectionData != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_result_bundle", selectionData.toBundle());
            setResult(123, intent);
        }
        super.onBackPressed();
        AppMethodBeat.o(72288);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
