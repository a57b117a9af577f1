/*
 * A Glide request manager whose request builders are all GlideRequest instances, so callers get
 * GlideRequest's typed options without casting. The as() method is the one place a builder is
 * made. asBitmap and asDrawable go through RequestManager, which builds with as(), so their casts
 * hold, and each load overload starts from asDrawable().
 */
package com.app.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * The RequestManager that GlideApp hands out: every request it starts is a GlideRequest.
 * Glide builds it through the factory of com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
public class GlideRequests extends RequestManager {

    /**
     * Each argument passes straight to RequestManager, which uses the lifecycle to pause and
     * resume this manager's requests along with their owner.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Passes this manager as the request's owner, together with the glide and context fields
        // inherited from RequestManager.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The cast holds because RequestManager builds this builder through the as() above.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(String string) {
        // Uses Glide's drawable decoding; the cast rests on the builder from asDrawable() being a
        // GlideRequest.
        return (GlideRequest<Drawable>) asDrawable().load(string);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(Drawable drawable) {
        // No cast is needed here, since this compiles only if GlideRequest's load(Drawable)
        // already returns GlideRequest<Drawable>.
        return asDrawable().load(drawable);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(Integer resourceId) {
        return (GlideRequest<Drawable>) asDrawable().load(resourceId);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(File file) {
        return (GlideRequest<Drawable>) asDrawable().load(file);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest<Drawable>) asDrawable().load(uri);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(Object model) {
        // Any other model type goes to Glide's generic load, which picks a loader from the
        // registry by the model's class.
        return (GlideRequest<Drawable>) asDrawable().load(model);
    }
}
