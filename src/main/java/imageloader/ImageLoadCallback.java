/*
 * Adapts Glide's raw RequestListener into a bitmap-typed hook. onResourceReady casts the resource
 * to Bitmap and hands it to onBitmapReady for subclasses to override. Both defaults return true,
 * which tells Glide the event is handled, so the target is not given the resource or the error
 * itself.
 */
package imageloader;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadCallback implements RequestListener {

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast requires a bitmap request, which loadWithOptionsAndCallback ensures through
        // asBitmap.
        return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
    }

    public boolean onBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return true;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return true;
    }
}
