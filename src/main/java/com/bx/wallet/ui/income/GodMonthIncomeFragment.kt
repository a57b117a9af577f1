/*
 * Shows one month's income contributor list in a paged, refreshable list, plus a calendar button
 * for picking another month. initView seeds the current and chosen year and month from the device
 * clock and wires the list, whose request() fetches the chosen month using the list's page number
 * and anchor. initViewModel then loads the list and watches server time; if the server's month
 * differs from the device's, the month fields are replaced and the list reloads. Each successful
 * response sets the earliest selectable month, and the calendar button does nothing until that has
 * happened.
 */
package com.bx.wallet.ui.income

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.network.viewmodel.observeResult
import app.wallet.data.WalletRepository
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.PageTracker
import com.bx.core.base.RecycleViewAdapters
import com.bx.core.base.SmartRecycleView
import com.bx.core.utils.MonthFormatter
import com.bx.core.utils.TimeFormatter
import com.bx.core.utils.TimeUtils
import com.bx.core.utils.UploadTransformer
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.wallet.R
import com.bx.wallet.ui.income.model.GodChooseDayBean
import com.bx.wallet.ui.income.model.GodContributorItem
import com.bx.wallet.ui.income.model.GodMonthIncome
import com.elralix.net.bean.ResponseResult
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.findView
import cityselect.ToolbarHelper
import com.velvatra.lux.widget.toolbar.LuxToolbar
import io.reactivex.Flowable
import java.util.Calendar
import java.util.HashMap

/**
 * Year and month fields are strings holding 1-based months, so Calendar.MONTH 0 is stored as "1".
 */
class GodMonthIncomeFragment : BaseFragment() {
    private val smartRecycleView: SmartRecycleView by findView(R.id.smart_recycler_view)

    private val viewModel: ServerTimeViewModel
            by lazy { ViewModelProvider(this).get(ServerTimeViewModel::class.java) }
    
    /**
     * Lazy, so the footer holder is only built from smartRecycleView when the list is first
     * configured.
     */
    private val footerAdapter: MonthIncomeViewHolder by lazy {
        MonthIncomeViewHolder(smartRecycleView)
    }

    private val calenderView: ImageButton by findView(R.id.calendarBtn)
    private val tvMonth: TextView by findView(R.id.tvMonth)

    private val layoutRes = R.layout.wallet_fragment_god_income

    /**
     * Today's month, first from the device clock and then replaced by server time.
     */
    private var currentYear: String? = null
    private var currentMonth: String? = null
    /**
     * The month whose income is shown and sent with each request.
     */
    private var chooseYear: String? = null
    private var chooseMonth: String? = null
    /**
     * The earliest month the calendar may offer, taken from the latest response's startTime.
     */
    private var startYear: String? = null
    private var startMonth: String? = null
    /**
     * Set in initView and read in the server-time callback, so initView must run before that
     * callback fires.
     */
    private var calendar: Calendar? = null

    companion object {

        @JvmStatic
        fun newInstance(pageFrom: String?): GodMonthIncomeFragment {
            // Each i call here and below has a matching o call with the same id, including on
            // early returns.
            AppMethodBeat.i(37584)
            val fragment = GodMonthIncomeFragment()
            val args = Bundle()
            // Stored as a Serializable under "page_from"; the fragment itself does not read it in
            // this code.
            args.putSerializable("page_from", pageFrom)
            fragment.arguments = args
            AppMethodBeat.o(37584)
            return fragment
        }
    }

    override fun getLayoutId(): Int = layoutRes

    override fun initToolbar() {
        AppMethodBeat.i(37832)
        super.initToolbar()
        val toolbar: LuxToolbar? = luxToolbar
        // The toolbar is only configured when the base class supplies one.
        if (toolbar != null) {
            ToolbarHelper.setup(toolbar, requireActivity())
            toolbar
                    .setTitle(R.string.wallet_title_gain_detail)
        }
        AppMethodBeat.o(37832)
    }

    override fun initView() {
        AppMethodBeat.i(37846)
        super.initView()
        calenderView.setOnClickListener {
            showCalendarDialog()
        }
        calendar = Calendar.getInstance()
        chooseYear = calendar!![Calendar.YEAR].toString()
        // Calendar.MONTH is zero-based, hence the +1.
        chooseMonth = (calendar!![Calendar.MONTH] + 1).toString()
        val month = chooseMonth
        currentYear = chooseYear
        currentMonth = month
        setupRecycleView()
        AppMethodBeat.o(37846)
    }

    override fun initViewModel() {
        AppMethodBeat.i(37853)
        super.initViewModel()
        // The reload at the end runs at once with the device month. The callback reloads again
        // only when the server's year or month differs from the device calendar's, because a
        // matching month has already been requested.
        observeResult(viewModel.getLiveDataMap(), this,
                onData = {
                    val c = TimeUtils.parseDateTime(it)
                    currentYear = c[Calendar.YEAR].toString()
                    currentMonth = (c[Calendar.MONTH] + 1).toString()
                    chooseYear = currentYear
                    chooseMonth = currentMonth
                    if (calendar!![Calendar.YEAR] == c[Calendar.YEAR] && calendar!![Calendar.MONTH] == c[Calendar.MONTH]) {
                        //当前日期显示本月
                    } else {
                        smartRecycleView.reload()
                    }
                })
        // First load; it uses whichever chosen month is set at this point.
        smartRecycleView.reload()
        AppMethodBeat.o(37853)
    }

    private fun setupRecycleView() {
        AppMethodBeat.i(37874)
        // The call chain registers the item adapter, binds request() as the page source, and
        // routes success, more-data, error and empty outcomes to the list and its footer.
        val smartRecycleViewExt = smartRecycleView
                .enableRefresh(true)
                .enableLoadMore(true)
                .configRecyclerView {
                    setHasFixedSize(true)
                }
                .register(GodContributorItem::class.java, GodContributorAdapter(smartRecycleView.adapter))
                .bindRequest(this, this::request)
                .onSuccess<GodMonthIncome> { data ->
                    if (data != null) {
                        // Runs on every success, so the calendar's lower limit follows the newest
                        // response.
                        updateStartDate(data)
                        var hideLoadMore = false

                        // Comparing to true also treats a null end flag as not ended.
                        if (data.end == true) {
                            hideLoadMore = true
                        }
                        if (data.contributors != null) {
                            // A page under 20 items is treated as the last one: 12 contributors
                            // hides load-more, while 20 with end not true keeps it. A null list
                            // skips this check.
                            if (data.contributors!!.size < 20) {
                                hideLoadMore = true
                            }
                        }
                        smartRecycleView.setData(data.contributors, hideLoadMore, data.anchor)
                        // The footer is only bound with totals when the month has contributors.
                        if (!data.contributors.isNullOrEmpty()) {
                            footerAdapter.bind(data)
                        }
                    }
                }
                .onDataLoaded { list: List<GodContributorItem>, hasMore: Boolean ->
                    footerAdapter.setEmptyState(false)
                    // More items are appended, and the footer leaves its empty state.
                    smartRecycleView.appendData(hasMore, list, true)
                }
                .setOnRequestErrorFinished {
                    footerAdapter.setEmptyState(true)
                    // A full refresh is needed so the footer redraws in its empty state.
                    smartRecycleView.adapter.notifyDataSetChanged()
                }
                .onEmpty {
                    footerAdapter.setEmptyState(true)
                    smartRecycleView.adapter.notifyDataSetChanged()
                }
                .footerView(footerAdapter.view)
        // Adds the divider colour, then handles clicks. Only a click on the avatar of an item with
        // a non-empty uid opens the user detail route and records the tracking event.
        RecycleViewAdapters.setOnItemClickListener(
            RecycleViewAdapters.setDividerColor(
                smartRecycleViewExt,
                ColorUtils.colorOf(R.string.wallet_god_income_divider)
            )
        ) { view, _, obj ->
            if (obj is GodContributorItem) {
                val item = obj
                if (!TextUtils.isEmpty(item.uid)) {
                    if (view != null) {
                        if (view.id == R.id.avatar) {
                            ARouter.getInstance().build("/user/detail")
                                .withString("uid", item.uid)
                                .withString("pageFrom", GodMonthIncomeActivity::class.java.simpleName)
                                .withString("avatar", item.avatar)
                                .withString("businessSource", "PageId-475E6833")
                                .withString("nickname", item.nickname)
                                .navigation()
                            val param: MutableMap<String, String> = HashMap()
                            // TextUtils.isEmpty above is false, so uid is not null here.
                            param["uid"] = item.uid!!
                            PageTracker.track(
                                "page_GodContributionList",
                                "event_clickUserHeadInGodContribution",
                                "ElementId-FD2H92GC",
                                param
                            )
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(37874)
    }

    private fun request(): Flowable<ResponseResult<GodMonthIncome>> {
        AppMethodBeat.i(37890)
        // The month is formatted from the chosen year and month with a "-" separator.
        val month = TimeFormatter.formatYearMonth(chooseYear, "-", chooseMonth)
        // A null or blank anchor, as on a first load, is sent as "0".
        val anchor = if (smartRecycleView.anchor.isNullOrBlank()) "0" else smartRecycleView.anchor
        // Asks for the page after the list's current pageNum and shows a loading indicator through
        // the activity while the request runs.
        return WalletRepository.fetchGodMonthIncome(
            month,
            smartRecycleView.pageNum + 1,
            anchor
        )
            .compose(UploadTransformer.loadingTransformer(activity!!))
            .also {
                AppMethodBeat.o(37890)
            }
    }

    /**
     * 用返回数据更新下日历可以选择的起始日期
     */
    private fun updateStartDate(data: GodMonthIncome) {
        AppMethodBeat.i(37898)
        val sameYear = TextUtils.equals(chooseYear, currentYear)
        val sameMonth = TextUtils.equals(chooseMonth, currentMonth)
        // startTime is parsed twice, once for the year and once for the 1-based month.
        startYear = TimeUtils.parseDateTime(data.startTime)[Calendar.YEAR].toString()
        startMonth = (TimeUtils.parseDateTime(data.startTime)[Calendar.MONTH] + 1).toString()
        AppMethodBeat.o(37898)
    }

    /**
     * 展示日历对话框
     */
    private fun showCalendarDialog() {
        AppMethodBeat.i(37914)
        // Skipped when the fragment is not attached, since the dialog needs the activity's
        // fragment manager.
        if (activity == null || !isAdded) {
            AppMethodBeat.o(37914)
            return
        }
        // startYear and startMonth stay null until the first successful response, so before then
        // the button has no effect.
        if (TextUtils.isEmpty(currentYear)
            || TextUtils.isEmpty(currentMonth)
            || TextUtils.isEmpty(startYear)
            || TextUtils.isEmpty(startMonth)
            || TextUtils.isEmpty(chooseYear)
            || TextUtils.isEmpty(chooseMonth)
        ) {
            AppMethodBeat.o(37914)
            return
        }
        val data = GodChooseDayBean()
        data.currentYear = currentYear
        data.currentMonth = currentMonth
        data.startYear = startYear
        data.startMonth = startMonth
        data.chooseYear = chooseYear
        data.chooseMonth = chooseMonth

        val dialog = GodChooseDayDialog.newInstance(data)
        dialog.show(activity!!.supportFragmentManager)
        dialog.setOnDateSelectedListener(object : GodChooseDayDialog.OnDateSelectedListener {
            // The selected month becomes the chosen month. The label shows the current-month text
            // when it matches today's month, and the year and month otherwise.
            override fun onDateSelected(year: Int, month: Int) {
                chooseYear = year.toString()
                chooseMonth = MonthFormatter.format(month)
                val isCurrentMonth = (chooseYear == currentYear && chooseMonth == currentMonth)
                tvMonth.text = if (isCurrentMonth) {
                    getString(R.string.wallet_month_gain_current)
                } else {
                    TimeFormatter.formatYearMonth(chooseYear, "-", chooseMonth)
                }
                // The footer switches mode depending on whether the chosen month is the current
                // one.
                footerAdapter.setGodMode(isCurrentMonth)
                // Scrolls to the top before reloading so the new month's data starts from its
                // first item; nothing reloads without a recycler view.
                if (smartRecycleView.recyclerView != null) {
                    smartRecycleView.recyclerView?.scrollToPosition(0)
                    smartRecycleView.reload()
                }
            }
        })
        // Tracked only after the dialog has actually been shown.
        PageTracker.track(
            "page_GodContributionList",
            "event_clickCalendarInGodContribution",
            "ElementId-ED7AFC2F"
        )
        AppMethodBeat.o(37914)
    }

    override fun onDestroyView() {
        // Only wraps the base teardown in the trace calls.
        AppMethodBeat.i(37951)
        super.onDestroyView()
        AppMethodBeat.o(37951)
    }

    override fun needToolBar(): Boolean  = true

}
