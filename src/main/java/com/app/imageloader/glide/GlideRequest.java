/*
 * Wraps a Glide RequestBuilder so that load and option calls keep returning this subclass while
 * the superclass still does the work. Each override is a thin entry point that calls a matching
 * helper, mostly named after it plus Option (set, clone, decode, dontAnimate and dontTransform use
 * other names). The helper calls the superclass method and casts the result back to GlideRequest.
 * Both layers wrap their work in AppMethodBeat.i and AppMethodBeat.o calls with one number per
 * method, so one call passes through two such pairs. No fields are declared, so every setting
 * lives in the inherited builder state.
 */
package com.app.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;

/**
 * Request builder whose option methods all return this subclass, so calls can be chained.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Copies another builder's settings into a new builder with a different transcode class;
     * buildDownloadRequest uses it to derive a File-typed request from this one. Both constructors
     * have no access modifier, so only code in this package can create a GlideRequest directly.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts a new builder tied to a Glide instance, its request manager and a context, producing
     * results of transcodeClass.
     */
    GlideRequest(Glide glide, RequestManager requestManager,
                 Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    /**
     * Superclass hook for download-only requests; routing it through buildDownloadRequest means
     * the builder handed back is a GlideRequest of File rather than a plain RequestBuilder.
     */
    @Override
    protected RequestBuilder<File> getDownloadOnlyRequest() {
        AppMethodBeat.i(93250);
        GlideRequest<File> request = buildDownloadRequest();
        AppMethodBeat.o(93250);
        return request;
    }

    /**
     * The load overrides keep the superclass return type RequestBuilder, so a chain that starts
     * with load only sees RequestBuilder methods at compile time, even though the object is a
     * GlideRequest; load(Drawable) is the one overload declared to return GlideRequest.
     */
    @Override
    public RequestBuilder<TranscodeType> load(byte[] bytes) {
        AppMethodBeat.i(93256);
        GlideRequest<TranscodeType> request = loadBytesOption(bytes);
        AppMethodBeat.o(93256);
        return request;
    }

    @Override
    public RequestBuilder<TranscodeType> load(File file) {
        AppMethodBeat.i(93268);
        GlideRequest<TranscodeType> request = loadFileOption(file);
        AppMethodBeat.o(93268);
        return request;
    }

    /**
     * The boxed Integer parameter matches the superclass load(Integer) overload, and
     * loadResourceIdOption keeps that static type, so the resource-id path runs rather than
     * load(Object).
     */
    @Override
    public RequestBuilder<TranscodeType> load(Integer resourceId) {
        AppMethodBeat.i(93264);
        GlideRequest<TranscodeType> request = loadResourceIdOption(resourceId);
        AppMethodBeat.o(93264);
        return request;
    }

    /**
     * Java picks this overload only when the argument's static type matches none of the narrower
     * load methods, for example a String held in an Object variable, which then goes through the
     * generic model path.
     */
    @Override
    public RequestBuilder<TranscodeType> load(Object model) {
        AppMethodBeat.i(93294);
        GlideRequest<TranscodeType> request = loadModelOption(model);
        AppMethodBeat.o(93294);
        return request;
    }

    @Override
    public RequestBuilder<TranscodeType> load(String path) {
        AppMethodBeat.i(93274);
        GlideRequest<TranscodeType> request = loadStringOption(path);
        AppMethodBeat.o(93274);
        return request;
    }

    @Override
    public RequestBuilder<TranscodeType> load(Uri uri) {
        AppMethodBeat.i(93271);
        GlideRequest<TranscodeType> request = loadUriOption(uri);
        AppMethodBeat.o(93271);
        return request;
    }


    /**
     * Delegates to thumbnailOption, which hands builder to super.thumbnail(RequestBuilder).
     */
    @Override
    public RequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> builder) {
        AppMethodBeat.i(93310);
        GlideRequest<TranscodeType> request = thumbnailOption(builder);
        AppMethodBeat.o(93310);
        return request;
    }

    /**
     * The wildcard bound lets transition options written for any supertype of TranscodeType be
     * passed, and transitionOption forwards them unchanged.
     */
    @Override
    public RequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        AppMethodBeat.i(93323);
        GlideRequest<TranscodeType> request = transitionOption(transitionOptions);
        AppMethodBeat.o(93323);
        return request;
    }

    @CheckResult
    @Override
    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        AppMethodBeat.i(93314);
        GlideRequest<TranscodeType> request = listenerOption(requestListener);
        AppMethodBeat.o(93314);
        return request;
    }

    /**
     * Goes to addListenerOption and from there to super.addListener. listener goes to
     * listenerOption and super.listener instead, so the two are not interchangeable.
     */
    @Override
    public RequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        AppMethodBeat.i(93320);
        GlideRequest<TranscodeType> request = addListenerOption(requestListener);
        AppMethodBeat.o(93320);
        return request;
    }

    /**
     * Merges the given options through applyOption; here the result is typed as RequestBuilder,
     * while applyOption itself returns GlideRequest.
     */
    @Override
    public RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        AppMethodBeat.i(93329);
        GlideRequest<TranscodeType> request = applyOption(requestOptions);
        AppMethodBeat.o(93329);
        return request;
    }

    /**
     * Declared to return GlideRequest, unlike the other load overloads, so code that chains after
     * load(Drawable) keeps access to the GlideRequest-typed option methods without a cast.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(Drawable drawable) {
        AppMethodBeat.i(93282);
        GlideRequest<TranscodeType> request = loadDrawableOption(drawable);
        AppMethodBeat.o(93282);
        return request;
    }

    /**
     * Narrows clone to return GlideRequest and routes it to duplicateOption, whose cast only
     * succeeds if the superclass clone keeps this object's runtime class.
     */
    @Override
    public GlideRequest<TranscodeType> clone() {
        AppMethodBeat.i(93463);
        GlideRequest<TranscodeType> request = duplicateOption();
        AppMethodBeat.o(93463);
        return request;
    }

    /**
     * From here on, each public option override returns GlideRequest, so these calls can be
     * chained one after another in any order without casts.
     */
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        AppMethodBeat.i(93510);
        GlideRequest<TranscodeType> request = sizeMultiplierOption(sizeMultiplier);
        AppMethodBeat.o(93510);
        return request;
    }

    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        AppMethodBeat.i(93507);
        GlideRequest<TranscodeType> request = skipMemoryCacheOption(skipMemoryCache);
        AppMethodBeat.o(93507);
        return request;
    }

    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        AppMethodBeat.i(93504);
        GlideRequest<TranscodeType> request = diskCacheStrategyOption(strategy);
        AppMethodBeat.o(93504);
        return request;
    }

    @Override
    public GlideRequest<TranscodeType> priority(Priority priority) {
        AppMethodBeat.i(93501);
        GlideRequest<TranscodeType> request = priorityOption(priority);
        AppMethodBeat.o(93501);
        return request;
    }

    /**
     * The Drawable and resource-id forms of placeholder go to helpers with different names,
     * placeholderOption and placeholderIdOption, so the variant is picked by name rather than by
     * overload.
     */
    @Override
    public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        AppMethodBeat.i(93498);
        GlideRequest<TranscodeType> request = placeholderOption(drawable);
        AppMethodBeat.o(93498);
        return request;
    }

    @Override
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        AppMethodBeat.i(93483);
        GlideRequest<TranscodeType> request = errorOption(drawable);
        AppMethodBeat.o(93483);
        return request;
    }

    @Override
    public GlideRequest<TranscodeType> placeholder(int resourceId) {
        AppMethodBeat.i(93470);
        GlideRequest<TranscodeType> request = placeholderIdOption(resourceId);
        AppMethodBeat.o(93470);
        return request;
    }

    @Override
    public GlideRequest<TranscodeType> fallback(int resourceId) {
        AppMethodBeat.i(93495);
        GlideRequest<TranscodeType> request = fallbackIdOption(resourceId);
        AppMethodBeat.o(93495);
        return request;
    }

    /**
     * The int form of error goes to errorIdOption, and the Drawable form above goes to
     * errorOption.
     */
    @Override
    public GlideRequest<TranscodeType> error(int resourceId) {
        AppMethodBeat.i(93481);
        GlideRequest<TranscodeType> request = errorIdOption(resourceId);
        AppMethodBeat.o(93481);
        return request;
    }

    /**
     * Forwards through onlyRetrieveFromCacheOption to super.onlyRetrieveFromCache. The parameter is a
     * primitive, so it cannot be null.
     */
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        AppMethodBeat.i(93475);
        GlideRequest<TranscodeType> request = onlyRetrieveFromCacheOption(onlyRetrieveFromCache);
        AppMethodBeat.o(93475);
        return request;
    }

    /**
     * Width and height are passed on unchanged through overrideOption, and this class does no
     * range check, so any validation of the values is left to the superclass.
     */
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        AppMethodBeat.i(93473);
        GlideRequest<TranscodeType> request = overrideOption(width, height);
        AppMethodBeat.o(93473);
        return request;
    }

    @Override
    public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y y) {
        AppMethodBeat.i(93457);
        GlideRequest<TranscodeType> request = setParameter(option, y);
        AppMethodBeat.o(93457);
        return request;
    }

    @Override
    public GlideRequest<TranscodeType> signature(Key signature) {
        AppMethodBeat.i(93466);
        GlideRequest<TranscodeType> request = signatureOption(signature);
        AppMethodBeat.o(93466);
        return request;
    }

    /**
     * decode is routed to resourceClassOption, which is the name to search for when tracing this
     * call.
     */
    @Override
    public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
        AppMethodBeat.i(93454);
        GlideRequest<TranscodeType> request = resourceClassOption(resourceClass);
        AppMethodBeat.o(93454);
        return request;
    }

    @Override
    public GlideRequest<TranscodeType> format(DecodeFormat format) {
        AppMethodBeat.i(93438);
        GlideRequest<TranscodeType> request = formatOption(format);
        AppMethodBeat.o(93438);
        return request;
    }

    @Override
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
        AppMethodBeat.i(93432);
        GlideRequest<TranscodeType> request = downsampleOption(strategy);
        AppMethodBeat.o(93432);
        return request;
    }


    /**
     * dontAnimate is routed to noAnimationOption and dontTransform to noTransformOption; neither
     * takes arguments, and each only changes the inherited options.
     */
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        AppMethodBeat.i(93425);
        GlideRequest<TranscodeType> request = noAnimationOption();
        AppMethodBeat.o(93425);
        return request;
    }

    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        AppMethodBeat.i(93421);
        GlideRequest<TranscodeType> request = noTransformOption();
        AppMethodBeat.o(93421);
        return request;
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> circleCrop() {
        AppMethodBeat.i(93420);
        GlideRequest<TranscodeType> request = circleCropOption();
        AppMethodBeat.o(93420);
        return request;
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> centerInside() {
        AppMethodBeat.i(93416);
        GlideRequest<TranscodeType> request = centerInsideOption();
        AppMethodBeat.o(93416);
        return request;
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> fitCenter() {
        AppMethodBeat.i(93413);
        GlideRequest<TranscodeType> request = fitCenterOption();
        AppMethodBeat.o(93413);
        return request;
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        AppMethodBeat.i(93405);
        GlideRequest<TranscodeType> request = centerCropOption();
        AppMethodBeat.o(93405);
        return request;
    }


    @Override
    @NonNull
    @SuppressWarnings("nullness")
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        AppMethodBeat.i(93403);
        GlideRequest<TranscodeType> request = transformOption(transformation);
        AppMethodBeat.o(93403);
        return request;
    }

    /**
     * Copies this builder into a File-typed GlideRequest first, so the settings made so far carry
     * over, and then applies DOWNLOAD_ONLY_OPTIONS, a constant inherited from the superclass, on
     * top of them. Reversing the steps would lose the download options, because the copy is taken
     * from this builder.
     */
    protected GlideRequest<File> buildDownloadRequest() {
        AppMethodBeat.i(92972);
        GlideRequest<File> request = new GlideRequest<>(File.class, this).applyOption(DOWNLOAD_ONLY_OPTIONS);
        AppMethodBeat.o(92972);
        return request;
    }

    /**
     * Every helper below follows this pattern: call the superclass method, then cast its
     * RequestBuilder result back to GlideRequest. The cast holds as long as the superclass returns
     * this builder or a copy of it; a result of any other class would throw ClassCastException
     * here.
     */
    public GlideRequest<TranscodeType> sizeMultiplierOption(float sizeMultiplier) {
        AppMethodBeat.i(92979);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
        AppMethodBeat.o(92979);
        return request;
    }

    public GlideRequest<TranscodeType> skipMemoryCacheOption(boolean skipMemoryCache) {
        AppMethodBeat.i(92991);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
        AppMethodBeat.o(92991);
        return request;
    }

    public GlideRequest<TranscodeType> diskCacheStrategyOption(DiskCacheStrategy strategy) {
        AppMethodBeat.i(92999);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
        AppMethodBeat.o(92999);
        return request;
    }

    public GlideRequest<TranscodeType> priorityOption(Priority priority) {
        AppMethodBeat.i(93006);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.priority(priority);
        AppMethodBeat.o(93006);
        return request;
    }

    public GlideRequest<TranscodeType> placeholderOption(Drawable drawable) {
        AppMethodBeat.i(93010);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.placeholder(drawable);
        AppMethodBeat.o(93010);
        return request;
    }

    /**
     * The int argument selects super.placeholder(int), the resource-id overload, while
     * placeholderOption passes a Drawable to the other overload.
     */
    public GlideRequest<TranscodeType> placeholderIdOption(int placeholderId) {
        AppMethodBeat.i(93053);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.placeholder(placeholderId);
        AppMethodBeat.o(93053);
        return request;
    }

    public GlideRequest<TranscodeType> fallbackIdOption(int fallbackId) {
        AppMethodBeat.i(93014);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.fallback(fallbackId);
        AppMethodBeat.o(93014);
        return request;
    }


    /**
     * The static type Drawable selects super.error(Drawable); errorIdOption reaches
     * super.error(int) with a resource id instead.
     */
    public GlideRequest<TranscodeType> errorOption(Drawable errorDrawable) {
        AppMethodBeat.i(93028);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.error(errorDrawable);
        AppMethodBeat.o(93028);
        return request;
    }

    public GlideRequest<TranscodeType> errorIdOption(int errorId) {
        AppMethodBeat.i(93035);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.error(errorId);
        AppMethodBeat.o(93035);
        return request;
    }

    public GlideRequest<TranscodeType> onlyRetrieveFromCacheOption(boolean onlyRetrieveFromCache) {
        AppMethodBeat.i(93043);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
        AppMethodBeat.o(93043);
        return request;
    }

    public GlideRequest<TranscodeType> overrideOption(int width, int height) {
        AppMethodBeat.i(93050);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.override(width, height);
        AppMethodBeat.o(93050);
        return request;
    }

    public GlideRequest<TranscodeType> signatureOption(Key signature) {
        AppMethodBeat.i(93057);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.signature(signature);
        AppMethodBeat.o(93057);
        return request;
    }

    /**
     * The type parameter Y ties the option to its value, so the compiler rejects a value whose
     * type does not match the option's declared type.
     */
    public <Y> GlideRequest<TranscodeType> setParameter(Option<Y> option, @NonNull Y y) {
        AppMethodBeat.i(93062);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.set(option, y);
        AppMethodBeat.o(93062);
        return request;
    }

    /**
     * resourceClass is a separate type from TranscodeType, which stays fixed for this builder
     * whatever class is passed here.
     */
    public GlideRequest<TranscodeType> resourceClassOption(Class<?> resourceClass) {
        AppMethodBeat.i(93068);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.decode(resourceClass);
        AppMethodBeat.o(93068);
        return request;
    }

    public GlideRequest<TranscodeType> formatOption(DecodeFormat format) {
        AppMethodBeat.i(93087);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.format(format);
        AppMethodBeat.o(93087);
        return request;
    }

    public GlideRequest<TranscodeType> downsampleOption(DownsampleStrategy strategy) {
        AppMethodBeat.i(93090);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.downsample(strategy);
        AppMethodBeat.o(93090);
        return request;
    }

    public GlideRequest<TranscodeType> noAnimationOption() {
        AppMethodBeat.i(93099);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.dontAnimate();
        AppMethodBeat.o(93099);
        return request;
    }

    public GlideRequest<TranscodeType> noTransformOption() {
        AppMethodBeat.i(93100);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.dontTransform();
        AppMethodBeat.o(93100);
        return request;
    }

    public GlideRequest<TranscodeType> circleCropOption() {
        AppMethodBeat.i(93102);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.circleCrop();
        AppMethodBeat.o(93102);
        return request;
    }

    public GlideRequest<TranscodeType> centerInsideOption() {
        AppMethodBeat.i(93106);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.centerInside();
        AppMethodBeat.o(93106);
        return request;
    }

    public GlideRequest<TranscodeType> fitCenterOption() {
        AppMethodBeat.i(93110);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.fitCenter();
        AppMethodBeat.o(93110);
        return request;
    }

    public GlideRequest<TranscodeType> centerCropOption() {
        AppMethodBeat.i(93122);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.centerCrop();
        AppMethodBeat.o(93122);
        return request;
    }

    public GlideRequest<TranscodeType> transformOption(@NonNull Transformation<Bitmap> transformation) {
        AppMethodBeat.i(93125);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.transform(transformation);
        AppMethodBeat.o(93125);
        return request;
    }

    /**
     * Shared by apply and buildDownloadRequest, so a change here affects both.
     */
    public GlideRequest<TranscodeType> applyOption(@NonNull BaseRequestOptions<?> requestOptions) {
        AppMethodBeat.i(93153);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.apply(requestOptions);
        AppMethodBeat.o(93153);
        return request;
    }

    /**
     * Used only by transition, which exposes the same bound but returns RequestBuilder.
     */
    public GlideRequest<TranscodeType> transitionOption(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        AppMethodBeat.i(93159);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.transition(transitionOptions);
        AppMethodBeat.o(93159);
        return request;
    }

    /**
     * Called from addListener; listenerOption calls super.listener instead, which replaces the
     * listeners already set rather than adding one, so code that wants to keep earlier listeners
     * should come through here.
     */
    public GlideRequest<TranscodeType> addListenerOption(RequestListener<TranscodeType> requestListener) {
        AppMethodBeat.i(93167);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.addListener(requestListener);
        AppMethodBeat.o(93167);
        return request;
    }

    /**
     * Replaces any listeners set earlier on this builder rather than appending to them, which is
     * the difference from addListenerOption.
     */
    public GlideRequest<TranscodeType> listenerOption(RequestListener<TranscodeType> requestListener) {
        AppMethodBeat.i(93173);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.listener(requestListener);
        AppMethodBeat.o(93173);
        return request;
    }

    /**
     * The thumbnail builder must have the same TranscodeType as this request, so the compiler
     * rejects a thumbnail that produces a different result type.
     */
    public GlideRequest<TranscodeType> thumbnailOption(RequestBuilder<TranscodeType> thumbnailRequest) {
        AppMethodBeat.i(93178);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
        AppMethodBeat.o(93178);
        return request;
    }

    /**
     * In each load helper, the static type of model decides which superclass load overload runs:
     * Object here reaches super.load(Object), while the helpers below keep Drawable, String, Uri,
     * File, Integer and byte[], so the matching narrower overloads are chosen. Changing any of
     * those parameters to Object would send that model through this generic path.
     */
    public GlideRequest<TranscodeType> loadModelOption(Object model) {
        AppMethodBeat.i(93196);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(model);
        AppMethodBeat.o(93196);
        return request;
    }

    public GlideRequest<TranscodeType> loadDrawableOption(Drawable model) {
        AppMethodBeat.i(93205);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(model);
        AppMethodBeat.o(93205);
        return request;
    }


    public GlideRequest<TranscodeType> loadStringOption(String model) {
        AppMethodBeat.i(93214);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(model);
        AppMethodBeat.o(93214);
        return request;
    }

    public GlideRequest<TranscodeType> loadUriOption(Uri model) {
        AppMethodBeat.i(93220);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(model);
        AppMethodBeat.o(93220);
        return request;
    }

    public GlideRequest<TranscodeType> loadFileOption(File model) {
        AppMethodBeat.i(93224);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(model);
        AppMethodBeat.o(93224);
        return request;
    }

    /**
     * The parameter is Integer rather than int, which keeps the call on super.load(Integer) and
     * lets the load(Integer) override pass its boxed value through without unboxing.
     */
    public GlideRequest<TranscodeType> loadResourceIdOption(Integer model) {
        AppMethodBeat.i(93228);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(model);
        AppMethodBeat.o(93228);
        return request;
    }

    public GlideRequest<TranscodeType> loadBytesOption(byte[] model) {
        AppMethodBeat.i(93243);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(model);
        AppMethodBeat.o(93243);
        return request;
    }

    /**
     * Calls super.clone() rather than clone(), because clone() in this class routes here.
     * An unqualified call would recurse until the stack overflows.
     */
    public GlideRequest<TranscodeType> duplicateOption() {
        AppMethodBeat.i(93245);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.clone();
        AppMethodBeat.o(93245);
        return request;
    }
}
