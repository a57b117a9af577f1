package imagepicker.filter;

import android.content.Context;

import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.utils.IncapableCause;

public abstract class SelectionChecker {

    /**
     * @return which status it is disabled in.
     */
    abstract public IncapableCause checkSelectable(Context context, AlbumItem item);

}
