/*
 * Hosts a web page in an H5ActivityDelegate after turning the launch extras into one "url" entry
 * plus any parameters parsed from the address. onCreate reads the extras, merges the parsed values
 * into them, writes them back to the intent, and only then attaches the delegate. If the resulting
 * url is empty, it shows a toast and finishes instead. getLayoutId returns 0 and setContentView
 * ignores 0, so no layout is set through that id. Activity results and back presses go to the
 * delegate. Traced methods wrap their body in AppMethodBeat.i and .o with one id, closing it
 * before every early return.
 */
package com.bx.h5;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.bx.core.base.BaseActivity;
import com.bx.core.utils.ReleaseUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5ActivityDelegate;
import com.velvatra.android.h5container.util.H5UrlParser;
import com.velvatra.android.h5container.widget.BridgeProvider;
import com.velvatra.tracker.annotation.PageId;
import h5res.R;
import app.toast.LuxToast;
import track.Tracker;

@PageId(name = "page_H5url")
public class MtH5Activity extends BaseActivity implements BridgeProvider
{

    /**
     * Null until onCreate has a non-empty url, and stays null when the page finishes early, which
     * is why the later callbacks check it.
     */
    private com.velvatra.android.h5container.H5ActivityDelegate h5Container;
    private String pageId;

    /**
     * Public so other code can set it; while true, back presses are swallowed and reported to the
     * page as a "touchDisableSwipeBack" event.
     */
    public boolean swipeBackDisabled = false;

    @Override  protected int getLayoutId()
    {
        return 0;
    }

    @Override  protected boolean useImmersiveStatusBar()
    {
        return true;
    }

    @Override  protected boolean needToolbar()
    {
        return false;
    }


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        AppMethodBeat.i(85159);
        // Applied before super.onCreate so the theme is already in place while the base class sets
        // itself up.
        setTheme(R.style.H5Theme);
        super.onCreate(savedInstanceState);

        // getExtras returns null when the intent carries none; a fresh Bundle is used then so the
        // parsing below never meets null.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {

            // 横屏展示
            if (extras.getInt("0") == 1)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        } else
        {
            extras = new Bundle();
        }

        // Parse failures are only printed; startup goes on with whatever was merged into extras
        // before the exception.
        try
        {
            // When this key holds an address it takes precedence, and "url" and "link_url" are not
            // consulted.
            String rawUrl = extras.getString("NTeRQWvye18AkPd6G");

            if (!TextUtils.isEmpty(rawUrl))
            {
                // The prefix test is case-sensitive and also matches "https", so an address
                // starting "HTTP:" goes to the scheme parser.
                if (rawUrl.startsWith("http"))
                {
                    // putAll overwrites existing extras that share a key with a parsed value.
                    extras.putAll(H5UrlParser.parseHttpUrl(rawUrl));
                } else
                {
                    extras.putAll(H5UrlParser.parseSchemeUrl(rawUrl));
                }
            } else
            {
                String url = extras.getString("url");

                // 兼容以link_url传入的地址
                if (TextUtils.isEmpty(url))
                {
                    // Only read when "url" is empty; a non-empty value is copied under "url" so
                    // the rest of the method reads a single key.
                    url = extras.getString("link_url");
                    if (!TextUtils.isEmpty(url))
                    {
                        extras.putString("url", url);
                    }
                }

                // 非http地址, 解析其中的参数
                if (url != null && !url.startsWith("http"))
                {
                    // Scheme addresses carry their parameters in the address, so they are merged
                    // into extras; http addresses are left as given.
                    extras.putAll(H5UrlParser.parseSchemeUrl(url));
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Writes the merged bundle back so later reads of getIntent see the parsed values.
        getIntent().putExtras(extras);

        String url = extras.getString("url");

        // Read again after parsing, since the parsers may have set or replaced "url".
        if (TextUtils.isEmpty(url))
        {
            LuxToast.showIconFontResOnly(R.string.h5_url_empty);
            finish();
            AppMethodBeat.o(85159);
            return;
        }

        // The page name is the prefix followed directly by the address with no separator, e.g. url
        // "a/b" gives "page_H5urla/b".
        this.pageId = "page_H5url" + url;
        Tracker.setPageName(this, pageId);

        // Created only once a url is confirmed, and attached with the same savedInstanceState the
        // activity received.
        h5Container = new com.velvatra.android.h5container.H5ActivityDelegate();
        h5Container.attach(this, savedInstanceState);
        AppMethodBeat.o(85159);
    }

    @Override public void setContentView(int layoutResID)
    {
        AppMethodBeat.i(85165);

        // 忽略空布局
        if (layoutResID == 0)
        {
            // A 0 id, the value getLayoutId returns, is skipped instead of being passed to the
            // framework.
            AppMethodBeat.o(85165);
            return;
        }

        super.setContentView(layoutResID);
        AppMethodBeat.o(85165);
    }

    /**
     * Returns the delegate for BridgeProvider, or null if onCreate finished early.
     */
    @Override public com.velvatra.android.h5container.H5ActivityDelegate getBridge()
    {
        return h5Container;
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AppMethodBeat.i(85173);
        super.onActivityResult(requestCode, resultCode, data);
        if (this.h5Container != null)
        {
            // Forwarded after the base class has seen the result, and only when the delegate
            // exists.
            this.h5Container.forwardActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(85173);
    }

    @Override public void onBackPressed()
    {
        AppMethodBeat.i(85184);
        if (swipeBackDisabled)
        {
            if (h5Container != null && h5Container.getBridge() != null)
            {
                // The page gets the event with an empty payload; the system back action is not
                // performed.
                h5Container.getBridge().onEvent("touchDisableSwipeBack", "");
            }

            AppMethodBeat.o(85184);
            return;
        }

        // The delegate gets the press first; only if it reports it unhandled does the activity
        // fall back to the default back behaviour.
        if (this.h5Container != null && this.h5Container.handleBackPressed())
        {
            AppMethodBeat.o(85184);
            return;
        }

        super.onBackPressed();
        AppMethodBeat.o(85184);
    }

    @Override protected void onDestroy()
    {
        AppMethodBeat.i(85188);
        super.onDestroy();
        // Called on every destroy, including after an early finish in onCreate.
        ReleaseUtils.release();
        AppMethodBeat.o(85188);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
