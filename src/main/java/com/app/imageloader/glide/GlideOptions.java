/*
 * Re-exposes the inherited methods of g_2 so that callers get GlideOptions back. Each
 * single-letter override, typed to return a_2, forwards to a named method with the same arguments.
 * That named method calls the superclass version through super, casts the result to GlideOptions
 * and returns it. Every method wraps its work in AppMethodBeat.i and AppMethodBeat.o with the same
 * id, and o runs only when the delegated call returns normally. A superclass result that is not a
 * GlideOptions makes the cast throw ClassCastException.
 */
package com.app.imageloader.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.c_2;
import com.bumptech.glide.load.e_2;
import com.bumptech.glide.load.engine.j_2;
import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.a_2;
import com.bumptech.glide.request.g_2;
import com.bx.soraka.trace.core.AppMethodBeat;

public final class GlideOptions extends g_2 implements Cloneable {
    /**
     * Calls made through an a_2 or g_2 reference with a float land here and reach super.b(float)
     * by way of sizeMultiplier.
     */
    @Override
    public a_2 b(float multiplier) {
        AppMethodBeat.i(92907);
        GlideOptions glideOptions = sizeMultiplier(multiplier);
        AppMethodBeat.o(92907);
        return glideOptions;
    }

    /**
     * Width and height pass through unchanged, and any range check is left to the inherited b(int,
     * int).
     */
    @Override
    public a_2 b(int width, int height) {
        AppMethodBeat.i(92854);
        GlideOptions glideOptions = override(width, height);
        AppMethodBeat.o(92854);
        return glideOptions;
    }

    @Override
    public a_2 b(Priority priority) {
        AppMethodBeat.i(92891);
        GlideOptions glideOptions = priority(priority);
        AppMethodBeat.o(92891);
        return glideOptions;
    }

    @Override
    public a_2 b(DecodeFormat decodeFormat) {
        AppMethodBeat.i(92824);
        GlideOptions glideOptions = format(decodeFormat);
        AppMethodBeat.o(92824);
        return glideOptions;
    }

    /**
     * The argument type picks the route: a c_2 goes to transform, while an i_2 goes to
     * transformBitmap further down.
     */
    @Override
    public a_2 b(c_2 transformation) {
        AppMethodBeat.i(92845);
        GlideOptions glideOptions = transform(transformation);
        AppMethodBeat.o(92845);
        return glideOptions;
    }

    /**
     * The raw parameters let any Object through to set, so the tie that set declares between the
     * option's type Y and the value is enforced only for direct callers of set.
     */
    @Override
    public a_2 b(e_2 option, Object value) {
        AppMethodBeat.i(92840);
        GlideOptions glideOptions = set(option, value);
        AppMethodBeat.o(92840);
        return glideOptions;
    }

    @Override
    public a_2 b(j_2 strategy) {
        AppMethodBeat.i(92894);
        GlideOptions glideOptions = diskCacheStrategy(strategy);
        AppMethodBeat.o(92894);
        return glideOptions;
    }

    /**
     * The raw i_2 is passed on to transformBitmap, which declares i_2<Bitmap>, so no type argument
     * is checked on this path.
     */
    @Override
    public a_2 b(i_2 bitmapTransformation) {
        AppMethodBeat.i(92765);
        GlideOptions glideOptions = transformBitmap(bitmapTransformation);
        AppMethodBeat.o(92765);
        return glideOptions;
    }

    /**
     * The strategy object is forwarded exactly as given, null included.
     */
    @Override
    public a_2 b(DownsampleStrategy downsampleStrategy) {
        AppMethodBeat.i(92815);
        GlideOptions glideOptions = downsample(downsampleStrategy);
        AppMethodBeat.o(92815);
        return glideOptions;
    }

    /**
     * Any a_2 instance is accepted here, not only a GlideOptions, and goes through apply to
     * super.b(a_2).
     */
    @Override
    public a_2 b(a_2 options) {
        AppMethodBeat.i(92736);
        GlideOptions glideOptions = apply(options);
        AppMethodBeat.o(92736);
        return glideOptions;
    }

    /**
     * The raw Class is accepted by decodeType's Class<?> parameter as is, for example
     * b(Bitmap.class).
     */
    @Override
    public a_2 b(Class cls) {
        AppMethodBeat.i(92836);
        GlideOptions glideOptions = decodeType(cls);
        AppMethodBeat.o(92836);
        return glideOptions;
    }

    /**
     * The letter c is split by argument type: a Drawable goes to error here, and a boolean goes to
     * useAnimationPool below.
     */
    @Override
    public a_2 c(Drawable drawable) {
        AppMethodBeat.i(92871);
        GlideOptions glideOptions = error(drawable);
        AppMethodBeat.o(92871);
        return glideOptions;
    }

    @Override
    public a_2 c(boolean flag) {
        AppMethodBeat.i(92856);
        GlideOptions glideOptions = useAnimationPool(flag);
        AppMethodBeat.o(92856);
        return glideOptions;
    }

    /**
     * Goes through copy rather than Object.clone, so it shares the path used by r(); copy declares
     * no checked exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        AppMethodBeat.i(92910);
        GlideOptions glideOptions = copy();
        AppMethodBeat.o(92910);
        return glideOptions;
    }

    /**
     * The letter d is split by argument type: d(0) reaches fallback, d(false) reaches
     * skipMemoryCache and a Drawable reaches placeholder, and each ends in a different inherited
     * d.
     */
    @Override
    public a_2 d(int resourceId) {
        AppMethodBeat.i(92849);
        GlideOptions glideOptions = fallback(resourceId);
        AppMethodBeat.o(92849);
        return glideOptions;
    }

    @Override
    public a_2 d(Drawable drawable) {
        AppMethodBeat.i(92888);
        GlideOptions glideOptions = placeholder(drawable);
        AppMethodBeat.o(92888);
        return glideOptions;
    }

    @Override
    public a_2 d(boolean skip) {
        AppMethodBeat.i(92899);
        GlideOptions glideOptions = skipMemoryCache(skip);
        AppMethodBeat.o(92899);
        return glideOptions;
    }

    /**
     * This is the resource-id form of the error image; the Drawable form is c(Drawable).
     */
    @Override
    public a_2 e(int resourceId) {
        AppMethodBeat.i(92864);
        GlideOptions glideOptions = errorRes(resourceId);
        AppMethodBeat.o(92864);
        return glideOptions;
    }

    /**
     * This is the resource-id form of the placeholder; the Drawable form is d(Drawable).
     */
    @Override
    public a_2 f(int resourceId) {
        AppMethodBeat.i(92884);
        GlideOptions glideOptions = placeholderRes(resourceId);
        AppMethodBeat.o(92884);
        return glideOptions;
    }

    /**
     * j and n are separate: j reaches super.j() through optionalFitCenter, while n reaches
     * super.n() through fitCenter.
     */
    @Override
    public a_2 j() {
        AppMethodBeat.i(92728);
        GlideOptions glideOptions = optionalFitCenter();
        AppMethodBeat.o(92728);
        return glideOptions;
    }

    /**
     * The result is whatever super.k() returns, cast to GlideOptions by lock.
     */
    @Override
    public a_2 k() {
        AppMethodBeat.i(92729);
        GlideOptions glideOptions = lock();
        AppMethodBeat.o(92729);
        return glideOptions;
    }

    /**
     * l, m and n take no argument and map in turn to centerCrop, circleCrop and fitCenter.
     */
    @Override
    public a_2 l() {
        AppMethodBeat.i(92768);
        GlideOptions glideOptions = centerCrop();
        AppMethodBeat.o(92768);
        return glideOptions;
    }

    @Override
    public a_2 m() {
        AppMethodBeat.i(92779);
        GlideOptions glideOptions = circleCrop();
        AppMethodBeat.o(92779);
        return glideOptions;
    }

    @Override
    public a_2 n() {
        AppMethodBeat.i(92782);
        GlideOptions glideOptions = fitCenter();
        AppMethodBeat.o(92782);
        return glideOptions;
    }

    /**
     * o, p and q map in turn to disallowHardwareConfig, dontTransform and dontAnimate.
     */
    @Override
    public a_2 o() {
        AppMethodBeat.i(92786);
        GlideOptions glideOptions = disallowHardwareConfig();
        AppMethodBeat.o(92786);
        return glideOptions;
    }

    @Override
    public a_2 p() {
        AppMethodBeat.i(92791);
        GlideOptions glideOptions = dontTransform();
        AppMethodBeat.o(92791);
        return glideOptions;
    }

    @Override
    public a_2 q() {
        AppMethodBeat.i(92797);
        GlideOptions glideOptions = dontAnimate();
        AppMethodBeat.o(92797);
        return glideOptions;
    }

    /**
     * r and clone both go to copy, so both end in super.r().
     */
    @Override
    public a_2 r() {
        AppMethodBeat.i(92842);
        GlideOptions glideOptions = copy();
        AppMethodBeat.o(92842);
        return glideOptions;
    }

    /**
     * The explicit super is needed here, because a plain b(multiplier) would dispatch to the
     * override above and recurse until the stack overflows.
     */
    public GlideOptions sizeMultiplier(float multiplier) {
        AppMethodBeat.i(92510);
        GlideOptions glideOptions = (GlideOptions) super.b(multiplier);
        AppMethodBeat.o(92510);
        return glideOptions;
    }

    public GlideOptions skipMemoryCache(boolean skip) {
        AppMethodBeat.i(92523);
        GlideOptions glideOptions = (GlideOptions) super.d(skip);
        AppMethodBeat.o(92523);
        return glideOptions;
    }

    public GlideOptions diskCacheStrategy(j_2 strategy) {
        AppMethodBeat.i(92536);
        GlideOptions glideOptions = (GlideOptions) super.b(strategy);
        AppMethodBeat.o(92536);
        return glideOptions;
    }

    public GlideOptions priority(Priority priority) {
        AppMethodBeat.i(92540);
        GlideOptions glideOptions = (GlideOptions) super.b(priority);
        AppMethodBeat.o(92540);
        return glideOptions;
    }

    public GlideOptions placeholder(Drawable drawable) {
        AppMethodBeat.i(92545);
        GlideOptions glideOptions = (GlideOptions) super.d(drawable);
        AppMethodBeat.o(92545);
        return glideOptions;
    }

    /**
     * The id is passed to super.f unchanged, and nothing here checks for zero or negative ids.
     */
    public GlideOptions placeholderRes(int resourceId) {
        AppMethodBeat.i(92548);
        GlideOptions glideOptions = (GlideOptions) super.f(resourceId);
        AppMethodBeat.o(92548);
        return glideOptions;
    }

    public GlideOptions error(Drawable drawable) {
        AppMethodBeat.i(92562);
        GlideOptions glideOptions = (GlideOptions) super.c(drawable);
        AppMethodBeat.o(92562);
        return glideOptions;
    }

    /**
     * The Drawable and resource-id variants of the error image call different inherited letters, c
     * and e.
     */
    public GlideOptions errorRes(int resourceId) {
        AppMethodBeat.i(92566);
        GlideOptions glideOptions = (GlideOptions) super.e(resourceId);
        AppMethodBeat.o(92566);
        return glideOptions;
    }

    public GlideOptions useAnimationPool(boolean flag) {
        AppMethodBeat.i(92576);
        GlideOptions glideOptions = (GlideOptions) super.c(flag);
        AppMethodBeat.o(92576);
        return glideOptions;
    }

    /**
     * Argument order is kept: override(100, 200) passes 100 as width and 200 as height to super.b.
     */
    public GlideOptions override(int width, int height) {
        AppMethodBeat.i(92586);
        GlideOptions glideOptions = (GlideOptions) super.b(width, height);
        AppMethodBeat.o(92586);
        return glideOptions;
    }

    /**
     * The inherited d(int) shares its letter with placeholder's d(Drawable) and skipMemoryCache's
     * d(boolean); only the argument type separates them.
     */
    public GlideOptions fallback(int resourceId) {
        AppMethodBeat.i(92589);
        GlideOptions glideOptions = (GlideOptions) super.d(resourceId);
        AppMethodBeat.o(92589);
        return glideOptions;
    }

    public GlideOptions transform(c_2 transformation) {
        AppMethodBeat.i(92592);
        GlideOptions glideOptions = (GlideOptions) super.b(transformation);
        AppMethodBeat.o(92592);
        return glideOptions;
    }

    /**
     * Both clone and r obtain their copy here, so changing this method changes both.
     */
    public GlideOptions copy() {
        AppMethodBeat.i(92597);
        GlideOptions glideOptions = (GlideOptions) super.r();
        AppMethodBeat.o(92597);
        return glideOptions;
    }

    public <Y> GlideOptions set(e_2<Y> option, Y value) {
        AppMethodBeat.i(92601);
        GlideOptions glideOptions = (GlideOptions) super.b(option, value);
        AppMethodBeat.o(92601);
        return glideOptions;
    }

    public GlideOptions decodeType(Class<?> cls) {
        AppMethodBeat.i(92607);
        GlideOptions glideOptions = (GlideOptions) super.b(cls);
        AppMethodBeat.o(92607);
        return glideOptions;
    }

    /**
     * CustomGlideModule sets its default PREFER_RGB_565 on its own RequestOptions, not through
     * this method.
     */
    public GlideOptions format(DecodeFormat decodeFormat) {
        AppMethodBeat.i(92625);
        GlideOptions glideOptions = (GlideOptions) super.b(decodeFormat);
        AppMethodBeat.o(92625);
        return glideOptions;
    }

    public GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
        AppMethodBeat.i(92629);
        GlideOptions glideOptions = (GlideOptions) super.b(downsampleStrategy);
        AppMethodBeat.o(92629);
        return glideOptions;
    }

    /**
     * Each no-argument method from here on calls the inherited method whose letter matches its
     * override; for example, q() calls dontAnimate, which calls super.q().
     */
    public GlideOptions dontAnimate() {
        AppMethodBeat.i(92639);
        GlideOptions glideOptions = (GlideOptions) super.q();
        AppMethodBeat.o(92639);
        return glideOptions;
    }

    public GlideOptions dontTransform() {
        AppMethodBeat.i(92644);
        GlideOptions glideOptions = (GlideOptions) super.p();
        AppMethodBeat.o(92644);
        return glideOptions;
    }

    public GlideOptions disallowHardwareConfig() {
        AppMethodBeat.i(92648);
        GlideOptions glideOptions = (GlideOptions) super.o();
        AppMethodBeat.o(92648);
        return glideOptions;
    }

    public GlideOptions fitCenter() {
        AppMethodBeat.i(92650);
        GlideOptions glideOptions = (GlideOptions) super.n();
        AppMethodBeat.o(92650);
        return glideOptions;
    }

    public GlideOptions circleCrop() {
        AppMethodBeat.i(92658);
        GlideOptions glideOptions = (GlideOptions) super.m();
        AppMethodBeat.o(92658);
        return glideOptions;
    }

    public GlideOptions centerCrop() {
        AppMethodBeat.i(92673);
        GlideOptions glideOptions = (GlideOptions) super.l();
        AppMethodBeat.o(92673);
        return glideOptions;
    }

    /**
     * The inherited b chosen here is the i_2 overload, which is separate from the c_2 overload
     * that transform uses.
     */
    public GlideOptions transformBitmap(i_2<Bitmap> bitmapTransformation) {
        AppMethodBeat.i(92680);
        GlideOptions glideOptions = (GlideOptions) super.b(bitmapTransformation);
        AppMethodBeat.o(92680);
        return glideOptions;
    }

    /**
     * The cast applies to the returned value; options itself may be any a_2.
     */
    public GlideOptions apply(a_2<?> options) {
        AppMethodBeat.i(92714);
        GlideOptions glideOptions = (GlideOptions) super.b(options);
        AppMethodBeat.o(92714);
        return glideOptions;
    }

    public GlideOptions lock() {
        AppMethodBeat.i(92718);
        GlideOptions glideOptions = (GlideOptions) super.k();
        AppMethodBeat.o(92718);
        return glideOptions;
    }

    /**
     * j() calls this method, and this method calls super.j() rather than j(), which would loop
     * back.
     */
    public GlideOptions optionalFitCenter() {
        AppMethodBeat.i(92724);
        GlideOptions glideOptions = (GlideOptions) super.j();
        AppMethodBeat.o(92724);
        return glideOptions;
    }
}
