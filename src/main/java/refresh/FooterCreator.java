/*
 * Makes a RefreshFooter for the layout passed as RefreshEvent, using the context.
 */
package refresh;

import android.content.Context;

public interface FooterCreator {
    RefreshFooter createFooter(Context context, RefreshEvent layout);
}
