/*
 * Shows SVGA animations in a Doric view node. blend starts decoding from an asset name or a URL,
 * with this node as the completion listener, and records the playback options. onComplete puts the
 * decoded drawable in the view, plays it when autoPlay is set and reports its size to the
 * loadCallback function; onError calls that function with no arguments. startAnimation,
 * stopAnimation and pauseAnimation are exposed to JS on the UI thread.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.github.midatix.jscore.JSONBuilder;
import com.github.midatix.jscore.JSValue;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name="SVGAImage")
public class DoricSVGANode extends ViewNode<SVGAImageView> implements SVGAParser.ParseCompletion {
    /**
     * An empty value means no load callback is registered, and both onComplete and onError then
     * skip the call.
     */
    private String loadCallbackId = "";
    /**
     * Read when decoding completes, so the value set at that moment decides whether playback
     * starts; defaults to playing.
     */
    private boolean autoPlay = true;

    public DoricSVGANode(DoricContext context) {
        super(context);
    }

    @Override
    protected SVGAImageView build() {
        SVGAImageView view = new SVGAImageView(getContext());
        return view;
    }

    @Override
    protected void blend(SVGAImageView view, String property, JSValue value) {
        if ("imageLocal".equals(property)) {
            SVGAParser parser = new SVGAParser(getContext());
            parser.decodeFromAssets(value.asString().value(), this);
        } else if ("imageUrl".equals(property)) {
            if (value.isString()) {
                String imageUrl = value.asString().value();
                SVGAParser parser = new SVGAParser(getContext());
                try {
                    // A malformed URL is only logged, so neither onComplete nor onError runs for
                    // it and no load callback fires.
                    parser.decodeFromURL(new URL(imageUrl), this);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        } else if ("loadCallback".equals(property)) {
            loadCallbackId = value.asString().value();
        } else if ("autoPlay".equals(property)) {
            autoPlay = value.asBoolean().value();
        } else if ("scaleType".equals(property)) {
            int scaleType = value.asNumber().toInt();
            // 1 gives FIT_CENTER, 2 gives CENTER_CROP, and any other number gives FIT_XY.
            switch (scaleType) {
                case 1:
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                case 2:
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                default:
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } else if ("loops".equals(property)) {
            view.setLoops(value.asNumber().value().intValue());
        } else if ("clearsAfterStop".equals(property)) {
            view.setClearsAfterStop(value.asBoolean().value());
        } else {
            super.blend(view, property, value);
        }
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        // requestLayout lets the view be measured again for the new drawable's intrinsic size.
        SVGADrawable drawable = new SVGADrawable(videoItem);
        ((SVGAImageView) mView).setImageDrawable(drawable);
        ((SVGAImageView) mView).requestLayout();

        if (autoPlay) {
            startAnimation();
        }
        if (!TextUtils.isEmpty(loadCallbackId)) {
            // Width and height are the drawable's intrinsic pixel size, converted to dp by
            // DoricUtils.px2dp.
            callJSResponse(loadCallbackId, new JSONBuilder()
                    .put("width", DoricUtils.px2dp(drawable.getIntrinsicWidth()))
                    .put("height", DoricUtils.px2dp(drawable.getIntrinsicHeight()))
                    .toJSONObject());
        }
    }

    @Override
    public void onError() {
        if (!TextUtils.isEmpty(loadCallbackId)) {
            // Called with no arguments, so JS can tell a failure from a success, which carries
            // width and height.
            callJSResponse(loadCallbackId);
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void startAnimation() {
        ((SVGAImageView) mView).startAnimation();
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void stopAnimation() {
        ((SVGAImageView) mView).stopAnimation();
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void pauseAnimation() {
        ((SVGAImageView) mView).pauseAnimation();
    }
}
