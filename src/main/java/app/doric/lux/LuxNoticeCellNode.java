/*
 * Bridges a notice cell view to JS as the "LuxNoticeCell" node. build creates the cell and
 * registers this node as its start-view click listener, so start taps reach onClick. Per-key props
 * flow through blend(view, key, value) into applyProp, which sets text, color and visibility and
 * stores two callback ids. blend(JSObject) applies those props first, then wires an optional end
 * view node that is created once and reused. Both click paths read their callback field at click
 * time, so a later prop change takes effect without rewiring.
 */
package app.doric.lux;

import android.text.TextUtils;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.velvatra.lux.widget.cell.LuxNoticeCell;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;

/**
 * 通知提醒
 *
 */

@DoricPlugin(name = "LuxNoticeCell")
public class LuxNoticeCellNode extends SuperNode implements View.OnClickListener {
    /**
     * Callback id for taps on the end view, read by the listener attached in blend(JSObject); a
     * null or empty value means a tap calls nothing.
     */
    private String endViewClickCallback;

    /**
     * Callback id fired from onClick, which receives start-view taps because createCell registers
     * this node as the start listener.
     */
    private String closeClickCallback;

    @Override
    protected void blend(View view, String key, JSValue value) {
        AppMethodBeat.i(17433);
        applyProp((LuxNoticeCell) view, key, value);
        AppMethodBeat.o(17433);
    }

    /**
     * Passing this as the start listener routes start-view taps to onClick below.
     */
    protected LuxNoticeCell createCell() {
        AppMethodBeat.i(17374);
        LuxNoticeCell cell = new LuxNoticeCell(getContext());
        cell.setStartClickListener(this);
        AppMethodBeat.o(17374);
        return cell;
    }

    protected void applyProp(LuxNoticeCell cell, String key, JSValue value) {
        AppMethodBeat.i(17405);
        switch (key) {
            case "text":
                if (value.isString()) {
                    cell.setNoticeText(value.asString().value());
                }
                break;
            // A true boolean turns on the marquee.
            case "singleLine":
                if (value.isBoolean() && value.asBoolean().value()) {
                    cell.enableMarquee();
                }
                break;
            case "textColor":
                if (value.isNumber()) {
                    cell.setColor(value.asNumber().toInt());
                }
                break;
            // A non-string value, such as null sent from JS, clears the stored id, so later close
            // taps call nothing.
            case "closeClick":
                if (value.isString()) {
                    closeClickCallback = value.asString().value();
                } else {
                    closeClickCallback = null;
                }
                break;
            case "showClose":
                if (value.isBoolean()) {
                    cell.setStartVisible(value.asBoolean().value());
                }
                break;
            case "showArrow":
                if (value.isBoolean()) {
                    cell.setEndVisible(value.asBoolean().value());
                }
                break;
            case "endViewClick":
                if (value.isString()) {
                    endViewClickCallback = value.asString().value();
                } else {
                    endViewClickCallback = null;
                }
                break;
            // Keys not handled above go to the SuperNode handling with the same view, key and
            // value.
            default:
                super.blend(cell, key, value);
        }
        AppMethodBeat.o(17405);
    }

    @Override
    protected void blendSubNode(JSObject subNodeProps) {
        AppMethodBeat.i(17410);
        // The id is read but not matched: getSubNodeById returns endViewNode for any id. Before
        // any endView object has been blended it is null, and these sub-node props are skipped.
        ViewNode subNode = getSubNodeById(subNodeProps.getProperty("id").asString().value());
        if (subNode != null) {
            subNode.blend(subNodeProps.getProperty("props").asObject());
        }
        AppMethodBeat.o(17410);
    }

    private ViewNode endViewNode;

    private String endViewTag = "BriralioLuxNoticeCellNode_endView";

    // The end view is the only sub node of this cell
    @Override
    public ViewNode getSubNodeById(String id) {
        return endViewNode;
    }

    @Override
    public void blend(JSObject props) {
        AppMethodBeat.i(17418);
        // super.blend runs first so per-key props, including both callback ids, are applied before
        // the end view is wired; the marquee is restarted after every blend, with or without an
        // endView.
        super.blend(props);
        if (props.getProperty("endView").isObject()) {
            ((LuxNoticeCell) mView).clearEndView();
            // The end view node is created from the first endView object only; later blends reuse
            // it, clear the cell's end slot and add the same view again.
            if (endViewNode == null) {
                endViewNode = createEndView(props.getProperty("endView").asObject());
            }
            // The listener is replaced on every blend that carries endView, and the cell then
            // receives the node view sized by the node's layout params width and height.
            endViewNode.getNodeView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(17338);
                    if (!TextUtils.isEmpty(endViewClickCallback)) {
                        callJSResponse(endViewClickCallback);
                    }
                    AppMethodBeat.o(17338);
                }
            });
            ((LuxNoticeCell) mView).setEndView(endViewNode.getNodeView(), endViewNode.getLayoutParams().width, endViewNode.getLayoutParams().height);
        }
        ((LuxNoticeCell) getView()).restartMarquee();
        AppMethodBeat.o(17418);
    }

    @Override
    protected View build() {
        AppMethodBeat.i(17436);
        LuxNoticeCell cell = createCell();
        AppMethodBeat.o(17436);
        return cell;
    }

    /**
     * Both id and type are read as strings, and ViewNode.create builds a node of that type.
     * init(this) runs before the props blend, so the child is attached to this node before its own
     * props apply.
     */
    private ViewNode createEndView(JSObject endViewProps) {
        AppMethodBeat.i(17427);
        String id = endViewProps.getProperty("id").asString().value();
        String type = endViewProps.getProperty("type").asString().value();
        ViewNode endViewNode = ViewNode.create(getDoricContext(), type);
        endViewNode.setId(id);
        endViewNode.init(this);
        endViewNode.blend(endViewProps.getProperty("props").asObject());
        AppMethodBeat.o(17427);
        return endViewNode;
    }

    public LuxNoticeCellNode(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * Handles start-view taps only; end-view taps use the separate listener set in
     * blend(JSObject).
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(17430);
        if (!TextUtils.isEmpty(closeClickCallback)) {
            callJSResponse(closeClickCallback);
        }
        AppMethodBeat.o(17430);
    }
}
