/*
 * Hosts a media picker screen: a three-page pager of all media, videos and images under a sliding
 * tab bar, with an album drop-down, a confirm button and a storage-permission prompt. State lives
 * in an activity-scoped AlbumViewModel. The fragment asks for permission and calls loadAlbums. It
 * observes albums to seed the current album and wire the drop-down, and writes a chosen album back
 * before calling loadMedia. Each page gets a scroll listener that slides the tab bar away and
 * back, and a bottom-sheet callback resizes the title bar and refreshes the confirm button.
 * initView needs both a view and an attached activity, and onDestroyView removes that callback
 * again.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.imagepicker.imagepick.imagepicker.helper.ImageSelector
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.helper.SelectTab
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec
import com.velvatra.android.luxalbum.model.Album
import com.bx.imagepicker.imagepick.imagepicker.utils.EventTracker
import com.velvatra.android.luxalbum.widget.AlbumPopup
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.mtui.tablayout.SlidingTabLayout
import com.mt.mtui.tablayout.TabSelectListener
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.widget.LuxViewPager
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.permission.PermissionHelper
import permission.request.PermissionRequester
import app.device.info.CollectionUtils
import app.device.info.CameraUtils
import album.picker.AlbumFragment
import album.picker.BaseAlbumFragment
import album.picker.AlbumMediaFragment
import album.picker.AlbumPagerAdapter
import album.picker.AlbumViewModel
import album.picker.VideoFragment
import ui.album.AlbumListAdapter
import app.alrilix.PickerResources

class ImagePickerFragment : BaseFragment() {
    private var viewModel: AlbumViewModel? = null

    /**
     * Built lazily on the first album-list open and reused afterwards, so later opens show the
     * same popup window with a fresh adapter.
     */
    private var filterPopup: AlbumPopup? = null
    /**
     * Held so onDestroyView can remove the exact instance added to the view model's bottom sheet,
     * which is activity-scoped and can outlive this fragment's view.
     */
    private var sheetCallback: com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * Indexed by pager position, so this order must match the fragment list built in initView and
     * the SelectTab mapping: index 0 is all media, 1 videos, 2 images.
     */
    val tabTitles: Array<String> = arrayOf("全部", "视频", "图片")


    override fun getLayoutId(): Int {
        return PickerResources.PickerLayout.fragment_image_picker
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(30298)
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        // Configures the selector before any view exists: every mime type, numbered selection, at
        // most 4 and at least 1 item, 9 grid columns and a camera entry.
        ImageSelector.from(this)
            .setMimeTypes(MimeType.ofAllType(), true)
            .countable(true)
            .maxSelectable(4)
            .spanCount(9)
            .minCount(1)
            .showCamera(true)
        AppMethodBeat.o(30298)

    }

    override fun initView() {
        AppMethodBeat.i(30348)

        super.initView()
        // Everything below is skipped when the fragment is not attached to an activity, leaving
        // viewModel null; onResume handles that case separately.
        activity?.let {
            // Scoped to the activity, so the pages and this fragment share one AlbumViewModel and
            // its albums, selection and bottom sheet.
            viewModel = ViewModelProvider(it).get(AlbumViewModel::class.java)
            // The button starts in its empty, disabled state until the bottom sheet reports a
            // selection count.
            updateConfirmButton(0)
            updateAlbumTitle()
            bindClickListeners()
            view?.findViewById<SlidingTabLayout>(PickerResources.PickerId.tab_layout)
                ?.setSnapOnTabClick(true)
            // Insertion order defines page indexes and must line up with tabTitles; each page gets
            // its own scroll listener before the adapter takes the list.
            val list = ArrayList<BaseAlbumFragment?>()
            list.add(addScrollListener(AlbumMediaFragment.newInstance(arguments)))
            list.add(addScrollListener(VideoFragment.newInstance(arguments)))
            list.add(addScrollListener(AlbumFragment.newInstance(arguments)))
            val adapter = AlbumPagerAdapter(childFragmentManager, list)
            view?.findViewById<LuxViewPager>(PickerResources.PickerId.view_pager)?.apply {
                setScrollable(false)
                // With three pages, a limit of 2 keeps every page's fragment alive whichever page
                // is shown, so switching tabs does not rebuild them.
                offscreenPageLimit = 2
                setAdapter(adapter)
            }
            view?.findViewById<SlidingTabLayout>(PickerResources.PickerId.tab_layout)?.setViewPager(
                requireView().findViewById(
                    PickerResources.PickerId.view_pager
                ), tabTitles
            )
            view?.findViewById<SlidingTabLayout>(PickerResources.PickerId.tab_layout)
                ?.setOnTabSelectListener(object :
                    TabSelectListener {
                    // Reports the title at the selected index, for example position 1 sends the
                    // video tab's title as tab_name.
                    override fun onTabSelect(position: Int) {
                        AppMethodBeat.i(30189)
                        val s = tabTitles[position]
                        val map = mutableMapOf<String, String>()
                        map["tab_name"] = s
                        EventTracker.report("PageId-DBEB598E", "ElementId-2692C66E", map)
                        AppMethodBeat.o(30189)
                    }

                    override fun onTabReselect(position: Int) {

                    }
                })
            view?.findViewById<LuxViewPager>(PickerResources.PickerId.view_pager)?.apply {
                // Chooses the start page from the shared spec, for example VIDEO opens page 1; a
                // null tab leaves the pager on its default page.
                val w = SelectionSpec.getInstance().selectTab
                w?.let {
                    when (it) {
                        SelectTab.IMAGE -> setCurrentItem(2)
                        SelectTab.VIDEO -> setCurrentItem(1)
                        SelectTab.ALL -> setCurrentItem(0)
                    }
                }
            }
            view?.findViewById<ConstraintLayout>(PickerResources.PickerId.cl_container_permission)
                ?.setOnClickListener(PermissionClickListener)
            // Bound to viewLifecycleOwner so the observer ends with this view; every emission runs
            // it, not only the first.
            viewModel?.albums?.observe(viewLifecycleOwner, Observer { albums ->
                AppMethodBeat.i(30232)
                AppMethodBeat.i(30228)
                // A null or empty list returns early, leaving the current album and the drop-down
                // click unchanged.
                if (CollectionUtils.isEmpty(albums)) {
                    AppMethodBeat.o(30228)
                    AppMethodBeat.o(30232)
                    return@Observer
                }
                // The first album becomes the current one in the shared spec whenever a non-empty
                // list arrives.
                SelectionSpec.getInstance().currentAlbum = albums?.get(0)
                // The listener is replaced on each emission, so the popup always receives the
                // latest album list.
                view?.findViewById<LinearLayout>(PickerResources.PickerId.ll_album_select)
                    ?.setOnClickListener {
                        AppMethodBeat.i(30213)
                        showAlbumPopup(albums as List<Album>)
                        AppMethodBeat.o(30213)
                    }
                AppMethodBeat.o(30228)
                AppMethodBeat.o(30232)
            })

            // On grant the prompt hides and albums load; on denial the prompt container is shown
            // over the content instead.
            PermissionRequester.requestIfEnabled(it, "bxNormal", true) { granted ->
                AppMethodBeat.i(30165)
                AppMethodBeat.i(30175)
                if (granted) {
                    view?.findViewById<ConstraintLayout>(PickerResources.PickerId.cl_container_permission)
                        ?.visibility = View.GONE
                    viewModel?.loadAlbums()
                } else {
                    view?.findViewById<ConstraintLayout>(PickerResources.PickerId.cl_container_permission)
                        ?.visibility = View.VISIBLE
                }
                AppMethodBeat.o(30175)
                AppMethodBeat.o(30165)
            }

            sheetCallback = object :
                com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    AppMethodBeat.i(30250)
                    when (newState) {
                        // Only state value 3 refreshes the button, reading the count from the view
                        // model's current selection and using 0 when there is none.
                        3 -> {
                            val count = viewModel?.selection?.value?.count ?: 0
                            updateConfirmButton(count)
                        }
                    }
                    AppMethodBeat.o(30250)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    AppMethodBeat.i(30263)
                    view?.findViewById<ConstraintLayout>(PickerResources.PickerId.cl_title_bar)
                        ?.apply {
                            val params = layoutParams
                            // Scales the title bar with the sheet: slideOffset 0.5 gives half of
                            // 44dp, 1.0 the full 44dp and 0 hides it.
                            params.height =
                                (slideOffset * DensityUtils2.dp(44f)).toInt()
                            this.layoutParams = params
                        }
                    AppMethodBeat.o(30263)
                }
            }
            // Only added when the bottom sheet already has a value at this point; a later value
            // would not receive this callback.
            sheetCallback?.let { cb -> viewModel?.bottomSheet?.value?.addBottomSheetCallback(cb) }
            // Hands the pager to the shared bottom sheet as its scrolling child.
            viewModel?.bottomSheet?.value?.scrollingChild =
                requireView().findViewById<LuxViewPager>(PickerResources.PickerId.view_pager)
        }
        AppMethodBeat.o(30348)
    }

    /**
     * 添加滑动监听
     */
    private fun addScrollListener(fragment: BaseAlbumFragment?, add: Boolean = true): BaseAlbumFragment? {
        AppMethodBeat.i(30350)
        if (add && fragment != null) {
            fragment.scrollListener = createScrollListener()
        }
        AppMethodBeat.o(30350)
        return fragment
    }

    /**
     * 隐藏/显示标签
     */
    private fun createScrollListener(): RecyclerView.OnScrollListener {
        AppMethodBeat.i(30355)
        val i = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                AppMethodBeat.i(29998)
                super.onScrolled(recyclerView, dx, dy)
                // Movements of one pixel or less are ignored. Scrolling down while more content
                // remains slides the tabs 100dp down out of view, and scrolling up while not at
                // the top brings them back.
                if (dy > 1 && recyclerView.canScrollVertically(1)) {
                    view?.findViewById<SlidingTabLayout>(PickerResources.PickerId.tab_layout)
                        ?.apply {
                            animate()?.translationY(DensityUtils2.dp(100F).toFloat())
                        }
                } else if (dy < -1 && recyclerView.canScrollVertically(-1)) {
                    view?.findViewById<SlidingTabLayout>(PickerResources.PickerId.tab_layout)
                        ?.apply {
                            animate()?.translationY(DensityUtils2.dp(0F).toFloat())
                        }
                }
                AppMethodBeat.o(29998)
            }
        }
        AppMethodBeat.o(30355)
        return i

    }

    /**
     * 更新选择的照片数量
     */
    fun updateConfirmButton(count: Int) {
        AppMethodBeat.i(30364)
        // A positive count widens the button to 64dp, shows the count and enables it, for example
        // 3 gives "完成(3)"; zero or negative reverts to 48dp, plain text and disabled.
        if (count > 0) {
            view?.findViewById<LuxButton>(PickerResources.PickerId.btn_complete)?.also {
                val params = it.layoutParams
                params.width = DensityUtils.dp(64)
                it.layoutParams = params
                it.text = "完成($count)"
                it.isEnabled = true
            }
        } else {
            view?.findViewById<LuxButton>(PickerResources.PickerId.btn_complete)?.also {
                val params = it.layoutParams
                params.width = DensityUtils.dp(48)
                it.layoutParams = params
                it.text = "完成"
                it.isEnabled = false
            }
        }
        AppMethodBeat.o(30364)
    }

    /**
     * 更新相册标题
     */
    private fun updateAlbumTitle() {
        AppMethodBeat.i(30372)
        // apply returns the album itself, so the default name is used only when no album is
        // selected, not when the text view is missing.
        viewModel?.selectedAlbum?.value?.apply {
            view?.findViewById<TextView>(PickerResources.PickerId.tv_album_name)?.also {
                it.text = getDisplayName(activity)
            }
        }
            ?: view?.findViewById<TextView>(PickerResources.PickerId.tv_album_name)?.also {
                it.text = ColorUtils.getText(PickerResources.PickerString.default_album_name)
            }
        AppMethodBeat.o(30372)
    }

    /**
     * 绑定点击监听
     */
    private fun bindClickListeners() {
        AppMethodBeat.i(30376)
        view?.findViewById<LuxButton>(PickerResources.PickerId.btn_complete)?.apply {
            // Clicks only signal through selectedCount: complete writes 1 and preview writes 0;
            // nothing else happens here.
            setOnClickListener {
                AppMethodBeat.i(30014)
                viewModel?.selectedCount?.value = 1
                AppMethodBeat.o(30014)
            }

        }
        // requireView throws if no view exists, unlike the safe lookups above.
        requireView().findViewById<TextView>(PickerResources.PickerId.tv_preview).setOnClickListener {
            AppMethodBeat.i(30057)
            viewModel?.selectedCount?.value = 0
            AppMethodBeat.o(30057)
        }
        AppMethodBeat.o(30376)
    }

    private fun showAlbumPopup(albums: List<Album>) {
        AppMethodBeat.i(30394)
        // Built once; the size is full screen width by three quarters of screen height, for
        // example 1500px on a 2000px screen.
        if (filterPopup == null) {
            filterPopup = AlbumPopup.AlbumPopupBuilder(activity)
                .setLayout(PickerResources.PickerLayout.popup_album_list)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setTouchable(true)
                .setSize(
                    DensityUtils2.screenWidth(),
                    (DensityUtils2.screenHeight() * 0.75).toInt()
                )
                .setOnDismissListener(object : PopupWindow.OnDismissListener {
                    // Undoes the +180 degree turn made on show, so the arrow returns to its start
                    // however the popup closes.
                    override fun onDismiss() {
                        AppMethodBeat.i(30069)
                        requireView().findViewById<ImageView>(PickerResources.PickerId.iv_album_arrow)
                            .animate()
                            ?.rotationBy(-180f)?.start()
                        AppMethodBeat.o(30069)
                    }
                })
                .build()

        }

        filterPopup?.showAsDropDown(requireView().findViewById<ConstraintLayout>(PickerResources.PickerId.cl_title_bar))
        requireView().findViewById<ImageView>(PickerResources.PickerId.iv_album_arrow)
            .animate()
            ?.rotationBy(180f)?.start()

        // Tapping the mask area around the list closes the popup, which then runs the dismiss
        // listener.
        filterPopup?.findViewById(PickerResources.PickerId.v_popup_mask)
            .apply {
                this?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AppMethodBeat.i(30085)
                        filterPopup?.dismiss()
                        AppMethodBeat.o(30085)
                    }
                })
            }

        // Each open installs a new adapter and layout manager on the same list, so the adapter
        // reflects the albums passed in this time.
        val r = filterPopup?.findViewById(PickerResources.PickerId.rv_album_list) as RecyclerView
        val adapter = AlbumListAdapter()
        r.layoutManager = object : LinearLayoutManager(activity) {
            // Exceptions thrown while laying out children are printed and not rethrown, so a
            // failed layout leaves the list as is instead of ending the app.
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                AppMethodBeat.i(30154)
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppMethodBeat.o(30154)
            }
        }
        r.setHasFixedSize(true)
        // The popup and its list are reused, so the decoration is added only once; otherwise each
        // open would stack another top gap.
        if (r.itemDecorationCount == 0) {
            r.addItemDecoration(SpaceItemDecoration())
        }
        r.adapter = adapter
        adapter.setNewData(albums)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: com.elralix.ui.recycleview.BaseQuickAdapter<*, *>, view: View, position: Int) {
                AppMethodBeat.i(30141)
                val album = adapter.getItem(position) as Album?
                album?.let {
                    SelectionSpec.getInstance().currentAlbum = it
                    viewModel?.selectedAlbum?.value = it
                    updateAlbumTitle()
                    viewModel?.loadMedia(it)
                }
                // The popup closes after any tap, even when no album was found.
                filterPopup?.dismiss()
                AppMethodBeat.o(30141)
            }
        })
        AppMethodBeat.o(30394)
    }

    override fun onResume() {
        AppMethodBeat.i(30403)
        super.onResume()

        // When permission was granted outside the app and albums were never loaded (null),
        // resuming hides the prompt and starts the load; an already loaded list is left alone.
        if (viewModel != null) {
            val albums: List<Album>? = viewModel?.albums?.value
            if (hasPermission() && albums == null) {
                requireView().findViewById<ConstraintLayout>(PickerResources.PickerId.cl_container_permission).visibility =
                    View.GONE
                viewModel?.loadAlbums()
            }
        } else {
            // Without a view model initView never ran its setup, and the prompt is hidden.
            requireView().findViewById<ConstraintLayout>(PickerResources.PickerId.cl_container_permission).visibility =
                View.GONE
        }
        AppMethodBeat.o(30403)
    }

    private fun hasPermission(): Boolean {
        AppMethodBeat.i(30409)
        // Reports false while detached from an activity, without asking the permission helper.
        val z = if (activity != null) PermissionHelper.hasStoragePermission(true) else false
        AppMethodBeat.o(30409)
        return z
    }

    class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            AppMethodBeat.i(30124)
            super.getItemOffsets(outRect, view, parent, state)

            // Only the first adapter position gets a 10dp top gap, separating the list from the
            // popup's top edge.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils2.dp(10f)
            }
            AppMethodBeat.o(30124)
        }
    }

    /**
     * Stateless object, so one instance serves every fragment; a tap on the permission prompt
     * opens the camera through CameraUtils.
     */
    private object PermissionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(30200)
            CameraUtils.open()
            AppMethodBeat.o(30200)
        }

    }

    override fun needToolBar(): Boolean {
        return false
    }

    override fun needStateLayout(): Boolean {
        return false
    }


    override fun onDestroyView() {
        AppMethodBeat.i(30440)
        // Removes the same callback instance added in initView before the view goes away, so the
        // activity-scoped bottom sheet stops calling into a dead view.
        sheetCallback?.let { viewModel?.bottomSheet?.value?.removeBottomSheetCallback(it) }
        sheetCallback = null
        super.onDestroyView()
        AppMethodBeat.o(30440)
    }

    companion object{

    }
}
