/*
 * Makes a banner carousel view scriptable from Doric as "LuxBanner". build creates the view
 * through createBanner and connects its click and page-change listeners. blendProperty copies
 * script properties onto the view and stores the names of the script callbacks. When an event
 * fires, the listener reads the stored name at that moment, so a callback set after build is still
 * used, and the call is queued through the node's dispatcher. setData replaces the slides, and
 * start attaches the view to the host's lifecycle.
 */
package app.doric.lux;

import android.content.Context;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.velvatra.lux.component.banner.LuxBanner;

import java.util.Arrays;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricJSDispatcher;
import pub.doric.utils.DoricUtils;

@SuppressWarnings({"unused", "WeakerAccess"})
@DoricPlugin(name = "LuxBanner")
public class LuxBannerNode extends ViewNode<LuxBanner> {
    // Name of the script function for slide clicks; while it is null or empty, clicks are not
    // forwarded.
    private String bannerClickCallback;
    private String pageSelectedCallback;
    // Both event paths use this one dispatcher, so click and page-selected calls to the script go
    // through the same queue.
    private final DoricJSDispatcher dispatcher;

    public LuxBannerNode(DoricContext doricContext) {
        super(doricContext);
        dispatcher = new DoricJSDispatcher();
    }

    @Override
    protected LuxBanner build() {
        LuxBanner banner = createBanner();
        //Handle click callback
        banner.setOnBannerClickListener(this::notifyBannerClick);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The field is read on every selection rather than captured at build time, so a
                // callback from a later blend takes effect at once.
                if (!TextUtils.isEmpty(pageSelectedCallback)) {
                    dispatcher.dispatch(() -> invokePageSelected(i));
                }
            }

            private AsyncResult invokePageSelected(int i) throws Exception {
                return callJSResponse(pageSelectedCallback, i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return banner;
    }

    // Subclasses can override this factory to return a configured banner and still keep the
    // listener wiring done in build.
    protected LuxBanner createBanner() {
        return new LuxBanner(getContext());
    }

    //banner点击事件回调
    private void notifyBannerClick(final int location) {
        // When no onBannerClick name has been blended, the click is dropped instead of dispatched.
        if (!TextUtils.isEmpty(bannerClickCallback)) {
            dispatcher.dispatch(() -> invokeClickCallback(location));
        }
    }

    private AsyncResult invokeClickCallback(final int location) throws Exception {
        return callJSResponse(bannerClickCallback, location);
    }

    @Override
    protected void blend(LuxBanner view, String prop, JSValue value) {
        blendProperty(view, prop, value);
    }

    //解析不同的属性
    protected void blendProperty(LuxBanner view, String prop, JSValue value) {
        // A recognised property returns after handling even when its value has the wrong type;
        // only unrecognised names reach the base ViewNode.blend.
        switch (prop) {
            case "isAutoPlay": // 是否自动轮播
                if (value.isBoolean()) {
                    view.setAutoPlay(value.asBoolean().value());
                }
                return;
            case "autoScrollTimeInterval": // 每个自动轮播滚动切换的间隔，单位秒
                if (value.isNumber()) {
                    // The value is truncated to int before it is multiplied by 1000, so 3 becomes
                    // 3000 and 2.5 becomes 2000.
                    view.setInterval(value.asNumber().toInt() * 1000);
                }
                return;
            case "bannerRadius": // 轮播组件的圆角
                if (value.isNumber()) {
                    view.setCornerRadius(value.asNumber().toInt());
                }
                return;
            case "indicatorGravity": // indicator的位置
                if (value.isNumber()) {
                    // Only 0, 1 and 2 change the gravity, and they are passed on as 10, 11 and 12;
                    // any other number leaves the gravity as it was.
                    switch (value.asNumber().toInt()) {
                        case 0:
                            view.setIndicatorGravity(10);
                            break;
                        case 1:
                            view.setIndicatorGravity(11);
                            break;
                        case 2:
                            view.setIndicatorGravity(12);
                            break;
                        default:
                            break;
                    }
                }
                return;
            case "indicatorMargin": // indicator的边缘marign
                if (value.isObject()) {
                    JSValue left = value.asObject().getProperty("left");
                    JSValue right = value.asObject().getProperty("right");
                    JSValue bottom = value.asObject().getProperty("bottom");
                    // Each side is optional, and a missing or null side keeps its padding; a
                    // present side is converted from dp, so 8 becomes 16 px at density 2.
                    if (left != null && left.value() != null) {
                        view.setPaddingLeft(DoricUtils.dp2px(left.asNumber().toInt()));
                    }
                    if (right != null && right.value() != null) {
                        view.setPaddingRight(DoricUtils.dp2px(right.asNumber().toInt()));
                    }
                    if (bottom != null && bottom.value() != null) {
                        view.setPaddingBottom(DoricUtils.dp2px(bottom.asNumber().toInt()));
                    }
                }
                return;
            case "hideIndicator": // 是否隐藏indicator
                if (value.isBoolean()) {
                    view.setHideIndicator(value.asBoolean().value());
                }
                return;
            case "data":
                if (value.isArray()) {
                    // The script array is converted to a Java array and wrapped as a fixed-size
                    // list before the view receives it as slide data.
                    view.setData(Arrays.asList(value.asArray().toJavaObject()));
                }
                return;
            //banner回调接口
            case "onBannerClick":
                if (value.isString()) {
                    this.bannerClickCallback = value.asString().value();
                }
                return;
            case "onPageSelected":
                if (value.isString()) {
                    this.pageSelectedCallback = value.asString().value();
                }
                return;
        }
        super.blend(view, prop, value);
    }

    @DoricMethod
    public void setData(JSObject p, DoricPromise promise) {
        JSValue data = p.getProperty("data");
        // A data value that is not an array is ignored, but the promise still resolves.
        if (data.isArray()) {
            List datas = Arrays.asList(data.asArray().toJavaObject());
            getView().setData(datas);
        }
        promise.resolve();
    }

    @DoricMethod
    public void start(JSObject params, DoricPromise promise) {
        bindLifecycle();
        promise.resolve();
    }

    /**
     * 绑定生命周期
     */
    private void bindLifecycle() {
        // The Doric context may wrap the host, so it is unwrapped first; a host that is not a
        // LifecycleOwner is left unattached and no error is raised.
        Context context = DoricUtils.unwrap(getDoricContext().getContext());
        if (context instanceof androidx.lifecycle.LifecycleOwner) {
            getView().attachLifecycle((androidx.lifecycle.LifecycleOwner) context);
        }
    }
}
