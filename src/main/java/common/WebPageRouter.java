package common;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/** Opens a web page in the app's web container. */
public class WebPageRouter {

    public static void openWebPage(Context context, String title, String url) {
        ARouter.getInstance().build("/webpage/entry")
                .withString("title", title)
                .withString("url", url)
                .navigation(context);
    }
}
