/*
 * Renders a Doric tab layout: a vertical LinearLayout holds a 44dp LuxTabLayout strip above a
 * ViewPager that takes the remaining height. Scalar props from the JS model go through applyProp
 * to the tab style or the pager. The "items" array becomes TabItems: their titles feed the tab
 * adapter, and their page ids name child models that become ViewNodes kept in subNodes.
 * PageAdapter reads tabItems and subNodes to supply page views, and page selections are sent back
 * to JS through the stored onPageSelected callback. build must run before any blend, because
 * createLayout is what assigns tabLayout and viewPager.
 */
package app.doric.lux;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.velvatra.lux.component.tab.LuxTabLayout;
import com.velvatra.lux.component.tab.TabPagerBinder;
import com.velvatra.lux.component.tab.TitleTabAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;

/**
 * Registered under the name LuxTabLayout; it listens to its own ViewPager so that selection events
 * come back to this node.
 */
@DoricPlugin(name = "LuxTabLayout")
public class TabLayoutNode extends SuperNode implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private LuxTabLayout tabLayout;
    /**
     * Callback id taken from the "onPageSelected" prop; while it is null or empty, selections are
     * not reported to JS.
     */
    private String pageSelectCallback;
    /**
     * Maps a page id to its ViewNode; refreshPages rebuilds it so that it holds only the pages
     * named by the current tabItems.
     */
    private Map<String, ViewNode> subNodes;
    private List<TabItem> tabItems = new ArrayList<>();
    /**
     * This same list instance is handed to TitleTabAdapter, so blend clears and refills it in
     * place instead of replacing it, then notifies the adapter.
     */
    private ArrayList<String> titles = new ArrayList<>();

    public TabLayoutNode(DoricContext doricContext) {
        super(doricContext);
        subNodes = new HashMap<>();
    }

    @Override
    public ViewNode getSubNodeById(String s) {
        return subNodes.get(s);
    }

    @Override
    protected void blend(View view, String s, JSValue jsValue) {
        applyProp((LinearLayout) view, s, jsValue);
    }

    @Override
    protected View build() {
        return createLayout();
    }

    protected LinearLayout createLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new LuxTabLayout(getContext());
        tabLayout.setTabMode(0);
        // -1 is MATCH_PARENT, so the tab strip spans the full width at a fixed 44dp height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DoricUtils.dp2px(44));
        layout.addView(tabLayout, params);
        viewPager = new ViewPager(getContext());
        // Height 0 with weight 1 makes the pager fill whatever vertical space the tab strip
        // leaves.
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(-1, 0, 1);
        layout.addView(viewPager, pa);
        TitleTabAdapter adapter = new TitleTabAdapter(titles);
        adapter.setOnTabClickListener(this::setPage);
        tabLayout.setAdapter(adapter);
        viewPager.setAdapter(new PageAdapter());
        // Registering this node as the listener is what routes page changes to onPageSelected and
        // on to JS.
        viewPager.addOnPageChangeListener(this);
        TabPagerBinder.bind(tabLayout, viewPager);
        return layout;
    }

    private void setPage(int index) {
        viewPager.setCurrentItem(index);
    }


    /**
     * Each known prop is applied only when the value has the expected JS type; a wrong type is
     * ignored without error. Unknown names fall through to SuperNode.blend. Sizes are given in dp
     * and converted to px; for example titleSize 14 becomes dp2px(14). tabSpace uses toFloat, so a
     * fractional dp value such as 7.5 keeps its fraction.
     */
    protected void applyProp(LinearLayout layout, String propName, JSValue jsValue) {
        switch (propName) {
            case "tabMode": {
                if (jsValue.isNumber()) {
                    tabLayout.setTabMode(jsValue.asNumber().toInt());
                }
                break;
            }
            case "titleColorNormal": {
                if (jsValue.isNumber()) {
                    tabLayout.editStyle().setTitleColorNormal(jsValue.asNumber().toInt()).apply();
                }
                break;
            }
            case "titleColorSelected": {
                if (jsValue.isNumber()) {
                    tabLayout.editStyle().setTitleColorSelected(jsValue.asNumber().toInt()).apply();
                }
                break;
            }
            case "titleSize": {
                if (jsValue.isNumber()) {
                    tabLayout.editStyle().setTitleSize(DoricUtils.dp2px(jsValue.asNumber().toInt())).apply();
                }
                break;
            }
            case "selectedTitleSize": {
                if (jsValue.isNumber()) {
                    tabLayout.editStyle().setSelectedTitleSize(DoricUtils.dp2px(jsValue.asNumber().toInt())).apply();
                }
                break;
            }
            case "indicatorColor": {
                if (jsValue.isNumber()) {
                    tabLayout.editStyle().setIndicatorColor(jsValue.asNumber().toInt()).apply();
                }
                break;
            }
            case "indicatorBottomSpace": {
                if (jsValue.isNumber()) {
                    tabLayout.editStyle().setIndicatorBottomSpace(DoricUtils.dp2px(jsValue.asNumber().toInt())).apply();
                }
                break;
            }
            case "selectedPage": {
                if (jsValue.isNumber()) {
                    // A change of the current item here also fires onPageSelected, so JS receives
                    // its own selection back through the callback.
                    viewPager.setCurrentItem(jsValue.asNumber().toInt());
                }
                break;
            }
            case "tabSpace": {
                if (jsValue.isNumber()) {
                    tabLayout.editStyle().setTabSpace(DoricUtils.dp2px(jsValue.asNumber().toFloat())).apply();
                }
                break;
            }
            case "selectedTitleFontStyle": {
                if (jsValue.isString()) {
                    // Only the exact string "bold" makes the selected title bold; any other string
                    // turns bold off.
                    boolean btold = jsValue.asString().equals("bold");
                    tabLayout.editStyle().setSelectedTitleBold(btold).apply();
                }
                break;
            }
            case "onPageSelected": {
                // The value is stored without a type check.
                pageSelectCallback = jsValue.asString().toString();
                break;
            }
            default: {
                super.blend(layout, propName, jsValue);
                break;
            }
        }
    }

    @Override
    protected void blendSubNode(JSObject jsObject) {
        String id = jsObject.getProperty("id").asString().value();
        ViewNode viewNode = getSubNodeById(id);
        if (null != viewNode) {
            viewNode.blend(jsObject.getProperty("props").asObject());
        }
    }

    @Override
    public void blend(JSObject jsObject) {
        super.blend(jsObject);
        JSValue items = jsObject.getProperty("items");
        if (items.isArray()) {
            List<TabItem> newTabItems = new ArrayList<>();
            for (int i = 0; i < items.asArray().size(); i++) {
                TabItem tabItem = new TabItem(items.asArray().get(i));
                newTabItems.add(tabItem);
            }
            // Titles and pages are rebuilt only when the items actually differ, which avoids
            // recreating every page on each blend.
            if (!tabItems.equals(newTabItems)) {
                tabItems = newTabItems;
                titles.clear();
                for (TabItem item : tabItems) {
                    titles.add(item.title);
                }
                tabLayout.getAdapter().notifyDataChanged();
                refreshPages();
            }
        }
    }

    /**
     * For each item, the existing node for its page id is reused, or a new one is built from the
     * child model with that id: its type is read, the node is created and initialised with this
     * node as parent, and then it is blended with its props. Nodes for pages that are no longer
     * listed are dropped, and duplicate page ids share one node. Notifying the pager at the end
     * makes it rebuild its pages.
     */
    private void refreshPages() {
        Map<String, ViewNode> newPages = new HashMap<>();
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem item = tabItems.get(i);
            ViewNode vn = subNodes.get(item.page);
            if (vn == null) {
                JSObject pageModel = getSubModel(item.page);
                String type = pageModel.getProperty("type").asString().value();
                vn = ViewNode.create(getDoricContext(), type);
                vn.setId(item.page);
                vn.init(this);
                vn.blend(pageModel.getProperty("props").asObject());
            }
            newPages.put(item.page, vn);
        }
        subNodes.clear();
        subNodes.putAll(newPages);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (!TextUtils.isEmpty(pageSelectCallback)) {
            callJSResponse(pageSelectCallback, i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @DoricMethod
    public void selectPage(JSObject jsObject) {
        int index = jsObject.getProperty("page").asNumber().toInt();
        boolean smooth = jsObject.getProperty("smooth").asBoolean().value();
        viewPager.setCurrentItem(index, smooth);
    }

    @DoricMethod
    public int getSelectedPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * A non-object item leaves both title and page null; TextUtils.equals treats two nulls as
     * equal, so such items compare equal to each other.
     */
    private static class TabItem {
        String title;
        String page;

        TabItem(JSValue jsValue) {
            if (jsValue.isObject()) {
                this.title = jsValue.asObject().getProperty("title").asString().value();
                this.page = jsValue.asObject().getProperty("page").asString().value();
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof TabItem) {
                TabItem other = (TabItem) obj;
                return TextUtils.equals(other.page, page) && TextUtils.equals(other.title, title);
            }
            // For any non-TabItem the fallback is identity comparison, which yields false.
            return super.equals(obj);
        }
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tabItems.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all live
            // pages, so reordered or replaced items get fresh views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view comes from subNodes by id, so instantiateItem depends on refreshPages
            // having run for the current items.
            TabItem tabItem = tabItems.get(position);
            ViewNode vn = subNodes.get(tabItem.page);
            if (vn != null && vn.getNodeView().getParent() == null) {
                container.addView(vn.getNodeView());
                return vn.getNodeView();
            }
            // Without a node, or when its view is already shown at another position, a placeholder
            // View is returned that is not added to the container.
            return new View(getContext());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
