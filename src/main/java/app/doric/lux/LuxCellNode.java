/*
 * Makes a list-row cell view with title, subtitle, bottom line, arrow and switch scriptable from
 * Doric as "LuxBaseCell". blendProperty copies each recognised property onto the view, converts
 * sizes and margins from dp to pixels, and passes unknown names to the base ViewNode. A flag
 * shared by the isSwitchOn and didSwitch handlers keeps switch changes made by the script from
 * being reported back to it.
 */
package app.doric.lux;

import com.github.midatix.jscore.JSValue;
import com.velvatra.lux.widget.cell.LuxBaseCell;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;

@SuppressWarnings({"unused", "WeakerAccess"})
@DoricPlugin(name = "LuxBaseCell")
public class LuxCellNode extends ViewNode<LuxBaseCell> {

    // True only while isSwitchOn is setting the switch, so change notifications raised during that
    // call are not sent to the script.
    private boolean suppressSwitchCallback = false;

    public LuxCellNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    protected LuxBaseCell build() {
        LuxBaseCell luxBaseCell = createCell();
        return luxBaseCell;
    }

    // Subclasses can override this factory to supply a configured cell.
    protected LuxBaseCell createCell() {
        LuxBaseCell luxBaseCell = new LuxBaseCell(getContext());
        return luxBaseCell;
    }

    @Override
    protected void blend(LuxBaseCell view, String prop, JSValue value) {
        blendProperty(view, prop, value);
    }

    //解析不同的属性
    protected void blendProperty(LuxBaseCell view, String prop, JSValue value) {
        switch (prop) {
            case "showBottomLine": //是否展示底部分割线
                if (value.isBoolean()) {
                    view.setShowBottomLine(value.asBoolean().value());
                }
                return;
            case "bottomLineMarginLeft": //分割线距左边距
                if (value.isNumber()) {
                    // Margins and sizes are truncated to int before dp conversion, so 15.5 becomes
                    // 15 dp, which is 30 px at density 2.
                    view.setBottomLineMarginLeft(DoricUtils.dp2px(value.asNumber().toInt()));
                }
                return;
            case "bottomLineMarginRight": //分割线距右边距
                if (value.isNumber()) {
                    view.setBottomLineMarginRight(DoricUtils.dp2px(value.asNumber().toInt()));
                }
                return;
            case "title": //单元的标题
                if (value.isString()) {
                    view.setTitle(value.asString().value());
                }
                return;
            case "titleSize": //单元标题字体大小
                if (value.isNumber()) {
                    view.setTitleSize(DoricUtils.dp2px(value.asNumber().toInt()));
                }
                return;
            case "titleColor": //单元标题字体颜色
                if (value.isNumber()) {
                    view.setTitleColor(value.asNumber().toInt());
                }
                return;
            case "subTitle": //副标题
                if (value.isString()) {
                    view.setSubTitle(value.asString().value());
                }
                return;
            case "subTitleSize": //副标题字体大小
                if (value.isNumber()) {
                    view.setSubTitleSize(DoricUtils.dp2px(value.asNumber().toInt()));
                }
                return;
            case "subTitleColor": //副标题字体颜色
                if (value.isNumber()) {
                    view.setSubTitleColor(value.asNumber().toInt());
                }
                return;
            case "showArrow": //是否展示右侧箭头
                if (value.isBoolean()) {
                    view.setShowArrow(value.asBoolean().value());
                }
                return;
            case "arrowSize": //箭头大小
                if (value.isNumber()) {
                    view.setArrowSize(DoricUtils.dp2px(value.asNumber().toInt()));
                }
                return;
            case "arrowColor": //箭头颜色
                if (value.isNumber()) {
                    view.setArrowColor(value.asNumber().toInt());
                }
                return;

            case "iconFontText":
                if (value.isString()) {
                    String text = value.asString().value();
                    // A string with a "0x" prefix is read as a hexadecimal code point and turned
                    // into its characters, so "0x41" gives "A"; other strings are shown unchanged.
                    if (text.startsWith("0x")) {
                        // replace removes every "0x", not only the prefix; a code point above
                        // 0xFFFF becomes a surrogate pair of two chars.
                        int unicode = Integer.parseInt(text.replace("0x", ""), 16);
                        text = String.valueOf(Character.toChars(unicode));
                    }
                    view.setArrowText(text);
                }
                return;

            case "didSwitch": //监听switch的回调
                if (value.isString()) {
                    String callback = value.asString().value();
                    // Each didSwitch blend installs a new listener that holds its own callback
                    // name and replaces the previous listener.
                    view.setOnCheckedChangeListener(new LuxBaseCell.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(LuxBaseCell baseCell, boolean b) {
                            if (suppressSwitchCallback) {
                                return;
                            }
                            // The new checked state is the only argument passed to the script
                            // callback.
                            callJSResponse(callback, b);
                        }
                    });
                }
                return;
            case "isSwitchOn": // 打开或者关闭switch
                if (value.isBoolean()) {
                    // The flag is cleared straight after the call, so later user toggles still
                    // reach the script.
                    suppressSwitchCallback = true;
                    view.setSwitchChecked(value.asBoolean().value());
                    suppressSwitchCallback = false;
                    return;
                }
                return;
            case "showSwitch": // 是否展示switch
                if (value.isBoolean()) {
                    view.setShowSwitch(value.asBoolean().value());
                }
                return;
            case "switchEnable": // 是否可以switch
                if (value.isBoolean()) {
                    view.setSwitchEnable(value.asBoolean().value());
                }
                return;

        }
        super.blend(view, prop, value);
    }
}
