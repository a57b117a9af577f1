/*
 * Hosts an image editor where the user paints or mosaics over a picture, crops it, and returns the
 * saved result. The editor is opened with a URI or an album item in the intent, and the picture
 * loads into both the paint view and the crop view. Two layouts take turns on screen: the paint
 * layout (toolbar, paint view, bottom panel) and the crop container. Each crop first exports the
 * painted bitmap, so the crop includes the strokes, and a confirmed crop replaces the paint view's
 * image. On done, the painted bitmap is exported and saved on a worker thread, and the activity
 * finishes with RESULT_OK and the output URI and path.
 */
package com.velvatra.android.luxalbum.ui.paint

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.luxalbum.AlbumIds
import com.velvatra.android.luxalbum.crop.CropLoadCallback
import com.velvatra.android.luxalbum.crop.ImageCropLoader
import com.velvatra.android.luxalbum.crop.PhotoCropView
import com.velvatra.android.luxalbum.helper.SelectionConfig
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.android.luxalbum.paint.PaintMode
import com.velvatra.android.luxalbum.paint.PhotoPaintView
import com.velvatra.android.luxalbum.utils.AdLog
import com.velvatra.android.luxalbum.utils.MediaPathUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toolbar.ToolbarItem

import callback.CropResultCallback
import interpolator.PanelInterpolator
import app.toast.LuxToast

import kotlinx.android.synthetic.main.paint.*

import java.io.File
import java.util.ArrayList
import java.util.concurrent.Executors

class PaintActivity @JvmOverloads constructor(
    private val layoutId: Int = com.velvatra.android.luxalbum.AlbumIds.Layout2.paint
) : BaseActivity() {

    /**
     * True while the toolbar and bottom panel are slid off-screen by animatePanels(true); false
     * while they sit at translation 0.
     */
    private var toolsVisible = false
    /**
     * Set when a tap hides the panels, so the following onPaintEnd does not slide them back in. It
     * is cleared whenever the panels are shown again.
     */
    private var toolsTapPending = false
    private var imagePath: String? = null
    /**
     * Target path for the saved edit, taken from the image loader's output path; it may stay null
     * if loading fails or reports none.
     */
    private var resultPath: String? = null
    /**
     * The most recent bitmap from the loader or a confirmed crop.
     */
    private var cropBitmap: Bitmap? = null
    /**
     * The six doodle colours, resolved on first access from initColorPalette. Palette child i (i ≥
     * 1) maps to paintColors[i - 1], because child 0 is the mosaic item.
     */
    private val paintColors: ArrayList<Int> by lazy {
        arrayListOf(
            ColorUtils.getColor(com.velvatra.android.luxalbum.AlbumIds.TableSpec.paletteFirst),
            ColorUtils.getColor(com.velvatra.android.luxalbum.AlbumIds.TableSpec.textPrimary),
            ColorUtils.getColor(com.velvatra.android.luxalbum.AlbumIds.TableSpec.paletteThird),
            ColorUtils.getColor(com.velvatra.android.luxalbum.AlbumIds.TableSpec.paletteFourth),
            ColorUtils.getColor(com.velvatra.android.luxalbum.AlbumIds.TableSpec.paletteFifth),
            ColorUtils.getColor(com.velvatra.android.luxalbum.AlbumIds.TableSpec.paletteSixth)
        )
    }

    override fun getLayoutId(): Int = this.layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(80865);
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The enter animation depends on the shared SelectionConfig flag; finish() reads the same
        // flag so the exit animation matches.
        if (SelectionConfig.getInstance().isBottomInEdit) {
            overridePendingTransition(
                com.velvatra.android.luxalbum.AlbumIds.Anim.fullscreenEnter,
                com.velvatra.android.luxalbum.AlbumIds.Anim.stay
            )
        } else {
            overridePendingTransition(
                com.velvatra.android.luxalbum.AlbumIds.Anim.normalEnter,
                com.velvatra.android.luxalbum.AlbumIds.Anim.stay
            )
        }
        AppMethodBeat.o(80865);
    }

    override fun finish() {
        AppMethodBeat.i(80871);
        super.finish()
        // Runs after super.finish() so the override replaces the transition for this close.
        if (SelectionConfig.getInstance().isBottomInEdit) {
            overridePendingTransition(
                com.velvatra.android.luxalbum.AlbumIds.Anim.stay,
                com.velvatra.android.luxalbum.AlbumIds.Anim.fullscreenExit
            )
        } else {
            overridePendingTransition(
                com.velvatra.android.luxalbum.AlbumIds.Anim.normalEnter,
                com.velvatra.android.luxalbum.AlbumIds.Anim.normalExit
            )
        }
        AppMethodBeat.o(80871);
    }

    override fun initView() {
        AppMethodBeat.i(80895);
        super.initView()
        paintToolbar.addItem(
            ToolbarItem(1, com.velvatra.android.luxalbum.AlbumIds.string.iconBack)
                .setListener { onBackPressed() }).setImmersionType(1)
        paintToolbar.setBackgroundColor(ColorUtils.getColor(com.velvatra.android.luxalbum.AlbumIds.TableSpec.toolbarBackground))

        // Order matters: the palette must exist and have child 0 selected before
        // toggleBottomPanel(true), because currentPaintMode reads the selected child. Called
        // earlier, the mode would come back as NONE.
        bindPaintListeners()
        bindCropListeners()
        initColorPalette()
        // Starts with the paint button selected, so the first selected palette item (mosaic) is
        // the active mode.
        toggleBottomPanel(true)
        initToolbarPosition()

        loadInputImage(intent)

        // A send button drawable or text colour from SelectionConfig, when set, overrides the
        // layout's look. The findViewById result is null-checked in case the layout has no such
        // button.
        if (SelectionConfig.getInstance().sendBtnDrawable != null) {
            val nextStepBtn = findViewById<LuxButton>(com.velvatra.android.luxalbum.AlbumIds.Id.send_button)
            nextStepBtn?.background = SelectionConfig.getInstance().getSendBtnDrawable()
        }
        if (SelectionConfig.getInstance().nextStepColor != null) {
            val nextStepBtn = findViewById<LuxButton>(com.velvatra.android.luxalbum.AlbumIds.Id.send_button)
            nextStepBtn?.setTextColor(SelectionConfig.getInstance().nextStepColor!!)
        }
        AppMethodBeat.o(80895);
    }

    /**
     * Loads the bitmap into the crop view and resets it, so the next crop starts from this image
     * with no rotation or crop left from before.
     */
    private fun loadCropImage(bitmap: Bitmap) {
        AppMethodBeat.i(80906);
        crop_view.setBitmap(bitmap, 0, true, false)
        crop_view.reset()
        crop_view.visibility = View.VISIBLE
        crop_view.alpha = 1f
        crop_view.prepareDisplay()
        AppMethodBeat.o(80906);
    }

    private fun showPaintBitmap(bitmap: Bitmap) {
        AppMethodBeat.i(80910);
        photoPaintView.setImageBitmap(bitmap)
        photoPaintView.visibility = View.VISIBLE
        AppMethodBeat.o(80910);
    }

    private fun bindPaintListeners() {
        AppMethodBeat.i(80919);
        // Paint gestures hide the panels while the user draws and bring them back when the stroke
        // ends. The exception is after a tap has just hidden them.
        photoPaintView.delegate = object : PhotoPaintView.Delegate {
            override fun onPaintStart() {
                AppMethodBeat.i(80643);
                animatePanels(true)
                AppMethodBeat.o(80643);
            }

            override fun onPaintEnd() {
                AppMethodBeat.i(80653);
                // A tap already hid the panels on purpose, so the end of the gesture must not
                // bring them back.
                if (toolsTapPending) {
                    AppMethodBeat.o(80653);
                    return
                }
                animatePanels(false)
                AppMethodBeat.o(80653);
            }

            override fun onHistoryChanged() {
                AppMethodBeat.i(80670);
                // Called whenever the stroke history changes. The undo button is enabled, and
                // coloured textPrimary rather than textDisabled, only while the paint view reports
                // an undo is possible.
                val canUndo: Boolean = photoPaintView?.canUndo() ?: false
                paintUndo.isEnabled = canUndo
                paintUndo.setTextColor(ColorUtils.getColor(if (canUndo) com.velvatra.android.luxalbum.AlbumIds.TableSpec.textPrimary else com.velvatra.android.luxalbum.AlbumIds.TableSpec.textDisabled))
                AppMethodBeat.o(80670);
            }
        }

        // Toggles the panels. When it hides them (toolsVisible false before the tap), it also sets
        // toolsTapPending so onPaintEnd leaves them hidden.
        photoPaintView.setOnTapListener {
            AppMethodBeat.i(80687);
            if (!toolsVisible) {
                toolsTapPending = true
            }

            animatePanels(!toolsVisible)
            AppMethodBeat.o(80687);
        }

        // A click listener makes the bottom panel clickable. Taps on its empty areas are then
        // consumed by the panel and don't reach the paint view behind it.
        paintBottomView.setOnClickListener(NoOpClickListener)

        AppMethodBeat.o(80919);
    }

    private fun bindCropListeners() {
        AppMethodBeat.i(80949);
        view_rotate.setOnClickListener { crop_view.rotate() }
        findViewById<View>(com.velvatra.android.luxalbum.AlbumIds.Id.view_cancel)
            .setOnClickListener { showPaintLayout() }
        findViewById<View>(com.velvatra.android.luxalbum.AlbumIds.Id.view_confirm).setOnClickListener {
            // Takes the cropped result from the crop view and shows it in the paint view. It is
            // also loaded back into the crop view, so the next crop starts from it.
            cropBitmap = crop_view.getBitmap()
            showPaintLayout()
            if (cropBitmap == null) {
                LuxToast.showIconFont("图片不存在")
            } else {
                showPaintBitmap(cropBitmap!!)
                loadCropImage(cropBitmap!!)
            }
        }
        tv_reset.setOnClickListener { crop_view.reset() }
        crop_view.delegate = object : PhotoCropView.Delegate {
            // Reset is enabled only while the crop view reports a change from its initial state.
            override fun onChange(isInitial: Boolean) {
                AppMethodBeat.i(80624);
                tv_reset.isEnabled = !isInitial
                AppMethodBeat.o(80624);
            }
        }
        // Both the rotate hit area and its icon follow SelectionConfig.isRotate.
        if (SelectionConfig.getInstance().isRotate) {
            view_rotate.visibility = View.VISIBLE
            iv_rotate.visibility = View.VISIBLE
        } else {
            view_rotate.visibility = View.GONE
            iv_rotate.visibility = View.GONE
        }
        AppMethodBeat.o(80949);
    }

    /**
     * Builds the tool strip: an optional mosaic item first, then one swatch per paintColors entry.
     * It selects child 0, which makes mosaic the starting mode when the mosaic drawable exists.
     */
    private fun initColorPalette() {
        AppMethodBeat.i(80983);
        val paddingH = DensityUtils.dpToPx(7)
        val paddingV = DensityUtils.dpToPx(8)
        paintColorLl.setPadding(paddingH, paddingV, paddingH, paddingV)

        val itemSize = DensityUtils.dpToPx(20)
        val marginEnd = DensityUtils.dpToPx(10)
        val itemPadding = DensityUtils.dpToPx(4)

        val mosaicIcon =
            ColorUtils.getDrawable(com.velvatra.android.luxalbum.AlbumIds.Drawables.paintMosaic)
        // The mosaic item is added only when its drawable resolves. The click handler and
        // currentPaintMode still treat index 0 as mosaic.
        mosaicIcon?.let {
            paintColorLl.addView(
                createColorItem(
                    mosaicIcon,
                    itemSize,
                    marginEnd,
                    itemPadding
                )
            )
        }

        for (color in paintColors) {
            paintColorLl.addView(
                createColorItem(
                    ColorDrawable(color),
                    itemSize,
                    marginEnd,
                    itemPadding
                )
            )
        }

        if (paintColorLl.childCount > 0) {
            paintColorLl.getChildAt(0).isSelected = true
        }
        AppMethodBeat.o(80983);
    }

    /**
     * Puts the toolbar 100dp above and the bottom panel 200dp below their rest positions and marks
     * them hidden. animatePanels(false) then slides both to translation 0, which gives an entry
     * animation.
     */
    private fun initToolbarPosition() {
        AppMethodBeat.i(80990);
        paintToolbar.translationY = DensityUtils.dpToPxF(-100)
        paintBottomView.translationY = DensityUtils.dpToPxF(200)
        toolsVisible = true
        animatePanels(false)
        AppMethodBeat.o(80990);
    }

    /**
     * Each of these two methods flips the same four views the opposite way, so exactly one of the
     * crop container and the paint layout is visible at a time.
     */
    private fun showPaintLayout() {
        AppMethodBeat.i(80998);
        paintCropContainer.setVisible(false)
        photoPaintView.setVisible(true)
        paintBottomView.setVisible(true)
        paintToolbar.setVisible(true)
        AppMethodBeat.o(80998);
    }

    private fun showCropLayout() {
        AppMethodBeat.i(81006);
        paintCropContainer.setVisible(true)
        photoPaintView.setVisible(false)
        paintBottomView.setVisible(false)
        paintToolbar.setVisible(false)
        AppMethodBeat.o(81006);
    }

    /**
     * The early returns make repeated calls with the same value no-ops. For example, a second
     * animatePanels(true) while toolsVisible is true starts no animation.
     */
    private fun animatePanels(visible: Boolean) {
        AppMethodBeat.i(81021);
        if (toolsVisible && visible) {
            AppMethodBeat.o(81021);
            return
        }

        if (!toolsVisible && !visible) {
            AppMethodBeat.o(81021);
            return
        }

        // true moves the bottom panel down and the toolbar up by their measured heights,
        // off-screen. false brings both back to 0. Heights are read at call time, so a call before
        // layout moves them by 0.
        paintBottomView.animate().setInterpolator(PanelInterpolator())
            .translationY(if (visible) paintBottomView.measuredHeight.toFloat() else 0F)
            .start()

        paintToolbar.animate().setInterpolator(PanelInterpolator())
            .translationY(if (visible) -paintToolbar.measuredHeight.toFloat() else 0f)
            .start()

        if (!visible) {
            toolsTapPending = false
        }

        toolsVisible = visible
        AppMethodBeat.o(81021);
    }

    /**
     * Switches the paint tool on or off. When on, it uses the theme colour and the mode of the
     * selected palette item. When off, it hides the palette, uses textPrimary and sets
     * PaintMode.NONE.
     */
    private fun toggleBottomPanel(selected: Boolean) {
        AppMethodBeat.i(81033);
        val color = if (selected) SelectionConfig.getInstance().themeColor else ColorUtils.getColor(
            com.velvatra.android.luxalbum.AlbumIds.TableSpec.textPrimary
        )
        paintBtn.isSelected = selected
        paintColorGroup.setVisible(selected)
        ivPaintIcon.setTextColor(color)
        tvPaintText.setTextColor(color)
        photoPaintView.mode = if (selected) currentPaintMode() else PaintMode.NONE
        AppMethodBeat.o(81033);
    }

    /**
     * Public with a View parameter, the signature Android needs for a handler named in a layout's
     * android:onClick.
     */
    fun onPaintBtnClick(view: View) {
        AppMethodBeat.i(81036);
        toggleBottomPanel(!paintBtn.isSelected)
        AppMethodBeat.o(81036);
    }

    /**
     * The crop view receives the exported bitmap, so current strokes are baked into the crop.
     * Painting is switched off and stays off after returning until the paint button is pressed
     * again.
     */
    fun onCropBtnClick(view: View) {
        AppMethodBeat.i(81041);
        loadCropImage(photoPaintView.exportBitmap())
        showCropLayout()
        toggleBottomPanel(false)
        AppMethodBeat.o(81041);
    }

    fun onPaintUndo(view: View) {
        AppMethodBeat.i(81045);
        photoPaintView.undo()
        AppMethodBeat.o(81045);
    }

    /**
     * Saves to the path from the loader; a null resultPath is passed through to AdLog.saveBitmap
     * as is.
     */
    fun onPaintDone(view: View) {
        AppMethodBeat.i(81047);
        saveEditedImage(resultPath)
        AppMethodBeat.o(81047);
    }

    /**
     * Returns MOSAIC when child 0 is selected, DOODLE when any later child is, and NONE when
     * nothing is selected. For example, with child 2 selected it returns DOODLE.
     */
    private fun currentPaintMode(): PaintMode {
        AppMethodBeat.i(81054);
        var mode: PaintMode = PaintMode.NONE
        for (idx in 0 until paintColorLl.childCount) {
            val item = paintColorLl.getChildAt(idx)
            if (item.isSelected) {
                mode = if (idx == 0) PaintMode.MOSAIC else PaintMode.DOODLE
                break
            }
        }
        AppMethodBeat.o(81054);
        return mode
    }

    /**
     * Builds one palette item: a padded FrameLayout with a selection-aware border around an
     * itemSize square image.
     */
    private fun createColorItem(
        icon: Drawable,
        itemSize: Int,
        marginEnd: Int,
        itemPadding: Int
    ): View {
        AppMethodBeat.i(81091);
        val itemContainer = FrameLayout(paintColorLl.context)
        val containerParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        containerParams.marginEnd = marginEnd
        itemContainer.layoutParams = containerParams
        itemContainer.setPadding(
            itemPadding,
            itemPadding,
            itemPadding,
            itemPadding
        )

        // The selected state draws a 2dp theme-colour border and the unselected state a 2dp
        // strokeNormal border. Changing isSelected on the container is enough to restyle it.
        val containerBg = StateListDrawable()
        containerBg.addState(
            intArrayOf(android.R.attr.state_selected),
            LuxShapeBuilder()

                .setStroke(DensityUtils.dpToPx(2), SelectionConfig.getInstance().themeColor)
                .setCornerRadius(
                    0xFF,
                    DensityUtils.dpToPxF(2)
                ).build()
        )

        containerBg.addState(
            intArrayOf(-android.R.attr.state_selected),
            LuxShapeBuilder()

                .setStroke(
                    DensityUtils.dpToPx(2),
                    ColorUtils.getColor(com.velvatra.android.luxalbum.AlbumIds.TableSpec.strokeNormal)
                )
                .setCornerRadius(
                    0xFF,
                    DensityUtils.dpToPxF(2)
                ).build()
        )
        itemContainer.background = containerBg

        val imageView = YppImageView(paintColorLl.context)
        imageView.layoutParams =
            FrameLayout.LayoutParams(itemSize, itemSize)
        imageView.setCornerRadius(DensityUtils.dpToPx(2))
        imageView.setBorderWidth(DensityUtils.dpToPx(1))
        imageView.load(icon)
        itemContainer.addView(imageView)

        // Selects only the tapped item and sets the matching mode. For example, tapping child 3
        // sets DOODLE with currentColor = paintColors[2]. Tapping child 0 sets MOSAIC and leaves
        // currentColor unchanged.
        itemContainer.setOnClickListener {
            for (idx in 0 until paintColorLl.childCount) {
                paintColorLl.getChildAt(idx).isSelected =
                    paintColorLl.getChildAt(idx) === itemContainer
                if (paintColorLl.getChildAt(idx) === itemContainer) {
                    if (idx == 0) {
                        photoPaintView.mode = PaintMode.MOSAIC
                    } else {
                        photoPaintView.mode = PaintMode.DOODLE
                        photoPaintView.currentColor = paintColors[idx - 1]
                    }
                }
            }
        }
        AppMethodBeat.o(81091);
        return itemContainer
    }

    /**
     * Chooses the source URI. Without an "input_albumitem" extra it reads "input_uri". With one,
     * it prefers the item's cropUri over its uri, so an earlier crop of that item is edited again.
     */
    private fun loadInputImage(intent: Intent) {
        AppMethodBeat.i(81094);
        val imageUri: Uri? = if (intent.getParcelableExtra<Parcelable>("input_albumitem") == null) {
            intent.getParcelableExtra("input_uri")
        } else {
            val albumItem = intent.getParcelableExtra<Parcelable>("input_albumitem") as AlbumItem
            if (albumItem.cropUri != null) {
                albumItem.cropUri
            } else {
                albumItem.uri
            }
        }
        val outputUri = createOutputUri()
        // With no source image it shows a toast and returns, which leaves the paint and crop views
        // empty.
        if (imageUri == null || outputUri == null) {
            LuxToast.showIconFont("图片不能为空。")
            AppMethodBeat.o(81094);
            return
        }
        ImageCropLoader.load(
            EnvironmentService.getInstance().context,
            imageUri,
            outputUri,
            object : CropLoadCallback {
                // On success the loaded bitmap fills both the paint view and the crop view, so
                // cropping works before any edit. On failure only a log line is written.
                override fun onSuccess(bitmap: Bitmap, imageInputPath: String, imageOutputPath: String?) {
                    AppMethodBeat.i(80545);
                    imagePath = imageInputPath
                    resultPath = imageOutputPath
                    cropBitmap = bitmap
                    cropBitmap?.let {
                        showPaintBitmap(it)
                        loadCropImage(it)
                    }
                    AppMethodBeat.o(80545);
                }

                override fun onFailure(bitmapWorkerException: Exception) {
                    AppMethodBeat.i(80548);
                    Log.e(TAG, "onFailure: setImageUri", bitmapWorkerException)
                    AppMethodBeat.o(80548);
                }
            })
        AppMethodBeat.o(81094);
    }

    /**
     * Builds cacheDir/tmpcrop/imagecrop<millis>.jpg, creating the folder first if needed. For
     * example, if currentTimeMillis returns 12345, the file is imagecrop12345.jpg.
     */
    private fun createOutputUri(): Uri? {
        AppMethodBeat.i(81104);
        val t = "imagecrop" + System.currentTimeMillis()
        val fileName: String = t + ".jpg"
        val dir: String = cacheDir.path + File.separator + "tmpcrop"
        val folder = File(dir)
        if (!folder.exists()) folder.mkdirs()
        val outputUri = Uri.fromFile(File(folder, fileName))
        AppMethodBeat.o(81104);
        return outputUri
    }

    /**
     * Runs the export and save on a new single-thread executor, keeping the work off the calling
     * thread.
     */
    private fun saveEditedImage(resultPath: String?) {
        AppMethodBeat.i(81108);
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            AppMethodBeat.i(80802);
            val bitmap: Bitmap? = photoPaintView?.exportBitmap()
            if (bitmap == null) {
                LuxToast.showIconFont("图片不存在")
                AppMethodBeat.o(80802);
                return@execute
            }
            AdLog.saveBitmap(
                bitmap,
                resultPath,
                object : CropResultCallback {
                    // Only a non-null URI produces a result. The activity returns "output_uri" and
                    // the path resolved by MediaPathUtils as "output_path", then closes through
                    // onBackPressed. A null URI leaves the activity open with no result set.
                    override fun onSuccess(uri: Uri?) {
                        AppMethodBeat.i(80775);
                        if (uri != null) {
                            val intent = Intent()
                            val bundle = Bundle()
                            bundle.putParcelable("output_uri", uri)
                            bundle.putString("output_path", MediaPathUtils.getPath(this@PaintActivity, uri))
                            intent.putExtras(bundle)
                            setResult(Activity.RESULT_OK, intent)
                            onBackPressed()
                        }
                        AppMethodBeat.o(80775);
                    }

                    override fun onError(e: Exception?) {
                        AppMethodBeat.i(80787);
                        Log.e(TAG, "onError: " + e?.message)
                        AppMethodBeat.o(80787);
                    }
                })
            AppMethodBeat.o(80802);
        }
        // shutdown() still lets the already queued save run to completion; it only stops new tasks
        // and lets the thread end afterwards.
        executor.shutdown()
        AppMethodBeat.o(81108);
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun needToolBar(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }

    // Swallows clicks on the bottom panel.
    private object NoOpClickListener : View.OnClickListener {

        override fun onClick(v: View?) {

        }

    }
}
