/*
 * Handles page navigation requested from Doric JavaScript. open sends a scheme through ARouter, or
 * through an ACTION_VIEW Intent when config sets arouter to false, and turns web addresses into
 * the app's webpage route first. openAsDialog builds the dialog container route as a
 * DialogFragment and shows it on the hosting FragmentActivity. pop and popSelfThenOpen use the
 * context's navigator. Each public method runs on the UI thread and settles the promise with
 * resolve or reject.
 */
package com.velvatra.doric.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.navigator.IDoricNavigator;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "router")
public class DoricRouterPlugin extends DoricJavaPlugin {
    /**
     * The counter makes each dialog fragment tag unique per plugin instance ("briralio_dialog0",
     * "briralio_dialog1", ...), so dialogs shown one after another never share a tag.
     */
    private int index = 0;

    public DoricRouterPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void open(JSObject param, DoricPromise promise) {
        String scheme = param.getProperty("scheme").asString().value();
        // Any scheme beginning with http, so both http and https, is URL-encoded into the url
        // query parameter of the app's webpage route. That route is then opened like any other
        // scheme.
        if (scheme.startsWith("http")) {
            scheme = "exampleapp://webpage/push?url=" + Uri.encode(scheme);
        }

        JSValue config = param.getProperty("config");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(scheme);
        // extra and arouter apply only when config is an object; arouter defaults to true when it
        // is absent or not a boolean.
        if (config.isObject()) {
            JSValue extraObj = config.asObject().getProperty("extra");
            String extra = "";
            if (extraObj.isString()) {
                extra = extraObj.asString().value();
                // The extra query parameter lands only on the Intent's URI. The ARouter path
                // builds from the plain scheme and passes extra as a string argument instead.
                uri = uri.buildUpon().appendQueryParameter("extra", extra).build();
            }

            JSValue arouterObj = config.asObject().getProperty("arouter");
            boolean arouter = true;
            if (arouterObj.isBoolean()) {
                arouter = arouterObj.asBoolean().value();
            }

            intent.setData(uri);
            try {
                if (arouter) {
                    ARouter.getInstance().build(scheme).withString("extra", extra).navigation();
                } else {
                    getDoricContext().getContext().startActivity(intent);
                }
                promise.resolve();
            } catch (Exception e) {
                e.printStackTrace();
                promise.reject(new JavaValue(e.getLocalizedMessage()));
            }
        } else {
            // Without a config object, the scheme goes to ARouter with no extra.
            try {
                ARouter.getInstance().build(scheme).navigation();
                promise.resolve();
            } catch (Exception e) {
                e.printStackTrace();
                promise.reject(new JavaValue(e.getLocalizedMessage()));
            }
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void openAsDialog(JSObject param, DoricPromise promise) {
        // Showing a DialogFragment needs a FragmentActivity's support fragment manager, so any
        // other host is rejected up front.
        Activity activity = YPPDoricUtility.unwrap(getDoricContext().getContext());
        if (!(activity instanceof FragmentActivity)) {
            promise.reject(new JavaValue("context is not FragmentActivity"));
            return;
        }
        String scheme = param.getProperty("scheme").asString().value();
        JSValue config = param.getProperty("config");

        Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        // Only schemes whose path equals the dialog container path are accepted; their source,
        // bundle and alias query values are forwarded below.
        if (!"/briralio/container/dialog".equals(path)) {
            promise.reject(new JavaValue("error scheme"));
            return;
        }
        String extra = "";
        if (config.isObject()) {
            JSValue extraObj = config.asObject().getProperty("extra");
            if (extraObj.isString()) {
                extra = extraObj.asString().value();
            }
        }
        // getQueryParameter returns null for an absent parameter, and that null is passed on to
        // the route.
        String source = uri.getQueryParameter("source");
        String bundle = uri.getQueryParameter("bundle");
        String alias = uri.getQueryParameter("alias");

        DialogFragment dialog = (DialogFragment) ARouter.getInstance()
                .build(path)
                .withString("source", source)
                .withString("bundle", bundle)
                .withString("alias", alias)
                .withString("extra", extra)
                .navigation();
        // A null result from navigation is reported as an error naming the scheme.
        if (dialog != null) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "briralio_dialog" + (index++));
            promise.resolve();
        } else {
            promise.reject(new JavaValue("error scheme : " + scheme));
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void pop(JSObject param, DoricPromise promise) {
        pop(promise);
    }

    /**
     * Rejects when the context has no navigator.
     */
    private void pop(DoricPromise promise) {
        IDoricNavigator navigator = getDoricContext().getDoricNavigator();
        if (navigator != null) {
            navigator.pop();
            promise.resolve();
        } else {
            promise.reject(new JavaValue("Navigator not implemented"));
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void popSelfThenOpen(JSObject param, DoricPromise promise) {
        // The current page is popped before the scheme is checked, so the pop still happens when
        // the promise is then rejected for an empty or non-string scheme.
        IDoricNavigator navigator = getDoricContext().getDoricNavigator();
        if (navigator != null) {
            navigator.pop();
        }
        JSValue schemeJs = param.getProperty("scheme");
        if (schemeJs.isString()) {
            String scheme = schemeJs.asString().value();
            if (!TextUtils.isEmpty(scheme)) {
                ARouter.getInstance()
                        .build(scheme).navigation();
                promise.resolve();
            } else {
                promise.reject(new JavaValue("scheme is empty"));
            }
        } else {
            promise.reject(new JavaValue("scheme is not string"));
        }
    }
}
