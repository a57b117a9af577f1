/*
 * Shows the picker's media grid inside a bottom sheet and handles results returned from the
 * picker's other screens. initView runs after initViewModel and builds the grid from the
 * SelectionSpec singleton. It wires the grid to the AlbumViewModel: selection changes redraw the
 * adapter, and a sheet callback switches the grid between a fixed 300dp height and full height. A
 * touch listener decides whether parent views may take drags away from the grid. onActivityResult
 * restores a previewed selection, passes the CaptureHelper's photo path to CropActivity, and sends
 * the cropped output to the timeline route through ARouter.
 */
package album.picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec
import com.velvatra.android.luxalbum.model.AlbumItem
import com.bx.imagepicker.imagepick.imagepicker.ui.crop.CropActivity
import com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker.BottomSheetBehavior
import com.velvatra.android.luxalbum.utils.CaptureHelper
import com.velvatra.android.luxalbum.widget.GridSpacingItemDecoration
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.base.BaseFragment
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.DensityUtils2
import app.alrilix.PickerResources
import imagepicker.selection.SelectionManager
import presenter.AlbumPresenter
import ui.album.AlbumMediaAdapter

import java.io.File

open class BaseAlbumFragment : BaseFragment() {

    /**
     * Becoming visible redraws the grid so it reflects the shared selection. The adapter is null
     * until initView has run, so an earlier call does nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            adapter?.notifyDataSetChanged()
        }
    }

    val moduleName = "image_picker"
    /**
     * Only initView reads this, so it must be assigned before the view is built. Setting it later
     * does not attach it to the grid.
     */
    var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Holds the last offset from onSlide. onStateChanged treats a collapse as final only while
     * this is exactly 0f.
     */
    private var sheetOffset = 0f
    /**
     * Kept so onDestroyView can unregister it from the sheet behavior, which is held in the view
     * model and can outlive this view.
     */
    private var sheetCallback: com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback? = null

    protected var photoHelper: CaptureHelper? = null
        private set

    override fun initViewModel() {
        super.initViewModel()
        // Scoping to the activity shares one AlbumViewModel, with its selection and bottomSheet,
        // among the fragments of that activity. Without an activity, the model belongs to this
        // fragment alone.
        viewModel = if (activity != null) {
            ViewModelProvider(requireActivity()).get(AlbumViewModel::class.java)
        } else {
            ViewModelProvider(this).get(AlbumViewModel::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return PickerResources.PickerLayout.fragment_album
    }

    /**
     * Glide requests for this fragment are resumed here and paused in onPagePause, so image loads
     * stop while the page is hidden.
     */
    override fun onPageResume() {
        super.onPageResume()
        Glide.with(this).resumeRequests()
    }

    override fun onPagePause() {
        super.onPagePause()
        Glide.with(this).pauseRequests()
    }

    private var pickerConfig: SelectionSpec? = null

    /**
     * Lazy, so the presenter is created on first use rather than with the fragment.
     */
    protected val presenter: AlbumPresenter by lazy {
        AlbumPresenter(
            moduleName
        )
    }

    protected var adapter: AlbumMediaAdapter? = null
        private set

    protected var viewModel: AlbumViewModel? = null
        private set

    protected var hintView: TextView? = null
        private set

    override fun initView() {
        super.initView()
        // Read from the shared singleton each time the view is built, so config changes take
        // effect at the next initView.
        pickerConfig = SelectionSpec.getInstance()
        if (pickerConfig?.capture == true) {
            photoHelper = CaptureHelper(activity, this)
            if (pickerConfig?.captureStrategy == null) {
                return
            }
            if (photoHelper != null) {
                photoHelper!!.setCaptureStrategy(pickerConfig?.captureStrategy)
            }
        }
        hintView = rootView.findViewById(PickerResources.PickerId.tv_hint)
        // Clamped to at least one column, because GridLayoutManager rejects a span count below 1.
        // For example, a spanCount of 0 gives a single column.
        val max = Math.max(SelectionSpec.getInstance().spanCount, 1)
        // The flag is true only when this instance, or a subclass, handles capture clicks.
        adapter =
            AlbumMediaAdapter(
                viewModel?.selection,
                max,
                this is AlbumMediaAdapter.CaptureClickListener,
                this
            )

        val view = requireView().findViewById<RecyclerView>(PickerResources.PickerId.recycler_view)
        view.layoutManager = GridLayoutManager(activity, max)
        val dimensionPixelSize =
            view.resources.getDimensionPixelSize(PickerResources.PickerDimen.grid_spacing)
        // The larger of the configured spacing and the resource spacing wins. For example, a
        // gridSpacing of 4 and a 6px dimen give 6px.
        addGridDecoration(
            view,
            max, Math.max(SelectionSpec.getInstance().gridSpacing, dimensionPixelSize)
        )
        view.setHasFixedSize(true)
        view.adapter = adapter
        view.itemAnimator = null
        val layoutParams = view.layoutParams
        // The grid starts at a fixed 300dp. onSlide and onStateChanged later switch it between
        // this height and MATCH_PARENT.
        layoutParams.height = DensityUtils.dp2px(300)
        view.layoutParams = layoutParams
        scrollListener?.let {
            requireView().findViewById<RecyclerView>(PickerResources.PickerId.recycler_view).addOnScrollListener(it)
        }

        // Observed with the view's lifecycle owner, so this is removed when this fragment's
        // view is destroyed.
        viewModel?.selection?.observe(viewLifecycleOwner, object : Observer<SelectionManager?> {
            override fun onChanged(selection: SelectionManager?) {
                adapter?.notifyDataSetChanged()
            }
        })

        val callback = object : com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only a collapse reached with an offset of 0f shrinks the grid back and locks
                // dragging. Any other state, or a collapse seen after a nonzero slide, leaves the
                // sheet draggable.
                if (newState == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED && sheetOffset == 0f) {
                    val view = getView()?.findViewById<RecyclerView>(PickerResources.PickerId.recycler_view)
                    view?.let {
                        val layoutParams = view.layoutParams
                        layoutParams.height = DensityUtils2.dp2px(300f)
                        view.layoutParams = layoutParams
                    }
                    viewModel?.bottomSheet?.value?.setDraggable(false)
                } else {
                    viewModel?.bottomSheet?.value?.setDraggable(true)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Any slide, for example an offset of 0.3f, stretches the grid to full height. The
                // check skips a layout pass on each later callback once the height is already
                // MATCH_PARENT.
                sheetOffset = slideOffset
                val view = getView()?.findViewById<RecyclerView>(PickerResources.PickerId.recycler_view)
                view?.let {
                    val layoutParams = view.layoutParams
                    if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        view.layoutParams = layoutParams
                    }
                }
            }
        }
        sheetCallback = callback
        viewModel?.bottomSheet?.value?.addBottomSheetCallback(callback)

        // The grid keeps the touch unless it is scrolled to its top while the sheet is not collapsed.
        requireView().findViewById<RecyclerView>(PickerResources.PickerId.recycler_view)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (!requireView().findViewById<RecyclerView>(PickerResources.PickerId.recycler_view).canScrollVertically(-1)) {
                        if (viewModel?.bottomSheet?.value?.state == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED) {
                            requireView().findViewById<RecyclerView>(PickerResources.PickerId.recycler_view)
                                .requestDisallowInterceptTouchEvent(true)
                        } else {
                            requireView().findViewById<RecyclerView>(PickerResources.PickerId.recycler_view)
                                .requestDisallowInterceptTouchEvent(false)
                        }
                    } else {
                        requireView().findViewById<RecyclerView>(PickerResources.PickerId.recycler_view)
                            .requestDisallowInterceptTouchEvent(true)
                    }
                    // Returning false lets the RecyclerView still handle the event itself. The
                    // listener only changes whether parents may intercept it.
                    return false
                }
            })
    }

    private fun addGridDecoration(
        view: RecyclerView,
        spanCount: Int,
        spacing: Int
    ) {
        // Adding a decoration only when none exists keeps a second initView on the same
        // RecyclerView from stacking spacing.
        if (view.getItemDecorationCount() == 0) {
            view.addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount,
                    spacing,
                    true,
                    DensityUtils2.dp2px(6f)
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results change nothing, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Request codes are compared as plain numbers. 23 restores a selection, 24 starts
        // cropping, 25 takes the crop output, and 8193 only sets selectedCount to 1.
        if (requestCode == 23) {
            var bundleExtra: Bundle? = data?.getBundleExtra("extra_result_bundle")
            if (bundleExtra != null) {
                // A missing list leaves the current selection unchanged. The collection type
                // defaults to 0.
                var parcelableArrayList: ArrayList<AlbumItem>? = bundleExtra.getParcelableArrayList("state_selection")
                val collectionType = bundleExtra.getInt("state_collection_type", 0)
                parcelableArrayList?.let {
                    viewModel?.setSelection(parcelableArrayList, collectionType)
                }
                // data is non-null here because bundleExtra was read from it. A missing
                // source_page reads as -1 and only redraws the grid. Any other value forwards the
                // restored selection to the timeline route and sets selectedCount to 1.
                val openTimeline = data?.getIntExtra("source_page", -1)
                if (openTimeline == -1) {
                    adapter?.notifyDataSetChanged()
                } else {
                    ARouter.getInstance().build("/dynamic/createTimeline")
                        .withInt("publishType", 0).withString("sourceType", data!!.getStringExtra("sourceType"))
                        .withString("pageSource", "album_preview")
                        .withBundle("extra_result_bundle", viewModel?.selection?.value?.saveState())
                        .navigation()
                    viewModel?.selectedCount?.setValue(1)
                }
            }
        } else if (requestCode == 24) {
            // The crop screen is always started, with request 25. input_uri is added only when the
            // helper's path is non-empty and names an existing file; otherwise the bundle is
            // empty.
            val path = photoHelper?.currentPhotoPath
            val intent = Intent(activity, CropActivity::class.java)
            val bundle = Bundle()
            if (!TextUtils.isEmpty(path)) {
                var file = File(path)
                if (file.exists()) {
                    bundle.putParcelable("input_uri", Uri.fromFile(file))
                }
            }
            intent.putExtras(bundle)
            startActivityForResult(intent, 25)
        } else if (requestCode == 25) {
            if (data != null) {
                handleCropResult(data)
            }
            // selectedCount is set to 1 even when data is null and no crop result was added.
            viewModel?.selectedCount?.setValue(1)
        } else if (requestCode == 8193) {
            viewModel?.selectedCount?.setValue(1)
        }
    }

    /**
     * Builds one new AlbumItem from the crop output and appends it to the current selection. The
     * list is written back with setItems, then the timeline opens with the crop intent's
     * sourceType.
     */
    private fun handleCropResult(intent: Intent) {
        val uri =
            intent.getParcelableExtra("output_uri") as Uri?
        var list = mutableListOf<AlbumItem>()
        val imageInfo = AlbumItem()
        imageInfo.setFilePath(intent.getStringExtra("output_path"))
        imageInfo.uri = uri
        // The current time in milliseconds serves as the id, so two crops in the same millisecond
        // would share one.
        imageInfo.id = System.currentTimeMillis()
        list.add(imageInfo)
        val items = viewModel?.selection?.value?.items
        items?.addAll(list)
        viewModel?.selection?.value?.setItems(items as ArrayList<AlbumItem?>, 1)

        openCreateTimeline(intent.getStringExtra("sourceType"))
    }

    /**
     * Open so subclasses can change the destination. It sends the selection's saved state, which
     * already includes any item that handleCropResult appended.
     */
    open fun openCreateTimeline(sourceType: String?) {
        ARouter.getInstance().build("/dynamic/createTimeline")
            .withInt("publishType", 0).withString("sourceType", sourceType)
            .withBundle("extra_result_bundle", viewModel?.selection?.value?.saveState())
            .navigation()
    }

    /**
     * Always returns true; nothing in this class reads it.
     */
    fun isLazyLoad(): Boolean {
        return true
    }

    override fun onDestroyView() {
        // The callback is unregistered before super, so the sheet kept by the view model stops
        // calling into a fragment whose view is gone.
        sheetCallback?.let { viewModel?.bottomSheet?.value?.removeBottomSheetCallback(it) }
        sheetCallback = null
        super.onDestroyView()
    }
}
