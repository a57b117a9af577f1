/*
 * A bottom dialog for picking a year and month between a start month and a current month, both
 * passed in a GodChooseDayBean. The year wheel lists startYear through currentYear, and the month
 * wheel uses one adapter for every year. After either wheel stops, syncWheelPositions reads both
 * wheels' texts, swaps in the months allowed for the chosen year and moves the month wheel back
 * inside that range. Confirm parses the selected texts, hands the year and month to the listener,
 * then dismisses. The arguments must be read before the adapters are built, and the adapters must
 * exist before the wheels are positioned.
 */
package com.bx.wallet.ui.income;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bx.core.ui.StringListAdapter;
import com.bx.core.utils.MonthUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.wallet.R;
import com.bx.wallet.ui.income.model.GodChooseDayBean;
import com.mt.repository.base.BaseDialogFragment;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;

import java.util.ArrayList;
import java.util.List;

import app.device.info.NumberParser;
import com.velvatra.lux.utils.DensityUtils2;

/**
 * @Desc: 选择年月的弹窗
 */
public class GodChooseDayDialog extends BaseDialogFragment {

    WheelVerticalView yearWheel;
    WheelVerticalView monthWheel;
    /**
     * Bounds parsed from the arguments; every one of them stays 0 when no arguments are set.
     */
    int startYear;
    int startMonth;
    int currentYear;
    int currentMonth;
    /**
     * Rewritten from the wheel texts by syncWheelPositions each time a scroll ends.
     */
    int chooseYear;
    int chooseMonth;
    private StringListAdapter yearAdapter;
    private StringListAdapter monthAdapter;
    /**
     * The same object as monthAdapter; syncWheelPositions swaps its items so that the month wheel
     * shows only the months valid for the chosen year.
     */
    StringListAdapter yearMonthAdapter;
    private OnDateSelectedListener listener;
    /**
     * Month lists for the first year, the last year, the full years in between and the single-year
     * case; buildMonthList fills them and syncWheelPositions swaps them into the month wheel.
     */
    private List<String> startYearMonths = new ArrayList<>();
    private List<String> currentYearMonths = new ArrayList<>();
    private List<String> otherYearMonths = new ArrayList<>();
    private List<String> sameYearMonths = new ArrayList<>();

    /**
     * The bean travels in the arguments bundle under keyTime, so readArguments can read it back
     * after the fragment is recreated.
     */
    public static GodChooseDayDialog newInstance(GodChooseDayBean bean) {
        AppMethodBeat.i(35709);
        GodChooseDayDialog dialog = new GodChooseDayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyTime", bean);
        dialog.setArguments(bundle);
        AppMethodBeat.o(35709);
        return dialog;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(35742);
        // requestFeature must run before the dialog gets its content view, so the window setup
        // happens here, before the inflated view is returned.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setWindowAnimations(R.style.dialog_bottom_animation);
            getDialog().getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        }
        View rootView = inflater.inflate(R.layout.dialog_god_choose_day, container, false);
        yearWheel = rootView.findViewById(R.id.wheel_year);
        monthWheel = rootView.findViewById(R.id.wheel_month);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);
        AppMethodBeat.o(35742);
        return rootView;
    }

    private void onCancelClick(View view) {
        AppMethodBeat.i(36200);
        dismissAllowingStateLoss();
        AppMethodBeat.o(36200);
    }

    private void onConfirmClick(View view) {
        AppMethodBeat.i(36196);
        confirm();
        AppMethodBeat.o(36196);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppMethodBeat.i(35763);
        super.onViewCreated(view, savedInstanceState);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // Stretches the bottom-anchored window to the full screen width.
            getDialog().getWindow().getAttributes().width = DensityUtils2.getScreenWidth();
        }
        // The order matters: the year and month lists depend on the parsed bounds, and
        // setCurrentItem and syncWheelPositions need the adapters, including yearMonthAdapter, to
        // exist already.
        readArguments();
        yearAdapter = createYearAdapter();
        monthAdapter = createMonthAdapter();

        yearWheel.setViewAdapter(yearAdapter);
        monthWheel.setViewAdapter(monthAdapter);

        initWheelPositions();

        // Both wheels share one handler, so the month list and its position are corrected after
        // whichever wheel stops.
        yearWheel.setScrollFinishListener(this::syncWheelPositions);
        monthWheel.setScrollFinishListener(this::syncWheelPositions);
        AppMethodBeat.o(35763);
    }

    private void readArguments() {
        AppMethodBeat.i(35781);
        Bundle arguments = getArguments();
        if (arguments == null) {
            AppMethodBeat.o(35781);
            return;
        }
        GodChooseDayBean chooseDayBean = (GodChooseDayBean) arguments.getSerializable("keyTime");
        startYear = NumberParser.parseInt(chooseDayBean.startYear);
        startMonth = NumberParser.parseInt(chooseDayBean.startMonth);
        currentYear = NumberParser.parseInt(chooseDayBean.currentYear);
        currentMonth = NumberParser.parseInt(chooseDayBean.currentMonth);
        chooseYear = NumberParser.parseInt(chooseDayBean.chooseYear);
        chooseMonth = NumberParser.parseInt(chooseDayBean.chooseMonth);
        AppMethodBeat.o(35781);
    }

    private void syncWheelPositions() {
        AppMethodBeat.i(35823);
        // Both texts are read before the month list is swapped, so the month comes from the list
        // the wheel was showing. The 年 and 月 suffixes are removed before parsing; a null text
        // falls back to startYear for the year or to 12 for the month.
        if (getChosenYearText() != null) {
            chooseYear = NumberParser.parseInt(getChosenYearText().replace("年", ""));
        } else {
            chooseYear = startYear;
        }

        if (getChosenMonthText() != null) {
            chooseMonth = NumberParser.parseInt(getChosenMonthText().replace("月", ""));
        } else {
            chooseMonth = 12;
        }

        // Single-year case: the list starts at startMonth, so a month maps to index month -
        // startMonth, clamped to the first and last entries. Example: with start 3 and current 8,
        // month 10 gives index 8 - 3 = 5, the last entry.
        if(startYear == currentYear){
            yearMonthAdapter.setItems(sameYearMonths);
            if(chooseMonth <= startMonth){
                monthWheel.setCurrentItem(0);
            }else if(chooseMonth >= currentMonth) {
                monthWheel.setCurrentItem(currentMonth - startMonth);
            }else if(chooseMonth < currentMonth && chooseMonth > startMonth){
                monthWheel.setCurrentItem(chooseMonth - startMonth);
            }
            AppMethodBeat.o(35823);
            return;
        }

        // First of several years: the list runs from startMonth to 12. A month before startMonth,
        // such as 3 with startMonth 5, moves to index 12 - 5 = 7, the last entry.
        if (chooseYear == startYear) {
            yearMonthAdapter.setItems(startYearMonths);
            if (startMonth <= chooseMonth) {
                monthWheel.setCurrentItem(chooseMonth - startMonth);
            } else {
                monthWheel.setCurrentItem(12 - startMonth);
            }
        } else if (chooseYear == currentYear) {
            yearMonthAdapter.setItems(currentYearMonths);
            if (currentMonth > chooseMonth) {
                monthWheel.setCurrentItem(chooseMonth - 1);
            } else {
                monthWheel.setCurrentItem(currentMonth - 1);
            }
        } else {
            // Years in between get all twelve months, and the wheel keeps its current index.
            yearMonthAdapter.setItems(otherYearMonths);
        }
        AppMethodBeat.o(35823);
    }

    private StringListAdapter createYearAdapter() {
        AppMethodBeat.i(35827);
        StringListAdapter stringListAdapter = new StringListAdapter(getActivity(), buildYearList());
        AppMethodBeat.o(35827);
        return stringListAdapter;
    }

    private StringListAdapter createMonthAdapter() {
        AppMethodBeat.i(35832);
        // Also stored as yearMonthAdapter, the handle that syncWheelPositions uses to swap the
        // items.
        yearMonthAdapter = new StringListAdapter(getActivity(), buildMonthList());
        AppMethodBeat.o(35832);
        return yearMonthAdapter;
    }

    private List<String> buildYearList() {
        AppMethodBeat.i(35839);
        List<String> targetlist = new ArrayList<>();
        for (int i = startYear; i <= currentYear; i++) {
            // Each entry is the year followed by 年, which syncWheelPositions and confirm strip off
            // again.
            targetlist.add(i + "年");
        }
        AppMethodBeat.o(35839);
        return targetlist;
    }

    private List<String> buildMonthList() {
        AppMethodBeat.i(35854);
        List<String> targetlist = new ArrayList<>();
        // Each pass loads the list its year needs, and the returned list is the last year's list,
        // matching the wheel's starting year. If currentYear is before startYear, the loop never
        // runs and the list stays empty.
        for(int i = startYear; i <= currentYear; i++) {

            // With a single year, only the startMonth-to-currentMonth list is needed, so the
            // method returns on the first pass.
            if(startYear == currentYear){
                loadSameYearMonths();
                targetlist = sameYearMonths;
                AppMethodBeat.o(35854);
                return targetlist;
            }

            if(i == startYear){
                loadStartYearMonths(startMonth);
                targetlist = startYearMonths;
            }else if(i == currentYear){
                loadCurrentYearMonths();
                targetlist = currentYearMonths;
            }else{
                loadOtherYearMonths();
                targetlist = otherYearMonths;
            }
        }
        AppMethodBeat.o(35854);
        return targetlist;
    }

    private void loadStartYearMonths(int pageMonth) {
        AppMethodBeat.i(35858);
        startYearMonths = MonthUtils.getMonthList(pageMonth, 12);
        AppMethodBeat.o(35858);
    }

    private void loadSameYearMonths(){
        AppMethodBeat.i(35861);
        sameYearMonths = MonthUtils.getMonthList(startMonth, currentMonth);
        AppMethodBeat.o(35861);
    }

    private void loadCurrentYearMonths(){
        AppMethodBeat.i(35864);
        currentYearMonths = MonthUtils.getMonthList(1, currentMonth);
        AppMethodBeat.o(35864);
    }

    private void loadOtherYearMonths(){
        AppMethodBeat.i(35868);
        otherYearMonths = MonthUtils.getMonthList(1, 12);
        AppMethodBeat.o(35868);
    }

    private void initWheelPositions() {
        AppMethodBeat.i(35879);
        // Opens on the newest entries: index currentYear - startYear is the last year, and in the
        // list of months 1 to currentMonth, index currentMonth - 1 is currentMonth.
        yearWheel.setCurrentItem(currentYear - startYear);
        if(currentYear == startYear){
            // In a single year the list starts at startMonth, so the index is currentMonth -
            // startMonth, floored at 0.
            monthWheel.setCurrentItem((currentMonth - startMonth) > 0 ? (currentMonth - startMonth) : 0);
        }else{
            monthWheel.setCurrentItem(currentMonth - 1);
        }
        AppMethodBeat.o(35879);
    }

    public void confirm() {
        AppMethodBeat.i(35886);
        // The callback and the dismiss both happen only when a listener is set.
        if (listener != null) {
            int year = NumberParser.parseInt(getChosenYearText().replace("年", ""));
            int month = NumberParser.parseInt(getChosenMonthText().replace("月", ""));
            // A parsed value of 0 is replaced by currentYear or currentMonth.
            if (year == 0) {
                year = currentYear;
            }
            if (month == 0) {
                month = currentMonth;
            }
            listener.onDateSelected(year, month);
            dismissAllowingStateLoss();
        }
        AppMethodBeat.o(35886);
    }

    private String getChosenYearText() {
        AppMethodBeat.i(35888);
        String yearStr = yearAdapter.getItem(yearWheel.getCurrentItem());
        AppMethodBeat.o(35888);
        return yearStr;
    }

    private String getChosenMonthText() {
        AppMethodBeat.i(35893);
        // monthAdapter is the adapter whose items syncWheelPositions swaps, so this reads from
        // whichever month list is currently shown.
        String monthStr = monthAdapter.getItem(monthWheel.getCurrentItem());
        AppMethodBeat.o(35893);
        return monthStr;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
