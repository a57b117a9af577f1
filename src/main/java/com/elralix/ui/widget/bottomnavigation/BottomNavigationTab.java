/*
 * Builds one tab of a bottom navigation bar as a FrameLayout that holds a title TextView and an
 * SVGA icon view. select and deselect switch the tab's state: they set the selected flag, title
 * text and colour, mark the icon selected and notify the listener. Icons come either from a URL
 * (loadIcon, then loadUrlIcon) or from a local file (loadIconFile, then loadNormalIconFile and
 * loadSvgaFile), all parsed by the SVGAParser made in initView. Parsed drawables are kept in
 * normalDrawable and selectedDrawable, so later load calls reuse them without parsing again. Parse
 * callbacks read the icon's selected state only when parsing finishes.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.velvatra.lib.reddot.view.BadgeView;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * Class Name:BottomNavigationTab
 * Describe:封装标签选项卡
 */
class BottomNavigationTab extends FrameLayout {

    /**
     * select, deselect and every load path use this view without a null check, so it must be
     * assigned before any of them runs.
     */
    SVGAImageView svgaIcon;
    /**
     * Dereferenced by select and deselect without a null check, so it must be assigned before
     * either is called.
     */
    TextView titleView;
    TextView labelView;
    FrameLayout badgeContainer;
    BadgeView badgeView;
    private SelectionListener listener;
    protected int tabIndex;
    protected boolean selectable = false;
    /**
     * Tracked apart from svgaIcon's own selected state; the load callbacks read
     * svgaIcon.isSelected(), not this flag.
     */
    boolean selected = false;
    /**
     * When true, and a selected asset is given, the load methods show the selected asset instead
     * of the normal one, and select shows selectedLabel.
     */
    protected boolean svgaEnabled = false;
    /**
     * Picks which calls start the selected asset: the two-argument a call chosen by selection
     * state when true, or the no-argument a call when false.
     */
    protected boolean animateOnSelect = false;
    protected boolean switchable = false;

    protected String unselectedText;
    /**
     * Title for a selected tab when svgaEnabled is false; selectedLabel is used instead when it is
     * true.
     */
    protected String selectedText;
    protected String selectedLabel;
    protected int selectedColor;
    protected int unselectedColor;
    /**
     * Title colour that select uses when animate is false; selectedColor is used when it is true.
     */
    protected int fallbackColor;
    protected int tintColor;
    protected int activeTextSize;
    protected String normalUrl;
    protected String selectedUrl;
    /**
     * Parse cache for the normal icon; once set, later load calls reuse it even if they pass a
     * different URL or file.
     */
    protected Drawable normalDrawable;
    /**
     * Parse cache for the selected icon, shared by the URL and file paths, so whichever path fills
     * it first wins.
     */
    protected Drawable selectedDrawable;
    protected File normalFile;
    protected File selectedFile;
    protected int badgeCount;
    /**
     * Built once per tab in initView; loadIcon and loadSvgaFile return without doing anything
     * while it is null.
     */
    private SVGAParser svgaLoader;

    FrameLayout contentContainer;
    View indicatorView;

    public BottomNavigationTab(Context context) {
        super(context);
        initView();
    }

    public BottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 初始化布局参数
     */
    void initView() {
        // Width wraps the content and height fills the parent bar, so tabs size themselves
        // horizontally.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        svgaLoader = new SVGAParser(getContext());
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * 选中标签
     *
     * @param animate
     * @param activeTabPosition
     */
    public void select(boolean animate, int activeTabPosition) {
        selected = true;
        // With svgaEnabled on, the selected title is selectedLabel; otherwise it is selectedText.
        titleView.setText(svgaEnabled ? selectedLabel : selectedText);

        svgaIcon.setSelected(true);
        // animate only picks the colour here; nothing in this method runs an animation.
        if (animate) {
            titleView.setTextColor(selectedColor);
        } else {
            titleView.setTextColor(fallbackColor);
        }
        // The listener is optional; with none set, only the view state changes.
        if (listener != null) {
            listener.onSelectionChanged(true);
        }
    }

    /**
     * 取消选中标签
     *
     * @param animate
     * @param previousPosition
     */
    public void deselect(boolean animate, int previousPosition) {
        selected = false;
        // Falls back to unselectedText unless both svgaEnabled and animateOnSelect hold, in which
        // case the title stays selectedLabel after deselection.
        titleView.setText(svgaEnabled && animateOnSelect ? selectedLabel : unselectedText);
        titleView.setTextColor(unselectedColor);
        svgaIcon.setSelected(false);
        if (listener != null) {
            listener.onSelectionChanged(false);
        }
    }

    /**
     * 加载图标
     *
     * @param normalUrl
     * @param selectedUrl
     */
    protected void loadIcon(String normalUrl, String selectedUrl) {
        if (svgaLoader == null) {
            return;
        }
        // An empty or null selectedUrl, or svgaEnabled being false, sends the call to the normal
        // icon path.
        if (svgaEnabled && !TextUtils.isEmpty(selectedUrl)) {
            if (animateOnSelect) {
                // The first call parses asynchronously; later calls take the else branch and show
                // the cached drawable at once.
                if (selectedDrawable == null) {
                    svgaLoader.a(selectedUrl, new SVGAParser.ParseCompletion() {

                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            selectedDrawable = new SVGADrawable(videoItem);
                            svgaIcon.setImageDrawable(selectedDrawable);
                            // Read when parsing finishes, so a select or deselect made while
                            // parsing is in flight decides which a call runs.
                            if (svgaIcon.isSelected()) {
                                svgaIcon.a(1, true);
                            } else {
                                svgaIcon.a(0, false);
                            }
                        }

                        // A failed parse is ignored, leaving the cache null and the previous image
                        // on screen; the next loadIcon call tries again.
                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    svgaIcon.setImageDrawable(selectedDrawable);
                    if (svgaIcon.isSelected()) {
                        svgaIcon.a(1, true);
                    } else {
                        svgaIcon.a(0, false);
                    }
                }
            } else {
                if (selectedDrawable == null) {
                    // Without animateOnSelect, the asset is started by the no-argument a call
                    // whatever the selection state.
                    svgaLoader.a(selectedUrl, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            selectedDrawable = new SVGADrawable(videoItem);
                            svgaIcon.setImageDrawable(selectedDrawable);
                            svgaIcon.a();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    svgaIcon.setImageDrawable(selectedDrawable);
                    svgaIcon.a();
                }
            }

        } else {
            // The normal icon is loaded only from this branch, so a tab with a usable selected
            // asset never shows its normal asset.
            loadUrlIcon(normalUrl);
        }
    }

    /**
     * 加载图标资源
     *
     * @param normalUrl
     */
    protected void loadUrlIcon(String normalUrl) {
        // Called from loadIcon after its svgaLoader null check, so the parser is present here.
        if (normalDrawable == null) {
            svgaLoader.a(normalUrl, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    normalDrawable = new SVGADrawable(videoItem);
                    svgaIcon.setImageDrawable(normalDrawable);
                    if (svgaIcon.isSelected()) {
                        svgaIcon.a(1, true);
                    } else {
                        svgaIcon.a(0, false);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            svgaIcon.setImageDrawable(normalDrawable);
            if (svgaIcon.isSelected()) {
                svgaIcon.a(1, true);
            } else {
                svgaIcon.a(0, false);
            }
        }
    }

    /**
     * 加载图标（本地存储资源）
     *
     * @param normalFile
     * @param selectedFile
     */
    protected void loadIconFile(File normalFile, File selectedFile) {
        // Mirrors loadIcon for local files: a null selectedFile or svgaEnabled false falls through
        // to the normal file.
        if (svgaEnabled && selectedFile != null) {
            if (animateOnSelect) {
                if (selectedDrawable == null) {
                    loadSvgaFile(selectedFile, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            selectedDrawable = new SVGADrawable(videoItem);
                            svgaIcon.setImageDrawable(selectedDrawable);
                            if (svgaIcon.isSelected()) {
                                svgaIcon.a(1, true);
                            } else {
                                svgaIcon.a(0, false);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    svgaIcon.setImageDrawable(selectedDrawable);
                    if (svgaIcon.isSelected()) {
                        svgaIcon.a(1, true);
                    } else {
                        svgaIcon.a(0, false);
                    }
                }
            } else {
                if (selectedDrawable == null) {
                    loadSvgaFile(selectedFile, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            selectedDrawable = new SVGADrawable(videoItem);
                            svgaIcon.setImageDrawable(selectedDrawable);
                            svgaIcon.a();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    svgaIcon.setImageDrawable(selectedDrawable);
                    svgaIcon.a();
                }
            }

        } else {
            // The normal icon is loaded only when the selected asset is not used.
            loadNormalIconFile(normalFile);
        }
    }


    /**
     * 加载图标
     *
     * @param normalFile
     */
    protected void loadNormalIconFile(File normalFile) {
        if (normalDrawable == null) {
            loadSvgaFile(normalFile, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Unlike the URL path, the file path calls a(1) on the new SVGADrawable before
                    // showing it.
                    normalDrawable = new SVGADrawable(videoItem);
                    ((SVGADrawable) normalDrawable).a(1);
                    svgaIcon.setImageDrawable(normalDrawable);
                    if (svgaIcon.isSelected()) {
                        svgaIcon.a(1, true);
                    } else {
                        svgaIcon.a(0, false);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            // The field is typed Drawable, so the cast is guarded before a(1) is called on a
            // cached value.
            if (normalDrawable instanceof SVGADrawable) {
                ((SVGADrawable) normalDrawable).a(1);
            }

            svgaIcon.setImageDrawable(normalDrawable);
            if (svgaIcon.isSelected()) {
                svgaIcon.a(1, true);
            } else {
                svgaIcon.a(0, false);
            }
        }
    }


    /**
     * 加载动图资源
     *
     * @param file
     * @param callback
     */
    protected void loadSvgaFile(File file, SVGAParser.ParseCompletion callback) {
        // A null parser, a null file or a file that does not exist returns quietly, and the
        // callback is never called.
        if (svgaLoader == null || file == null || !file.exists()) {
            return;
        }
        // Opening the stream can throw, for example when the file cannot be read; the error is
        // logged and the method returns.
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (Exception e) {
            Log.e("showSvgaLocalFile", "showSvgaLocalFile file:" + file.toString() + "  is fail");
        }
        if (inputStream == null) {
            return;
        }
        // The cache key comes from the absolute path, so the same file always maps to the same
        // key.
        svgaLoader.a(inputStream, buildCacheKey(file.getAbsolutePath()), callback, true);
    }

    /**
     * 生成文件缓存键（路径的 MD5）
     *
     * @param path
     * @return
     */
    private String buildCacheKey(String path) {
        // Returns the lowercase hex MD5 of the UTF-8 path, 32 characters for the 16-byte digest.
        StringBuilder keyBuilder = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getInstance and getBytes can only throw before any hex is appended, so the fallback
            // key is the bare path with nothing mixed in.
            digest.update(path.getBytes("UTF-8"));
            byte[] messageDigest = digest.digest();

            for (byte b : messageDigest) {
                // Each byte gives two hex digits: 0x0a becomes "0a", and the negative byte -1
                // becomes "ff" because %x treats a byte as unsigned.
                keyBuilder.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            // If hashing fails, the raw path becomes the key, so keys stay unique per path.
            keyBuilder.append(path);
            Log.e("buildCacheKey", "path:" + path + " covert key is fail");
        }
        return keyBuilder.toString();
    }


}
