/*
 * Shows the device's combined image and video list in an album picker and acts as its adapter's
 * click, selection and media-set listener. initView registers those listeners, asks the view model
 * to load a banner and watches it. observeData watches the view model's media cursor and swaps
 * each usable cursor into the adapter. A tap goes through onItemClick, which refuses mixed image
 * and video choices, then opens a preview for images or sends videos by length to a crop or edit
 * screen. That screen's result returns under request code 8193 and is handed to the view model's
 * setSelection.
 */
package album.picker

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bx.imagepicker.imagepick.ImagePicker
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec
import com.velvatra.android.luxalbum.model.Album
import com.velvatra.android.luxalbum.model.AlbumItem
import com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker.ImagePickerFragment
import com.bx.imagepicker.imagepick.imagepicker.ui.preview.PreviewActivity
import com.bx.imagepicker.imagepick.imagepicker.utils.EventTracker
import com.velvatra.android.luxalbum.utils.AlbumFileUtils
import com.bx.imagepicker.imagepick.repository.model.AlbumBannerBO
import com.bx.imagepicker.imagepick.video.VideoCropActivity
import com.bx.imagepicker.imagepick.video.VideoEditActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import imagepicker.R
import imagepicker.callback.OnPositionChangedListener
import app.toast.LuxToast
import log.Logger
import ui.album.AlbumMediaAdapter
import common.UserPreferences
import user.UserManager

class AlbumMediaFragment : BaseAlbumFragment(),
    OnPositionChangedListener,
    AlbumMediaAdapter.ItemClickListener,
    AlbumMediaAdapter.SelectionCallback,
    AlbumMediaAdapter.MediaSetListener {

    companion object {
        init {
            AppMethodBeat.i(29375)
            AppMethodBeat.o(29375)
        }

        /**
         * The bundle is attached as given. It is later read for sourceType and, on the video edit
         * path, written to and forwarded to VideoEditActivity, so whatever the caller puts in it
         * reaches both screens.
         */
        fun newInstance(args: Bundle?): AlbumMediaFragment {
            AppMethodBeat.i(28971)
            val fragment = AlbumMediaFragment()
            fragment.arguments = args
            AppMethodBeat.o(28971)
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_album_media
    }

    /**
     * Calls super first, then registers this fragment as four adapter listeners; each registration
     * is skipped while adapter is null.
     */
    override fun initView() {
        AppMethodBeat.i(29157)
        super.initView()
        adapter?.let {
            it.setItemClickListener(this)
        }

        adapter?.let {
            it.setSelectionChangedListener(this)
        }

        adapter?.let {
            it.setMediaSetListener(this)
        }
        adapter?.let {
            it.setSelectionCallback(this)
        }

        // loadBanner is requested before observing, but LiveData hands a subscribing active
        // observer its latest value, so a banner that is already loaded is still delivered.
        viewModel?.loadBanner()

        val banner = viewModel?.banner

        banner?.let {
            // The host activity is the lifecycle owner here, so this observer follows the
            // activity's lifecycle rather than this fragment's view.
            it.observe(activity as LifecycleOwner, object : Observer<AlbumBannerBO?> {
                override fun onChanged(bo: AlbumBannerBO?) {
                    AppMethodBeat.i(28998)
                    onBannerChanged(bo)
                    AppMethodBeat.o(28998)
                }

                fun onBannerChanged(bo: AlbumBannerBO?) {
                    AppMethodBeat.i(29055)
                    val preferences = UserPreferences.getInstance()

                    val userManager = UserManager.getInstance()

                    // The previous banner is read as JSON from a per-user preference key, uid +
                    // "_banner".
                    val lastBanner = preferences.getString(userManager.uid + "_banner", "")

                    // The comparison runs only when both the stored banner and the new imageUrl
                    // are non-empty. A null bo or an empty imageUrl skips it, so such a banner is
                    // always applied.
                    if (!TextUtils.isEmpty(lastBanner) && bo?.imageUrl?.isNotEmpty() == true) {
                        val cachedBanner: AlbumBannerBO = Gson().fromJson<AlbumBannerBO>(lastBanner, AlbumBannerBO::class.java)
                        if (bo?.imageUrl.equals(
                                cachedBanner.imageUrl
                            )
                        ) {
                            //图片没变,直接返回
                            AppMethodBeat.o(29055)
                            return
                        }
                    }

                    // Every banner that reaches this point, including null, replaces the adapter's
                    // banner and redraws the whole list.
                    adapter?.setBanner(bo)
                    adapter?.notifyDataSetChanged()
                    // Only a banner with both an image URL and a scheme scrolls the list to
                    // position 1 and sends a tracking event. That event carries arthurContentId,
                    // or an empty string when it is absent.
                    if (!TextUtils.isEmpty(bo?.imageUrl) && !TextUtils.isEmpty(bo?.scheme)) {
                        if (view?.findViewById<RecyclerView>(R.id.recycler_view) != null
                        ) {
                            view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(1)
                        }
                        val param: MutableMap<String, String> = LinkedHashMap()
                        param["arthurContentId"] = bo?.arthurContentId ?: ""
                        EventTracker.report("PageId-DBEB598E", "ElementId-25627EFF", param)

                    }
                    AppMethodBeat.o(29055)
                }

            })
        }

        AppMethodBeat.o(29157)
    }

    override fun observeData() {
        AppMethodBeat.i(29176)
        super.observeData()
        // Without an attached activity there is no lifecycle owner, so the method returns without
        // observing the cursor.
        val activity = activity
        if (activity == null) {
            AppMethodBeat.o(29176)
            return
        }
        val data: LiveData<Cursor?>? = viewModel?.allMediaCursor
        data?.observe(activity, object : Observer<Cursor?> {
            override fun onChanged(cursor: Cursor?) {
                AppMethodBeat.i(29075)
                showCursor(cursor)
                AppMethodBeat.o(29075)
            }

            fun showCursor(cursor: Cursor?) {
                AppMethodBeat.i(29102)
                // Null or closed cursors are ignored, and the adapter keeps whatever cursor it had
                // before.
                if (cursor == null) {
                    AppMethodBeat.o(29102)
                    return
                }

                if (cursor.isClosed) {
                    Logger.log("VideoFragment observe.cursor closed")
                    AppMethodBeat.o(29102)
                    return
                }

                // The empty-album hint is visible only for a zero-row cursor. Its text is set in
                // both cases, before the cursor is swapped in.
                hintView?.visibility = if (cursor.count > 0) View.GONE else View.VISIBLE
                hintView?.text = "相册中没有图片和视频"
                adapter?.swapCursor(cursor)
                AppMethodBeat.o(29102)
            }
        })
        AppMethodBeat.o(29176)
    }

    override fun onItemClick(album: Album?, item: AlbumItem?, position: Int) {
        AppMethodBeat.i(29236)
        // The conflict check comes first and applies to any item type, so a video tapped during an
        // image selection never reaches the editor. An item that is neither a video nor an image
        // falls through and does nothing.
        if (viewModel?.selection?.value?.isSelectionConflict(item) == true) {
            LuxToast.showIconFont("图片和视频不能同时选择")
            AppMethodBeat.o(29236)
            return
        }

        if (item?.isVideo() == true) {
            openVideoEditor(item)
        } else if (item?.isImage() == true) {
            // When the selection is full, tapping an image that is already selected still opens
            // the preview. Only a new image is refused, with a tip that names maxImageSelectable.
            if (viewModel?.selection?.value?.isFull == true) {
                if (viewModel?.selection?.value?.contains(item) == false) {
                    val tips = getString(
                        R.string.max_select_image_count,
                        SelectionSpec.getInstance().maxImageSelectable
                    )
                    LuxToast.showIconFont(tips)
                    AppMethodBeat.o(29236)
                    return
                }
            }

            if (!AlbumFileUtils.exists(item.uri)) {
                LuxToast.showIconFont("图片不存在")
                AppMethodBeat.o(29236)
                return
            }

            val sourceType: String? = arguments?.getString("sourceType")
            // The preview gets the current selection's saved state, the tapped item, request code
            // 23, the selected album and the sourceType argument. The view model is asserted
            // non-null at this point.
            val savedState: Bundle? = viewModel?.selection?.value?.saveState()

            PreviewActivity.startForResult(
                this, savedState, item, 23,
                viewModel!!.selectedAlbum.value, sourceType
            )
        }
        AppMethodBeat.o(29236)
    }

    private fun openVideoEditor(item: AlbumItem) {
        AppMethodBeat.i(29289)
        // Durations are in milliseconds. Up to 3000 is too short, and 600000 or more is too long.
        // In between, any length of at least maxDurationSec * 1000 goes to cropping. With
        // maxDurationSec = 60, a 75000 ms video is cropped and a 30000 ms one is edited.
        if (item.duration <= 3000) {
            // The bound uses <=, so a video of exactly 3000 ms is rejected along with shorter
            // ones.
            val tips: String = getString(R.string.least_select_video_duration, 3)
            LuxToast.showIconFont(tips)
        } else if (item.duration < 600000) {
            if (item.duration >= ImagePicker.getInstance().maxDurationSec * 1000) {
                // The crop screen receives only the item under DATA. The edit screen instead
                // receives the fragment's full arguments with DATA added.
                val intent = Intent(activity, VideoCropActivity::class.java)
                intent.putExtra("DATA", item as Parcelable)
                startActivityForResult(
                    intent, 8193
                )
            } else {
                val intent = Intent(activity, VideoEditActivity::class.java)
                // DATA is written into this fragment's own arguments bundle before that bundle is
                // copied into the intent, so the item remains in the arguments after the edit
                // screen opens.
                arguments?.putParcelable("DATA", item as Parcelable)
                arguments?.let {
                    intent.putExtras(it)
                }
                startActivityForResult(
                    intent, 8193
                )
            }
        } else {
            // Videos of 600000 ms or longer only show the maximum-duration tip and open nothing.
            val tips: String = getString(R.string.max_select_video_duration)

            LuxToast.showIconFont(tips)
        }
        AppMethodBeat.o(29289)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(29309)
        super.onActivityResult(requestCode, resultCode, data)
        // Both the crop and the edit screen report under 8193. Only RESULT_OK is acted on, and a
        // missing DATA extra or a null view model leaves the selection unchanged.
        if (requestCode == 8193) {
            if (resultCode == Activity.RESULT_OK) {
                val extra: AlbumItem? = data?.getParcelableExtra("DATA")
                extra?.let {
                    // The returned item becomes a one-element list, which is passed to
                    // setSelection together with 2.
                    viewModel?.let { model ->
                        model.setSelection(mutableListOf(it), 2)

                    }
                }
            }
        }
        AppMethodBeat.o(29309)
    }

    override fun onPositionChanged(position: Int) {
        AppMethodBeat.i(29321)
        // The confirm button is updated only when this fragment is hosted by
        // ImagePickerFragment.
        if (parentFragment is ImagePickerFragment) {
            (parentFragment as ImagePickerFragment).updateConfirmButton(position)
        }
        AppMethodBeat.o(29321)
    }


}
