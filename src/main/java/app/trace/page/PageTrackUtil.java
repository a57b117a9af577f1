/*
 * Helpers for page tracking on activities and fragments: deciding from the PageId and IgnorePage
 * annotations whether a page is tracked, reading its page id, tagging its root view with a page
 * name, and building a one-entry parameter map. The root view is the fragment's own view or the
 * first child of an activity's content frame, and both tag helpers find it the same way.
 */
package app.trace.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.IgnorePage;
import com.velvatra.tracker.annotation.PageId;

import java.util.HashMap;

import javax.annotation.Nullable;

import autotrack.AutoTrackerHelper;
import track.ResourceIds;

public class PageTrackUtil {

    /**
     * 此页面是否不需要统计
     */
    public static boolean shouldIgnore(Object component) {
        // A page is skipped when it is null, a fragment whose PageId is missing or empty, or an
        // activity annotated IgnorePage; IgnorePage on a fragment is not checked, and any other
        // object is kept.
        AppMethodBeat.i(110032);
        if (component == null) {
            AppMethodBeat.o(110032);
            return true;
        }
        if (isFragmentWithoutPageId(component)) {
            AppMethodBeat.o(110032);
            return true;
        }
        if (component instanceof Activity && component.getClass().getAnnotation(IgnorePage.class) != null) {
            AppMethodBeat.o(110032);
            return true;
        }
        AppMethodBeat.o(110032);
        return false;
    }

    public static boolean isFragmentWithoutPageId(Object fragment) {
        AppMethodBeat.i(110036);
        // Objects that are not fragments give false whatever their annotations.
        boolean isFragmentWithoutPageId = fragment instanceof Fragment && TextUtils.isEmpty(getPageId(fragment));
        AppMethodBeat.o(110036);
        return isFragmentWithoutPageId;
    }

    public static String getPageId(Object component) {
        AppMethodBeat.i(110043);
        // component must be non-null; a missing annotation gives an empty string, which
        // isFragmentWithoutPageId treats like an empty name.
        PageId page = component.getClass().getAnnotation(PageId.class);
        if (page == null) {
            AppMethodBeat.o(110043);
            return "";
        }
        String name = page.name();
        AppMethodBeat.o(110043);
        return name;
    }

    /**
     * 获取页面的根view
     */
    @Nullable
    private static View findRootView(Object page) {
        AppMethodBeat.i(110048);
        if (page == null) {
            AppMethodBeat.o(110048);
            return null;
        }
        View current = null;
        if (page instanceof Fragment) {
            // getView() is null until the fragment has created its view, so tagging before then
            // does nothing.
            current = ((Fragment) page).getView();
        }
        if (page instanceof Activity) {
            // Takes the first child of the content frame, which is null when no content has been
            // set yet.
            current = ((ViewGroup) ((Activity) page).findViewById(android.R.id.content)).getChildAt(0);
        }
        AppMethodBeat.o(110048);
        return current;
    }

    /**
     * 给页面根view设置页面名称
     */
    public static void bindPageTag(Object page) {
        AppMethodBeat.i(110050);
        View view = findRootView(page);
        if (view != null) {
            // The page name from AutoTrackerHelper is stored under the contentId tag key.
            view.setTag(ResourceIds.ViewIds.contentId, AutoTrackerHelper.getPageName(page));
        }
        AppMethodBeat.o(110050);
    }

    public static Boolean hasPageTag(Object page) {
        AppMethodBeat.i(110055);
        View current = findRootView(page);
        if (current != null) {
            // Checks the tag under titleId on the same root view; a missing root view counts as no
            // tag, so the result is never null.
            Boolean hasTag = (current.getTag(ResourceIds.ViewIds.titleId) != null);
            AppMethodBeat.o(110055);
            return hasTag;
        } else {
            Boolean hasTag = false;
            AppMethodBeat.o(110055);
            return hasTag;
        }
    }

    public static HashMap<String, String> buildPageParams(String key, String value) {
        AppMethodBeat.i(110056);
        HashMap<String, String> params = new HashMap<>();
        // An empty or null key gives an empty map, and a null or empty value is stored as an empty
        // string, so ("from", null) gives {from=""}.
        if (!TextUtils.isEmpty(key)) {
            params.put(key, TextUtils.isEmpty(value) ? "" : value);
        }
        AppMethodBeat.o(110056);
        return params;
    }

}
