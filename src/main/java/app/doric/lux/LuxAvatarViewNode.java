/*
 * Backs the JS view type LuxAvatarView with a LuxAvatarView widget. build creates the widget with
 * centre-crop scaling, a rectangular shape and a default animation listener. blend then applies JS
 * properties: it handles placeHolder itself and routes every other property through applyProperty,
 * which loads images from a URL, a drawable resource name or an asset path and sets border,
 * corners, shape, fade, scaling and looping. registerPlayListener swaps in a listener that reports
 * start and end to a JS promise, and reset clears the widget and drops the listener field.
 */
package app.doric.lux;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.velvatra.lux.widget.LuxAvatarView;
import com.elralix.ui.widget.yppmageview.ImageAnimationListener;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricLog;
import pub.doric.utils.DoricUtils;

@DoricPlugin(name = "LuxAvatarView")
public class LuxAvatarViewNode extends ViewNode {
    /**
     * Drawable resource name from the placeHolder property; it is lowercased only at lookup time.
     */
    private String placeHolder;
    /**
     * Set from the onAnimationEnd property and called by the default listener when an animation
     * ends.
     */
    private String onAnimationEndCallback;
    /**
     * The listener last given to the view; registerPlayListener replaces it and reset sets it to
     * null.
     */
    private ImageAnimationListener imageListener = null;

    public LuxAvatarViewNode(DoricContext context) {
        super(context);
    }

    @Override
    protected void blend(View view, String name, JSValue value) {
        AppMethodBeat.i(15915);
        applyProperty((LuxAvatarView) view, name, value);
        AppMethodBeat.o(15915);
    }

    @Override
    protected View build() {
        AppMethodBeat.i(15918);
        LuxAvatarView view = createAvatarView();
        AppMethodBeat.o(15918);
        return view;
    }

    protected LuxAvatarView createAvatarView(){
        AppMethodBeat.i(15755);
        LuxAvatarView view = new LuxAvatarView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.asRect();
        // The listener reads onAnimationEndCallback when onEnd fires, not when it is created, so
        // the onAnimationEnd property can be set after build.
        imageListener = new ImageAnimationListener() {
            @Override
            public void onStart(Drawable drawable) {
                AppMethodBeat.i(15674);
                super.onStart(drawable);
                AppMethodBeat.o(15674);
            }

            @Override
            public void onEnd(Drawable drawable) {
                AppMethodBeat.i(15686);
                super.onEnd(drawable);
                if (!TextUtils.isEmpty(onAnimationEndCallback)) {
                    callJSResponse(onAnimationEndCallback);
                }
                AppMethodBeat.o(15686);
            }
        };
        view.setAnimationListener(imageListener);
        AppMethodBeat.o(15755);
        return view;
    }
    @Override
    public void blend(JSObject obj) {
        AppMethodBeat.i(15774);
        if (obj != null) {
            // placeHolder is applied here, before super.blend, so the placeholder drawable is
            // already on the view when the other properties are blended.
            JSValue jsPlaceHolder = obj.getProperty("placeHolder");
            if (jsPlaceHolder.isString()) {
                placeHolder = jsPlaceHolder.asString().value();
                ((LuxAvatarView) mView).setPlaceholder(createPlaceHolderDrawable());
            }
        }
        super.blend(obj);
        AppMethodBeat.o(15774);
    }

    /**
     * Resolves the placeholder name to a drawable. An empty or null name gives null, and an
     * unknown name logs an error and gives a plain gray ColorDrawable. Example: placeHolder
     * Avatar_Default is looked up as avatar_default among this package's drawables.
     */
    private Drawable createPlaceHolderDrawable() {
        AppMethodBeat.i(15806);
        if(!TextUtils.isEmpty(placeHolder)){
            int rid = getContext().getResources().getIdentifier(placeHolder.toLowerCase(), "drawable", getContext().getPackageName());
            // getIdentifier returns 0 when no resource matches, so rid > 0 means a real drawable
            // was found.
            if (rid > 0) {
                Drawable drawable = getContext().getResources().getDrawable(rid);
                AppMethodBeat.o(15806);
                return drawable;
            } else {
                DoricLog.e("LuxAvatarView: Cannot find PlaceHolder Drawable for " + placeHolder);
                ColorDrawable drawable = new ColorDrawable(Color.GRAY);
                AppMethodBeat.o(15806);
                return drawable;
            }
        }
        AppMethodBeat.o(15806);
        return null;
    }

    protected void applyProperty(LuxAvatarView view, String name, JSValue value){
        AppMethodBeat.i(15895);
        switch (name) {
            case "imageUrl":
                if(!value.isString()){
                    break;
                }
                view.load(value.asString().value());
                break;
            case "imageRes":
                if(!value.isString()){
                    break;
                }
                // As with the placeholder, the name is lowercased; unknown names give rid 0 and
                // nothing is loaded.
                int rid = getContext().getResources().getIdentifier(value.asString().value().toLowerCase(), "drawable", getDoricContext().getContext().getPackageName());
                if(rid > 0){
                    view.loadResource(Integer.valueOf(rid));
                }
                break;
            case "imagePath":
                if(!value.isString()){
                    break;
                }
                // Paths are relative to the assets folder: img/a.png is loaded with the
                // android_asset file prefix put in front of it.
                String path = "file:///android_asset/" + value.asString().value();
                view.load(path);
                break;
            case "border":
                if(value.isObject()){
                    // Width and color are both required numbers inside the border object; the
                    // width is in dp and converted to pixels, while the color is passed as is.
                    float borderWidth = value.asObject().getProperty("width").asNumber().toFloat();
                    int borderColor = value.asObject().getProperty("color").asNumber().toInt();
                    view.setBorderWidth(DoricUtils.dp2px(borderWidth));
                    view.setBorderColor(borderColor);
                }
                break;
            case "cornerRadius":
                if (value.isNumber()) {
                    // Unlike the border width, the radius is not converted through dp2px.
                    view.setCornerRadius(value.asNumber().toInt());
                }
                break;
            case "isCircle":
                if(value.isBoolean()){
                    boolean isCircle = value.asBoolean().value();
                    if(isCircle)
                        view.asCircle();
                    else
                        view.asRect();
                }
                break;
            case "isFade":
                if(value.isBoolean()){
                    view.setFade(value.asBoolean().value());
                }
                break;
            case "scaleType":
                if(!value.isNumber()){
                    break;
                }
                int scaleType = value.asNumber().toInt();
                // 1 maps to FIT_CENTER, 2 to CENTER_CROP, and any other number, 0 included, to
                // FIT_XY.
                switch (scaleType) {
                    case 1:
                        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                    case 2:
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    default:
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                }
                break;
            case "loopCount":
                if(value.isNumber()){
                    view.setLoopCount(value.asNumber().toInt());
                }
                break;
            case "onAnimationEnd":
                if(value.isString()){
                    // The value is only stored here; it takes effect when the default listener's
                    // onEnd runs.
                    onAnimationEndCallback = value.asString().value();
                }
                break;
            default:
                // Names not handled above go to the ViewNode base handling.
                super.blend(view, name, value);
                break;
        }
        AppMethodBeat.o(15895);
    }

    @DoricMethod()
    public void registerPlayListener(JSObject obj) {
        AppMethodBeat.i(15904);
        JSValue callbackIdValue = obj.getProperty("callbackId");
        if (!callbackIdValue.isString()) {
            AppMethodBeat.o(15904);
            return;
        }
        final String callbackId = callbackIdValue.toString();
        final DoricPromise promise = new DoricPromise(getDoricContext(), callbackId);
        imageListener = new ImageAnimationListener() {
            @Override
            public void onStart(Drawable drawable) {
                AppMethodBeat.i(15703);
                super.onStart(drawable);
                promise.resolve(new JavaValue("start"));
                AppMethodBeat.o(15703);
            }

            @Override
            public void onEnd(Drawable drawable) {
                AppMethodBeat.i(15714);
                super.onEnd(drawable);
                promise.resolve(new JavaValue("end"));
                AppMethodBeat.o(15714);
            }
        };
        ((LuxAvatarView) getView()).setAnimationListener(imageListener);
        AppMethodBeat.o(15904);
    }

    @Override
    protected void reset() {
        AppMethodBeat.i(15912);
        super.reset();
        ((LuxAvatarView) getView()).clear();
        if (imageListener != null) {
            imageListener = null;
        }
        AppMethodBeat.o(15912);
    }
}
