/*
 * Shows a full-screen screen with two pages, a Follow list and a Fan list, each a
 * RelationListFragment, switched by a tab strip in the centre of a LuxToolbar. initExtra can
 * choose the starting page from the "tab" extra. initView attaches RelationPagerAdapter to the
 * ViewPager and moves to that page. initToolbar adds a back button and the tab strip. Both the
 * toolbar and the pager set-up use the shared pager field, so tab clicks and swipes drive the same
 * ViewPager.
 */
package com.mt.aboutme.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mt.aboutme.fragment.RelationListFragment
import com.mt.aboutme.fragment.RelationShipType
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.lux.component.tab.TabPagerBinder
import com.velvatra.lux.component.tab.TitleTabAdapter
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import hd.R

class RelationActivity(private val layoutId: Int = R.layout.activity_relation) : BaseActivity() {

    private var pager: ViewPager? = null
    private val tabTitles: ArrayList<String> by lazy(TabTitlesProvider)
    /**
     * Page index to open first; it stays the Follow index unless the "tab" extra overrides it.
     */
    private var currentTab = RelationShipType.Follow.index

    override fun getLayoutId(): Int = layoutId

    override fun initExtra(extra: Bundle) {
        currentTab = extra.getInt("tab", RelationShipType.Follow.index)
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun needToolBar(): Boolean {
        return false
    }

    override fun initToolbar() {
        findViewById<LuxToolbar?>(R.id.toolbar)?.apply {
            setBackgroundColor(ColorUtils.getColor(R.color.lux_color_bg_1))
            setImmersionType(0)
            setItemDrawable(ColorUtils.getDrawable(R.drawable.lux_color_text_10))
            addBackButton(this, this@RelationActivity)
            val view = setCenterLayout(R.layout.view_center_tab)
            setCustomCenterViewVisible(true)
            val tableLayout: LuxTabLayout = view.findViewById(R.id.tabLayout)
            // If initToolbar runs before initView, pager is still null, so it is looked up here so
            // that the tabs can bind to it.
            if (pager == null) {
                // Look the pager up in the activity, not inside the toolbar
                pager = this@RelationActivity.findViewById(R.id.base_viewpager)
            }
            // Tab positions match pager positions: title 0 goes with the Follow fragment and title
            // 1 with the Fan fragment.
            val tabAdapter = TitleTabAdapter(getTabTitles())
            tabAdapter.setOnTabClickListener(object : TitleTabAdapter.OnTabClickListener {
                override fun onTabClick(position: Int) {
                    pager?.setCurrentItem(position)
                }
            })
            tableLayout.setAdapter(tabAdapter)
            // Clicks are forwarded by the listener above, and the binder links the tab layout to
            // the pager.
            TabPagerBinder.bind(tableLayout, pager)
        }
    }

    override fun initView() {
        pager = findViewById(R.id.base_viewpager)
        initPager()
        // This comes after initPager because a ViewPager with no adapter ignores setCurrentItem.
        pager?.setCurrentItem(currentTab)
    }

    private fun addBackButton(toolbar: LuxToolbar, activity: AppCompatActivity) {
        toolbar.setImmersionType(0)
        val backButton = ToolbarItem(1, R.drawable.icon_back)
                .setDrawable(ColorUtils.getDrawable(R.drawable.lux_color_text_10))
                .setOnClickListener(BackClickListener(activity))
        toolbar.addItem(backButton)
    }

    private fun initPager() {
        pager?.adapter = RelationPagerAdapter(this)
    }

    @JvmName("tabTitleList")
    private fun getTabTitles(): ArrayList<String> {
        return tabTitles
    }

    /**
     * The lazy delegate calls this once, so the title list is built on the first read of
     * tabTitles.
     */
    private object TabTitlesProvider : () -> ArrayList<String> {
        override fun invoke(): ArrayList<String> {
            return arrayListOf("关注", "粉丝")
        }
    }

    private class BackClickListener(private val activity: AppCompatActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.onBackPressed()
        }
    }

    class RelationPagerAdapter(activity: FragmentActivity) : FragmentPagerAdapter(
            activity.supportFragmentManager, 1
    ) {

        /**
         * Both fragments are created when the adapter is constructed, and getItem only hands them
         * out.
         */
        private val fragments = arrayListOf<Fragment>(
                RelationListFragment.newInstance(RelationShipType.Follow),
                RelationListFragment.newInstance(RelationShipType.Fan)
        )

        /**
         * A position other than 0 or 1 throws, since the list holds exactly two fragments.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}
