/*
 * Exposes the avatar widget to Doric scripts as the BxAvatarView plugin. build creates the widget
 * with circle shape, small status icon and online offset switched on, and fills the size table.
 * Each script prop then reaches applyProp through blend. The three DoricMethods let scripts change
 * status, image and frame later, and each resolves its promise. The size table is created empty in
 * the constructor and filled during build, so size lookups rely on build having run first.
 */
package com.velvatra.doric.bixincommon.viewnode;

import android.util.SparseArray;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JSObject;
import com.mt.mtui.widget.BxAvatarView;

import java.io.Serializable;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "BxAvatarView")
public class BxAvatarViewNode extends ViewNode {

    /**
     * Holds one avatar size; the table maps each allowed size to an instance carrying that same
     * number.
     */
    private static class AvatarSize implements Serializable{
        int size;

        public AvatarSize(int size) {
            this.size = size;
        }
    }

    public BxAvatarViewNode(DoricContext context) {
        super(context);
        // Every method body is wrapped in AppMethodBeat.i and .o calls with one shared id; keep
        // each pair matched when editing.
        AppMethodBeat.i(58878);
        // The table starts empty here and is only filled by initSizes when the view is built.
        sizes = new SparseArray<>();
        AppMethodBeat.o(58878);
    }

    protected BxAvatarView createAvatarView() {
        AppMethodBeat.i(58891);
        // Refills the size table on each build; put replaces existing keys, so repeated builds
        // still leave thirteen entries.
        initSizes();
        final BxAvatarView avatarView = new BxAvatarView(getContext());
        avatarView.setCircle(true)
                .setStatusIconSmall(true)
                .setOnlineOffset(true);
        AppMethodBeat.o(58891);
        return avatarView;
    }

    /**
     * Maps a requested size to the size actually applied; read only through sizeFor.
     */
    SparseArray<AvatarSize> sizes;

    @Override
    protected View build() {
        AppMethodBeat.i(58987);
        BxAvatarView avatarView = createAvatarView();
       AppMethodBeat.o(58987);
        return avatarView;
    }

    @Override
    protected void blend(View view, String s, JSValue jsValue) {
        AppMethodBeat.i(58983);
        applyProp((BxAvatarView) view, s, jsValue);
        AppMethodBeat.o(58983);
    }

    protected void applyProp(final BxAvatarView view, String key, JSValue value) {
        AppMethodBeat.i(58903);
        switch (key) {
            case "size":
                if (value.isNumber()) {
                    // A size present in the table is applied as is; any other, such as 45, falls
                    // back to 44 through sizeFor.
                    AvatarSize svatarSize = sizeFor(value.asNumber().toInt());
                    view.setSize(svatarSize.size);
                }
                break;
            // A boolean here only toggles the small status icon; by fall-through the status step
            // then runs too, which ignores booleans, and the key also reaches the base blend.
            case "statusSmallSize":
                if(value.isBoolean()){
                    view.setStatusIconSmall(value.asBoolean().value());
                }
                // falls through
            case "iconAndStatus":
                if (value.isString()) {
                    view.setStatusIcon(value.asString().value());
                }else if(value.isNumber()){
                    // Status 1 and 0 pass through unchanged and every other number, for example 5,
                    // becomes 2; the widget is reached through getView rather than the view
                    // parameter.
                    final int status = value.asNumber().toInt();
                    if(status == 1) ((BxAvatarView) getView()).setOnlineStatus(true, 1);
                    else if(status == 0) ((BxAvatarView) getView()).setOnlineStatus(true, 0);
                    else ((BxAvatarView) getView()).setOnlineStatus(true, 2);
                }
                // falls through
            default:
                // Handles unmatched keys and, by fall-through, both status keys as well.
                super.blend(view, key, value);
                break;
            // Case order does not affect matching; these cases end in break, so they never reach
            // the base blend.
            case "avatar":
                if (value.isString()) {
                    view.loadAvatar(value.asString().value());
                }
                break;
            case "avatarFrame":
                if (value.isString()) {
                    view.setBackgroundImage(value.asString().value());
                }
                break;
        }
        AppMethodBeat.o(58903);
    }

    /**
     * Returns the table entry for size, or a new entry of 44 when the key is absent; the default
     * instance is created on every call.
     */
    private AvatarSize sizeFor(int size) {
        AppMethodBeat.i(58910);
        AvatarSize avatarSize = sizes.get(size, new AvatarSize(44));
        AppMethodBeat.o(58910);
        return avatarSize;
    }

    private void initSizes() {
        AppMethodBeat.i(58933);
        sizes.put(88, new AvatarSize(88));
        sizes.put(72, new AvatarSize(72));
        sizes.put(70, new AvatarSize(70));
        sizes.put(60, new AvatarSize(60));
        sizes.put(54, new AvatarSize(54));
        sizes.put(50, new AvatarSize(50));
        sizes.put(48, new AvatarSize(48));
        sizes.put(44, new AvatarSize(44));
        sizes.put(40, new AvatarSize(40));
        sizes.put(32, new AvatarSize(32));
        sizes.put(30, new AvatarSize(30));
        sizes.put(24, new AvatarSize(24));
        sizes.put(20, new AvatarSize(20));
        AppMethodBeat.o(58933);
    }

    @DoricMethod
    public void setOnlineStatus(JSObject params, DoricPromise promise){
        AppMethodBeat.i(58957);
        // Null params, or a property that is absent or neither string nor number, leave the view
        // unchanged; the promise is resolved in every case.
        if(params != null){
            final JSValue iconAndStatus = params.getProperty("iconAndStatus");
            if(iconAndStatus != null) {
                if(iconAndStatus.isString()){
                    final String icon = iconAndStatus.asString().value();
                    ((BxAvatarView) getView()).setStatusIcon(icon);
                }else if(iconAndStatus.isNumber()){
                    final int status = iconAndStatus.asNumber().toInt();
                    // Same mapping as in applyProp: 1 and 0 kept, any other number sent as 2.
                    if(status == 1) ((BxAvatarView) getView()).setOnlineStatus(true, 1);
                    else if(status == 0) ((BxAvatarView) getView()).setOnlineStatus(true, 0);
                    else ((BxAvatarView) getView()).setOnlineStatus(true, 2);
                }
            }
        }
        promise.resolve();
        AppMethodBeat.o(58957);
    }

    @DoricMethod
    public void loadAvatar(JSObject params, DoricPromise promise){
        AppMethodBeat.i(58965);
        if(params != null) {
            // Only a string value is loaded; anything else is ignored and the promise still
            // resolves.
            final JSValue avatar = params.getProperty("avatar");
            if(avatar != null && avatar.isString()){
                ((BxAvatarView) getView()).loadAvatar(avatar.asString().value());
            }
        }
        promise.resolve();
        AppMethodBeat.o(58965);
    }

    @DoricMethod
    public void loadAvatarFrame(JSObject params, DoricPromise promise){
        AppMethodBeat.i(58980);
        if(params != null) {
            final JSValue avatarFrame = params.getProperty("avatarFrame");
            // A string value becomes the widget's background image, which serves as the avatar
            // frame.
            if(avatarFrame != null && avatarFrame.isString()){
                ((BxAvatarView) getView()).setBackgroundImage(avatarFrame.asString().value());
            }
        }
        promise.resolve();
        AppMethodBeat.o(58980);
    }
}
