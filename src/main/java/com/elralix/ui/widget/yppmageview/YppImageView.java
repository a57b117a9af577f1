/*
 * Extends AppCompatImageView with Glide loading plus shape, corner, border and animation handling.
 * Each load overload first checks that the hosting Activity is still alive. loadWithOptions then
 * layers the stored request options, placeholder, error fallback, cross-fade, listeners and decode
 * format onto the Glide request and targets this view. Shape and corner setters call
 * updateOutline, whose outline provider clips the view and fills cornerRadii, which dispatchDraw
 * later reads to cut the border. setResourceId adds a listener that sets the drawable itself and
 * starts animated formats; their start and end reach the ImageAnimationListener through
 * animationCallback. Early returns call AppMethodBeat.o before leaving.
 */
package com.elralix.ui.widget.yppmageview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;


import com.app.imageloader.glide.GlideApp;
import com.app.imageloader.glide.GlideRequest;
import com.app.imagemonitor.ImageLoadListener;
import com.app.imagemonitor.ImageMonitor;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.webp.WebPDrawable;

import debug.DebugOptions;
import log.Logger;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class YppImageView extends AppCompatImageView {

    /**
     * Shared by every load from this view. The option setters below write into it, and
     * ensureRequestOptions recreates it if it is null.
     */
    private RequestOptions requestOptions;

    /**
     * Listeners attached to each later request in insertion order. setListener sets this to null
     * for a moment, so the add paths recreate the list when it is null.
     */
    private List<RequestListener<Drawable>> listeners = new ArrayList<>();

    /**
     * Read only as the error fallback in loadWithOptions. setErrorResource sets it empty so that
     * errorDrawable is used instead.
     */
    private String imageUrl;

    private Drawable placeholder;

    /**
     * Reads animationListener when each event fires, so a listener set after the drawable was
     * registered still receives events. clear() sets the listener to null and drops the callbacks.
     */
    private Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {
        @Override
        public void onAnimationStart(Drawable drawable) {
            AppMethodBeat.i(25823);
            super.onAnimationStart(drawable);
            if (animationListener != null) {
                animationListener.onStart(drawable);
            }
            AppMethodBeat.o(25823);
        }

        @Override
        public void onAnimationEnd(Drawable drawable) {
            AppMethodBeat.i(25831);
            super.onAnimationEnd(drawable);
            if (animationListener != null) {
                animationListener.onEnd(drawable);
            }
            AppMethodBeat.o(25831);
        }
    };
    private Drawable errorDrawable;

    /**
     * Radius in pixels for the rounded corners. roundType picks which corners get it: 0 is all, 1
     * to 4 are the bottom, left, top and right sides, and 5 to 8 are single corners, as handled in
     * the outline provider.
     */
    private float cornerRadius;
    private int roundType;

    /**
     * 1 means circle and 2 means square. Any other value keeps normal measuring and a rectangular
     * shape.
     */
    private int shapeType;

    /**
     * A width above zero turns on the border drawn in dispatchDraw.
     */
    private float borderWidth;
    private int borderColor;

    /**
     * Reused by drawRoundRect on every draw instead of allocating a new path.
     */
    private Path clipPath = new Path();
    /**
     * Written by the outline provider and reset when no outline is needed, so it stays null until
     * a non-circle outline has been computed. Until then drawShape falls back to the single
     * cornerRadius.
     */
    private float[] cornerRadii;

    /**
     * The listener made for the current resourceId, kept so setResourceId can remove it before
     * adding its replacement.
     */
    private RequestListener<Drawable> resourceListener;
    private int resourceId;

    /**
     * 动画监听
     */
    private ImageAnimationListener animationListener;
    /**
     * The duration defaults to 500 from the attributes and is passed in milliseconds to
     * DrawableTransitionOptions.withCrossFade.
     */
    private boolean crossFade;
    private int crossFadeDuration;
    /**
     * Passed to Glide's override only when both values are non-zero. onMeasure overwrites them for
     * square and circle shapes.
     */
    private int overrideWidth;
    private int overrideHeight;
    private boolean preferArgb8888;

    public YppImageView(Context context) {
        this(context, null);
    }

    public YppImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The paint, bounds and CLEAR mode fields have no initializers, so they are created here
     * before the attributes are read and before dispatchDraw can use them.
     */
    public YppImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        AppMethodBeat.i(26059);
        bounds = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        applyAttributes(attrs, context);
        initRequestOptions(context);
        AppMethodBeat.o(26059);
    }

    /**
     * Reads the styled attributes and recycles the TypedArray. It then runs updateOutline so the
     * shape and corners from XML take effect at once.
     */
    private void applyAttributes(AttributeSet attrs, Context context) {
        AppMethodBeat.i(26098);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResultEvent.Styleable.YppImageView);

        cornerRadius = typedArray.getDimension(ResultEvent.Styleable.CORNER_RADIUS, 0);
        roundType = typedArray.getInt(ResultEvent.Styleable.ROUND_TYPE, 0);
        shapeType = typedArray.getInt(ResultEvent.Styleable.SHAPE_TYPE, 0);
        placeholder = typedArray.getDrawable(ResultEvent.Styleable.PLACEHOLDER);
        errorDrawable = typedArray.getDrawable(ResultEvent.Styleable.ERROR);
        crossFade = typedArray.getBoolean(ResultEvent.Styleable.CROSS_FADE, false);
        crossFadeDuration = typedArray.getInt(ResultEvent.Styleable.CROSS_FADE_DURATION, 500);
        borderWidth = typedArray.getDimension(ResultEvent.Styleable.BORDER_WIDTH, 0);
        borderColor = typedArray.getColor(ResultEvent.Styleable.BORDER_COLOR, getResources().getColor(ResultEvent.Color.BORDER_DEFAULT));
        typedArray.recycle();
        updateOutline();
        AppMethodBeat.o(26098);
    }

    private void initRequestOptions(Context context) {
        AppMethodBeat.i(26103);
        requestOptions = new RequestOptions();
        AppMethodBeat.o(26103);
    }

    /**
     * Applies options in a fixed order: override size, stored RequestOptions, placeholder, error
     * fallback, transition, listeners, monitor listener and decode format. Only then does
     * into(this) start the request. The o argument is used only for the debug log.
     */
    private void loadWithOptions(GlideRequest<Drawable> glideRequest, Object o) {
        AppMethodBeat.i(26164);
        ensureRequestOptions();
        if (debugLogging) {

            requestOptions.set(DebugOptions.DEBUG, true);
            Logger.debug("YppImageView, " + (null == o ? "null" : o.toString()));
        }
        // Both sizes must be non-zero. With only one set, no override is applied.
        if (overrideWidth != 0 && overrideHeight != 0) {
            requestOptions.override(overrideWidth, overrideHeight);
        }

        glideRequest.applyOption(requestOptions);

        if (placeholder != null) {
            glideRequest.placeholderOption(placeholder);
        }
        // A non-empty imageUrl wins over errorDrawable: on failure, Glide runs a new request for
        // that URL as the error request. With no URL, the static error drawable is shown instead.
        if (!TextUtils.isEmpty(imageUrl)) {
            glideRequest.error(GlideApp.with(this).load(imageUrl));
        } else if (errorDrawable != null) {
            glideRequest.errorOption(errorDrawable);
        }
        if (crossFade) {
            glideRequest.transitionOption(DrawableTransitionOptions.withCrossFade(crossFadeDuration));
        }
        // Each listener in the list is attached, including the resource listener added by
        // setResourceId.
        if (!listeners.isEmpty()) {
            for (RequestListener<Drawable> listener : listeners) {
                glideRequest.listenerOption(listener);
            }
        }
        // The monitoring listener goes after the user listeners, and only when ImageMonitor
        // reports that it is registered and allowed.
        if (ImageMonitor.isRegisteredAndAllowed()) {
            glideRequest.listenerOption(new ImageLoadListener(this));
        }
        if (preferArgb8888) {
            glideRequest.formatOption(DecodeFormat.PREFER_ARGB_8888);
        }
        glideRequest.into(this);
        AppMethodBeat.o(26164);
    }

    /**
     * Static, so turning it on affects every instance. Each load then sets the DebugOptions.DEBUG
     * option and logs the loaded source.
     */
    public static boolean debugLogging;

    /**
     * Each load overload returns without starting a request when isContextDestroyed reports the
     * host is gone, because Glide rejects a destroyed Activity.
     */
    public void load(String url) {
        AppMethodBeat.i(26173);
        if (isContextDestroyed(getContext())) {
            AppMethodBeat.o(26173);
            return;
        }
        loadWithOptions(GlideApp.with(getContext()).load(url), url);
        AppMethodBeat.o(26173);
    }

    public void load(Drawable drawable) {
        AppMethodBeat.i(26184);
        if (isContextDestroyed(getContext())) {
            AppMethodBeat.o(26184);
            return;
        }
        loadWithOptions(GlideApp.with(getContext()).load(drawable), drawable);
        AppMethodBeat.o(26184);
    }

    public void load(Integer resourceId) {
        AppMethodBeat.i(26197);
        if (isContextDestroyed(getContext())) {
            AppMethodBeat.o(26197);
            return;
        }
        // Used only for the debug log. The id is swapped for its resource type name, for example
        // drawable. It stays the Integer itself when the id is null or the lookup throws.
        Object resourceName = resourceId;
        try {
            if (resourceId != null)
                resourceName = getResources().getResourceTypeName(resourceId);
        } catch (Exception e) {
            Log.i("YppImageView", "can not get resourceName from id");
        }
        loadWithOptions(GlideApp.with(getContext()).load(resourceId), resourceName);
        AppMethodBeat.o(26197);
    }

    public void load(File file) {
        AppMethodBeat.i(26206);
        if (isContextDestroyed(getContext())) {
            AppMethodBeat.o(26206);
            return;
        }
        loadWithOptions(GlideApp.with(getContext()).load(file), file);
        AppMethodBeat.o(26206);
    }

    public void load(Uri uri) {
        AppMethodBeat.i(26218);
        if (isContextDestroyed(getContext())) {
            AppMethodBeat.o(26218);
            return;
        }
        loadWithOptions(GlideApp.with(getContext()).load(uri), uri);
        AppMethodBeat.o(26218);
    }

    /**
     * Walks the wrapper chain through getBaseContext until it meets an Activity, then reports
     * whether that Activity is destroyed or finishing. A null context counts as destroyed. A chain
     * with no Activity, such as an application context, counts as alive.
     */
    private boolean isContextDestroyed(Context context) {
        AppMethodBeat.i(26256);
        if (context == null) {
            AppMethodBeat.o(26256);
            return true;
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                boolean res = activity.isDestroyed() || activity.isFinishing();
                AppMethodBeat.o(26256);
                return res;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        AppMethodBeat.o(26256);
        return false;
    }

    /**
     * 图片加载的一些状态回调
     */
    public YppImageView setListener(RequestListener<Drawable> listener) {
        // Replaces all listeners with the given one. Because the list is dropped, the resource
        // listener is rebuilt through setResourceId when resourceId is above zero, so it sits
        // before the new listener.
        AppMethodBeat.i(26273);
        ensureRequestOptions();
        if (listeners != null) {
            listeners.clear();
        }
        listeners = null;
        if (resourceId > 0) {
            setResourceId(resourceId);
        }
        YppImageView ret = addListener(listener);
        AppMethodBeat.o(26273);
        return ret;
    }

    public YppImageView addListener(RequestListener<Drawable> listener) {
        // Appends without checking for duplicates, so adding the same listener twice attaches it
        // twice to later requests.
        AppMethodBeat.i(26286);
        ensureRequestOptions();
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        AppMethodBeat.o(26286);
        return this;
    }

    public YppImageView setResourceId(final int resourceId) {
        // Skips the work only when the id is unchanged and its listener is still in the list.
        // Otherwise it removes the old resource listener and adds a new one bound to this id. For
        // example, setListener empties the list, so calling this again with the same id re-adds
        // the listener.
        AppMethodBeat.i(26308);
        ensureRequestOptions();
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (this.resourceId == resourceId && resourceListener != null && listeners.contains(resourceListener)) {
            AppMethodBeat.o(26308);
            return this;
        }
        this.resourceId = resourceId;
        if (resourceListener != null) {
            listeners.remove(resourceListener);
        }
        addResourceListener(resourceId);
        AppMethodBeat.o(26308);
        return this;
    }

    /**
     * The value given to setResourceId is captured as loopCount and applied as the loop limit of
     * each animated drawable this listener receives.
     */
    private void addResourceListener(final int loopCount) {
        AppMethodBeat.i(26313);
        resourceListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                AppMethodBeat.i(25809);
                boolean handled = setDrawableResource(drawable, o, target, dataSource, b);
                AppMethodBeat.o(25809);
                return handled;
            }

            public boolean setDrawableResource(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                AppMethodBeat.i(25804);
                setImageDrawable(drawable);
                // Registers the shared callback on any Animatable2Compat drawable so its start and
                // end events reach animationListener.
                if (drawable instanceof Animatable2Compat) {
                    Animatable2Compat animatable = (Animatable2Compat) drawable;
                    animatable.registerAnimationCallback(animationCallback);
                }

                // Glide's GIF gets the loop count and an explicit start event before it starts.
                // The other animated types are reset to the first frame, given the loop limit and
                // then started.
                if (drawable instanceof GifDrawable) {
                    GifDrawable vectorDrawableCompat = (GifDrawable) drawable;
                    vectorDrawableCompat.setLoopCount(loopCount);
                    animationCallback.onAnimationStart(drawable);
                    vectorDrawableCompat.start();
                } else if (drawable instanceof com.github.penfeizhou.animation.gif.GifDrawable) {
                    com.github.penfeizhou.animation.gif.GifDrawable gif = (com.github.penfeizhou.animation.gif.GifDrawable) drawable;
                    gif.reset();
                    gif.setLoopLimit(loopCount);
                    gif.start();
                } else if (drawable instanceof APNGDrawable) {
                    APNGDrawable apng = (APNGDrawable) drawable;
                    apng.reset();
                    apng.setLoopLimit(loopCount);
                    apng.start();
                } else if (drawable instanceof WebPDrawable) {
                    WebPDrawable webPDrawable = (WebPDrawable) drawable;
                    webPDrawable.reset();
                    webPDrawable.setLoopLimit(loopCount);
                    webPDrawable.start();
                }
                AppMethodBeat.o(25804);
                return true;
            }
        };
        listeners.add(resourceListener);
        AppMethodBeat.o(26313);
    }

    /**
     * This setter and the option setters below only change requestOptions. They take effect on the
     * next load call, not on a request already running.
     */
    public YppImageView setDiskCacheStrategy(DiskCacheStrategy strategy) {
        AppMethodBeat.i(26350);
        ensureRequestOptions();
        requestOptions.diskCacheStrategy(strategy);
        AppMethodBeat.o(26350);
        return this;
    }

    public YppImageView setSkipMemoryCache(boolean skip) {
        AppMethodBeat.i(26377);
        ensureRequestOptions();
        requestOptions.skipMemoryCache(skip);
        AppMethodBeat.o(26377);
        return this;
    }

    public YppImageView setResourceClass(Class<?> resourceClass) {
        AppMethodBeat.i(26383);
        ensureRequestOptions();
        requestOptions.decode(resourceClass);
        AppMethodBeat.o(26383);
        return this;
    }

    public YppImageView dontAnimate() {
        AppMethodBeat.i(26388);
        ensureRequestOptions();
        requestOptions.dontAnimate();
        AppMethodBeat.o(26388);
        return this;
    }

    /**
     * Also clears imageUrl so that loadWithOptions uses this drawable as the error image rather
     * than a new URL request.
     */
    public YppImageView setErrorResource(int resourceId) {
        AppMethodBeat.i(26406);
        errorDrawable = ContextCompat.getDrawable(getContext(), resourceId);
        imageUrl = "";
        AppMethodBeat.o(26406);
        return this;
    }

    public YppImageView setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public YppImageView setPlaceholderResource(int resourceId) {
        AppMethodBeat.i(26412);
        placeholder = ContextCompat.getDrawable(getContext(), resourceId);
        AppMethodBeat.o(26412);
        return this;
    }

    /**
     * Ignores the call when either value is zero and keeps the earlier size.
     */
    public YppImageView setOverrideSize(int width, int height) {
        if (width != 0 && height != 0) {
            this.overrideWidth = width;
            this.overrideHeight = height;
        }
        return this;
    }

    /**
     * 加载时优先使用ARGB_8888格式解码
     */
    public YppImageView setPreferArgb8888() {
        // No method in this class clears the flag, so every later load from this view asks Glide
        // to prefer ARGB_8888.
        preferArgb8888 = true;
        return this;
    }

    /**
     * Called by each option setter and by loadWithOptions so that requestOptions is non-null
     * before use.
     */
    private void ensureRequestOptions() {
        AppMethodBeat.i(26430);
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        AppMethodBeat.o(26430);
    }

    private boolean isCircle() {
        return 1 == shapeType;
    }

    private boolean isSquare() {
        return 2 == shapeType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For square and circle shapes, uses the smaller spec size for both sides, or the larger
        // one when a side is 0. For example, 300 by 200 gives 200 by 200, and 0 by 150 gives 150
        // by 150. Spec modes are ignored. The result also becomes the override size, so later
        // loads decode at the measured size.
        AppMethodBeat.i(26465);
        if (isSquare() || isCircle()) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int size;
            if (width == 0 || height == 0) {
                size = Math.max(width, height);
            } else {
                size = Math.min(width, height);
            }
            setMeasuredDimension(size, size);
            overrideWidth = size;
            overrideHeight = size;
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        AppMethodBeat.o(26465);
    }

    public YppImageView setSquare() {
        // Neither calls updateOutline nor requests a layout. The square size applies when the view
        // is next measured.
        if (2 == shapeType) {
            return this;
        }
        shapeType = 2;
        return this;
    }

    public YppImageView setCircle() {
        AppMethodBeat.i(26480);
        if (1 == shapeType) {
            AppMethodBeat.o(26480);
            return this;
        }
        shapeType = 1;
        updateOutline();
        AppMethodBeat.o(26480);
        return this;
    }

    public YppImageView setShape(int shape) {
        // Accepts any int. Only 1 and 2 change measuring and drawing.
        AppMethodBeat.i(26485);
        if (shape == shapeType) {
            AppMethodBeat.o(26485);
            return this;
        }
        shapeType = shape;
        updateOutline();
        AppMethodBeat.o(26485);
        return this;
    }

    public YppImageView setCornerRadius(int round) {
        // The int is compared with the float field, so 8 against 8.0 counts as unchanged and
        // returns early.
        AppMethodBeat.i(26490);
        if (round == cornerRadius) {
            AppMethodBeat.o(26490);
            return this;
        }
        cornerRadius = round;
        updateOutline();
        AppMethodBeat.o(26490);
        return this;
    }

    /**
     * Declares no allowed values, so any int passes. The outline provider acts only on 0 to 8.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RoundType {
    }

    public YppImageView setCornerRadiusAndType(float round, @RoundType int type) {
        // Rebuilds the outline only when the radius or the type changes.
        AppMethodBeat.i(26498);
        if (round == cornerRadius && type == roundType) {
            AppMethodBeat.o(26498);
            return this;
        }
        cornerRadius = round;
        roundType = type;
        updateOutline();
        AppMethodBeat.o(26498);
        return this;
    }

    /**
     * The border setters only store values and do not call invalidate. The next draw pass picks
     * them up.
     */
    public YppImageView setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public YppImageView setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    /**
     * borderColorRes is a color resource id, resolved at once through getResources().getColor.
     */
    public YppImageView setBorder(int borderWidth, int borderColorRes) {
        AppMethodBeat.i(26516);
        this.borderWidth = borderWidth;
        this.borderColor = getResources().getColor(borderColorRes);
        AppMethodBeat.o(26516);
        return this;
    }

    public YppImageView setCrossFade(boolean flag) {
        this.crossFade = flag;
        return this;
    }

    public YppImageView setCrossFadeDuration(int duration) {
        this.crossFadeDuration = duration;
        return this;
    }

    private PorterDuffXfermode clearMode;
    private RectF bounds;
    private Paint paint;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runs after the image is drawn, so the border sits on top. It fills an offscreen layer
        // with borderColor, erases the inner shape with CLEAR, and composites the layer back,
        // leaving a frame borderWidth thick.
        AppMethodBeat.i(26566);
        super.dispatchDraw(canvas);
        if (hasBorder()) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // Example: a 100 by 100 canvas with a border of 4 gives bounds from 4,4 to 96,96, the
            // area to erase.
            bounds.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth);

            // The separate layer keeps CLEAR from erasing the image underneath; only pixels in
            // this layer are cleared.
            int save = canvas.saveLayer(0f, 0f, width, height, null, Canvas.ALL_SAVE_FLAG);

            canvas.drawColor(borderColor);

            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setXfermode(clearMode);
            drawShape(canvas, width, height, borderWidth);
            // Reset so the shared paint does not carry CLEAR into later draws.
            paint.setXfermode(null);

            canvas.restoreToCount(save);
        }
        AppMethodBeat.o(26566);
    }

    private void drawShape(Canvas canvas, int width, int height, float inset) {
        // Expects bounds to be set already. A circle is drawn with centre radius,radius and radius
        // min/2 minus the inset, so 100 by 100 with inset 4 gives centre 50,50 and radius 46.
        // Otherwise it prefers the per-corner radii from the outline provider, then a plain or
        // uniformly rounded rectangle.
        AppMethodBeat.i(26591);
        if (isCircle()) {
            float radius = Math.min(width, height) / 2f;
            canvas.drawCircle(radius, radius, radius - inset, paint);
        } else {
            if (cornerRadii != null) {
                drawRoundRect(canvas, bounds, cornerRadii, paint);
            } else if (cornerRadius <= 0) {
                canvas.drawRect(bounds, paint);
            } else {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        }
        AppMethodBeat.o(26591);
    }

    private void drawRoundRect(Canvas canvas, RectF rectF, float[] roundedRadius, Paint paint) {
        // Path takes the eight radii in the order top-left, top-right, bottom-right, bottom-left,
        // each as an x then y pair.
        AppMethodBeat.i(26602);
        clipPath.reset();
        clipPath.addRoundRect(rectF, roundedRadius, Path.Direction.CW);
        canvas.drawPath(clipPath, paint);
        AppMethodBeat.o(26602);
    }

    private void updateOutline() {
        // Without rounding or a circle, drops cornerRadii and returns to the background outline
        // with no clipping. Otherwise, on Lollipop and later, installs a provider that clips the
        // view to an oval or a rounded rectangle.
        AppMethodBeat.i(26611);
        if (!needsOutline()) {
            cornerRadii = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                setClipToOutline(false);
            }
            invalidate();
            AppMethodBeat.o(26611);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The provider reads cornerRadius, roundType and shapeType when Android asks for the
            // outline, not when the provider is created, so it always uses the current values.
            final ViewOutlineProvider provider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    AppMethodBeat.i(25993);
                    int width = view.getWidth();
                    int height = view.getHeight();

                    // With no size yet, the outline is left empty and cornerRadii is not written.
                    if (width == 0 || height == 0) {
                        AppMethodBeat.o(25993);
                        return;
                    }

                    // Sides that must stay square are pushed past the view by cornerRadius, so
                    // their rounded corners fall outside and clipping leaves them square. For
                    // example, roundType 1 with height 200 and radius 16 sets top to -16, giving
                    // an outline from 0,-16 to w,200 with only the bottom corners rounded. Edges
                    // are truncated to int, so a radius of 16.7 moves an edge by 16.
                    int left = 0;
                    int top = 0;
                    int right = width;
                    int bottom = height;
                    if (isCircle()) {
                        // The oval is anchored at the top-left and sized to the shorter side,
                        // matching the circle that drawShape draws.
                        int min = Math.min(width, height);
                        outline.setOval(0, 0, min, min);
                    } else {
                        // 不需要圆角的一侧扩出视图范围，使该侧不被裁剪成圆角
                        if (roundType == 0) {
                            // 四角
                            cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                        } else if (roundType == 1) {
                            // 底部
                            top = (int) (top - cornerRadius);
                            cornerRadii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                        } else if (roundType == 2) {
                            // 左侧
                            right = (int) (right + cornerRadius);
                            cornerRadii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
                        } else if (roundType == 3) {
                            // 顶部
                            bottom = (int) (bottom + cornerRadius);
                            cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
                        } else if (roundType == 4) {
                            // 右侧
                            left = (int) (left - cornerRadius);
                            cornerRadii = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
                        } else if (roundType == 5) {
                            // 左上
                            right = (int) (right + cornerRadius);
                            bottom = (int) (bottom + cornerRadius);
                            cornerRadii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, 0, 0};
                        } else if (roundType == 6) {
                            // 右上
                            left = (int) (left - cornerRadius);
                            bottom = (int) (bottom + cornerRadius);
                            cornerRadii = new float[]{0, 0, cornerRadius, cornerRadius, 0, 0, 0, 0};
                        } else if (roundType == 7) {
                            // 右下
                            left = (int) (left - cornerRadius);
                            top = (int) (top - cornerRadius);
                            cornerRadii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, 0, 0};
                        } else if (roundType == 8) {
                            // 左下
                            right = (int) (right + cornerRadius);
                            top = (int) (top - cornerRadius);
                            cornerRadii = new float[]{0, 0, 0, 0, 0, 0, cornerRadius, cornerRadius};
                        }
                        // One radius covers the whole outline; the cornerRadii array only shapes
                        // the border path. A roundType outside 0 to 8 leaves cornerRadii as it was
                        // and rounds all four outline corners.
                        outline.setRoundRect(left, top, right, bottom, cornerRadius);
                    }
                    AppMethodBeat.o(25993);
                }
            };
            setOutlineProvider(provider);
            // Clipping to this outline rounds the image itself, and the border from dispatchDraw
            // is drawn inside the same clip.
            setClipToOutline(true);
            invalidate();
        }
        AppMethodBeat.o(26611);
    }

    private boolean needsOutline() {
        AppMethodBeat.i(26620);
        // A square with zero radius needs no outline, since it is drawn as a plain rectangle.
        boolean b = cornerRadius > 0 || isCircle();
        AppMethodBeat.o(26620);
        return b;
    }

    private boolean hasBorder() {
        return borderWidth > 0;
    }

    public YppImageView setAnimationListener(ImageAnimationListener listener) {
        // Only stores the listener. Events arrive through animationCallback once a drawable
        // delivered by the resource listener has registered it.
        this.animationListener = listener;
        return this;
    }

    public YppImageView clear() {
        // Drops the listener and removes every animation callback from the current drawable, not
        // only animationCallback.
        AppMethodBeat.i(26638);
        animationListener = null;
        if (getDrawable() instanceof Animatable2Compat) {
            ((Animatable2Compat) getDrawable()).clearAnimationCallbacks();
        }
        AppMethodBeat.o(26638);
        return this;
    }
}
