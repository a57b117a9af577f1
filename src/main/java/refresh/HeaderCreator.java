/*
 * Makes a RefreshHeader for the layout passed as RefreshEvent, using the context.
 */
package refresh;

import android.content.Context;

public interface HeaderCreator {
    RefreshHeader createHeader(Context context, RefreshEvent layout);
}
