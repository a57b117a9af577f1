/*
 * Renders a Doric toolbar as an immersive LuxToolbar. Title, colour, shadow and click-callback
 * props go through applyProp. blend then reads the leftView and rightView models, creating each
 * ToolbarItem on the first blend and restyling it on later ones. Each item takes its style, text,
 * font, badge and click handler from its props, and style 2 embeds a child ViewNode built from
 * contentView. Click callbacks are captured when an item is bound, so the callback props must
 * already be applied before the items are built, which blend ensures by calling super.blend first.
 */
package app.doric.lux;

import android.text.TextUtils;
import android.view.View;

import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.velvatra.lux.widget.BadgeInfo;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import java.util.HashMap;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;

/**
 * Registered as LuxToolbar; getSubNodeById always returns null and blendSubNode does nothing, so
 * no child is reachable by id.
 */
@DoricPlugin(name = "LuxToolbar")
public class ToolbarNode extends SuperNode {
    private ToolbarItem leftItem, rightItem;
    private HashMap<String, ViewNode> subNodes;
    private String leftClickCallback;
    private String rightClickCallback;
    private JSObject lastModel;

    public ToolbarNode(DoricContext context) {
        super(context);
        subNodes = new HashMap<>();
    }

    @Override
    protected void blendSubNode(JSObject jsObject) {
    }

    @Override
    public ViewNode getSubNodeById(String s) {
        return null;
    }

    @Override
    protected void blend(View view, String s, JSValue jsValue) {
        applyProp((LuxToolbar) view, s, jsValue);
    }

    @Override
    protected View build() {
        return createToolbar();
    }

    /**
     * Props are applied only when they have the expected JS type. A click prop that is not a
     * string clears its stored callback, so the next restyle binds a listener that does nothing.
     */
    protected void applyProp(LuxToolbar toolbar, String propName, JSValue jsValue) {
        switch (propName) {
            case "title": {
                if (jsValue.isString()) {
                    ((LuxToolbar) mView).setTitleText(jsValue.asString().toString());
                }
                break;
            }
            case "titleColor": {
                if (jsValue.isNumber()) {
                    ((LuxToolbar) mView).setTitleColor(jsValue.asNumber().toInt());
                }
                break;
            }
            case "showShadow": {
                if (jsValue.isBoolean()) {
                    ((LuxToolbar) mView).setShowShadow(jsValue.asBoolean().value());
                }
                break;
            }
            case "leftViewClick": {
                if (jsValue.isString()) {
                    leftClickCallback = jsValue.asString().value();
                } else {
                    leftClickCallback = null;
                }
                break;
            }
            case "rightViewClick": {
                if (jsValue.isString()) {
                    rightClickCallback = jsValue.asString().value();
                } else {
                    rightClickCallback = null;
                }
                break;
            }
            default: {
                super.blend(toolbar, propName, jsValue);
                break;
            }
        }
    }

    @Override
    public void blend(JSObject jsObject) {
        // Running the base blend first updates leftClickCallback and rightClickCallback before
        // they are passed to the items below.
        super.blend(jsObject);
        lastModel = jsObject;
        JSValue leftView = jsObject.getProperty("leftView");
        JSValue rightView = jsObject.getProperty("rightView");
        if (leftView.isObject()) {
            if (leftView.asObject().getProperty("props").isObject()) {
                JSObject props = leftView.asObject().getProperty("props").asObject();
                // The first blend creates the item and adds it to the toolbar, and later blends
                // only restyle it. If leftView stops being an object, the existing item is left
                // unchanged.
                if (leftItem == null) {
                    leftItem = createItem(props, leftClickCallback);
                    ((LuxToolbar) mView).addLeftItem(leftItem);
                } else {
                    applyItemStyle(props, leftClickCallback, leftItem);
                }
            }
        }
        if (rightView.isObject()) {
            if (rightView.asObject().getProperty("props").isObject()) {
                JSObject props = rightView.asObject().getProperty("props").asObject();
                if (rightItem == null) {
                    rightItem = createItem(props, rightClickCallback);
                    ((LuxToolbar) mView).addRightItem(rightItem);
                } else {
                    applyItemStyle(props, rightClickCallback, rightItem);
                }
            }
        }
    }

    /**
     * itemStyle defaults to 0. Style 1 sets the text and resolves a font, style 0 sets the text
     * only, and any other value (such as 2) leaves the text alone. A font name is lowercased and
     * looked up as a font resource in the app package, so "Roboto" is looked up as "roboto". A
     * found id above 0 sets the resource; otherwise the name is passed on as given. With no font,
     * the LuxIconFont typeface is used.
     */
    private void applyItemStyle(JSObject props, String callBack, ToolbarItem item) {
        int itemStyle = 0;
        JSValue itemStyleJs = props.getProperty("itemStyle");
        if (itemStyleJs.isNumber()) {
            itemStyle = itemStyleJs.asNumber().toInt();
        }
        JSValue titleColorJs = props.getProperty("textColor");
        if (titleColorJs.isNumber()) {
            item.setTextColor(titleColorJs.asNumber().toInt());
        }
        JSValue text = props.getProperty("text");
        String title = "";
        if (text.isString()) {
            title = text.toString();
        }
        switch (itemStyle) {
            case 1: {
                item.setText(title);
                JSValue fontName = props.getProperty("font");
                if (fontName.isString()) {
                    String font = fontName.asString().value();
                    int resId = getContext().getResources().getIdentifier(font.toLowerCase(), "font", getContext().getPackageName());
                    if (resId > 0) {
                        item.setFontRes(resId);
                    } else {
                        item.setFontName(font);
                    }
                } else {
                    item.setTypeface(new LuxIconFont(getContext()).typeface);
                }
                break;
            }
            case 0: {
                item.setText(title);
                break;
            }
        }

        // Any non-null badgeView value is applied as an object.
        if (!props.getProperty("badgeView").isNull()) {
            applyBadge(item, props.getProperty("badgeView").asObject());
        }

        // Binding the click again on every restyle replaces the old listener, so a changed
        // callback takes effect.
        bindClick(item, callBack);
    }

    /**
     * Style 2 wraps a child node built from contentView, style 1 and style 0 start with empty
     * text, and any other number is treated as style 0. applyItemStyle then fills in the rest.
     */
    private ToolbarItem createItem(JSObject props, String callBack) {
        ToolbarItem item;
        int itemStyle = 0;
        JSValue itemStyleJs = props.getProperty("itemStyle");
        if (itemStyleJs.isNumber()) {
            itemStyle = itemStyleJs.asNumber().toInt();
        }
        if (itemStyle == 2) {
            //ToolBar 的自定义类型
            ViewNode node = createSubNode(props.getProperty("contentView").asObject());
            item = new ToolbarItem(2, node.getNodeView());
        } else if (itemStyle == 1) {
            item = new ToolbarItem(1, "");
        } else {
            item = new ToolbarItem(0, "");
        }
        applyItemStyle(props, callBack, item);
        return item;
    }

    private void applyBadge(ToolbarItem item, JSObject props) {
        // Each badge field is set only when the value has the right type, and any exception is
        // swallowed, so a failing badge leaves the item without a new badge.
        try {
            BadgeInfo badge = new BadgeInfo();
            if (props.getProperty("badgeId").isString()) {
                badge.setBadgeId(props.getProperty("badgeId").asString().value());
            }
            if (props.getProperty("badgeText").isString()) {
                badge.setBadgeText(props.getProperty("badgeText").asString().value());
            }
            if (props.getProperty("badgeType").isNumber()) {
                badge.setBadgeType(props.getProperty("badgeType").asNumber().toInt());
            }
            item.setBadge(badge);
        } catch (Exception e) {

        }
    }

    private void bindClick(ToolbarItem item, String callback) {
        // The callback is captured when the listener is created; a null or empty callback makes
        // the click do nothing.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(callback)) {
                    callJSResponse(callback);
                }

            }
        });
    }

    /**
     * Requires string "id" and "type" and an object "props". The node is initialised with this
     * toolbar as its parent but is not stored in subNodes, so getSubNodeById cannot find it.
     */
    private ViewNode createSubNode(JSObject props) {
        String id = props.getProperty("id").asString().value();
        String type = props.getProperty("type").asString().value();
        ViewNode viewNode = ViewNode.create(getDoricContext(), type);
        viewNode.setId(id);
        viewNode.init(this);
        viewNode.blend(props.getProperty("props").asObject());
        return viewNode;
    }

    protected LuxToolbar createToolbar() {
        LuxToolbar toolbar = new LuxToolbar(getContext());
        // The toolbar is built with immersive mode switched on.
        toolbar.setImmersive(true);
        return toolbar;
    }
}
