/*
 * Bottom-sheet dialog with three wheels for picking a birth date from the hundred years before the
 * current one. initViews reads an optional preset date from the arguments, fills the year and
 * month wheels, then builds the day wheel. Changing the year or month wheel rebuilds the day list
 * so its length fits that month. Confirming joins the three wheel values into a yyyy-MM-dd string.
 * A date less than 18 years ago makes the wheels scroll back; otherwise the listener gets epoch
 * milliseconds and the dialog closes.
 */
package com.mivomex.common.dialog.selectdate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivomex.common.R2;
import com.mivomex.common.view.BaseBottomSheetFragment;
import com.mivomex.common.util.DateUtils;
import com.elralix.ui.widget.spinnerwheel.AbstractWheel;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;

import com.velvatra.lux.utils.DensityUtils;
import com.velvatra.lux.utils.ColorUtils;
import app.log2.LogHelper;
import res.Res;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelectDateDialog extends BaseBottomSheetFragment {

    private static final String TAG = SelectDateDialog.class.getSimpleName();
    @BindView(R2.id.wv_year)
    WheelVerticalView wvYear;
    @BindView(R2.id.wv_month)
    WheelVerticalView wvMonth;
    @BindView(R2.id.wv_day)
    WheelVerticalView wvDay;

    /**
     * Backing strings for the three wheels; wheel positions index into these, and refreshDayWheel
     * replaces dayList on each run.
     */
    private List<String> yearList;
    private List<String> monthList;
    private List<String> dayList;
    private OnDateSelectedListener listener;

    /**
     * selectedYear and selectedMonth are parsed numbers that size the day list. The *Index fields
     * are wheel positions used to scroll the wheels back when a date is rejected.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDayIndex;
    private int selectedYearIndex;
    private int selectedMonthIndex;

    /**
     * Parts of the BIRTHDAY argument, with month and day as two digits. They stay null with no
     * preset, which leaves every wheel at index 0. defaultDay is also set to "01" whenever the
     * month changes.
     */
    private String defaultYear;
    private String defaultMonth;
    private String defaultDay;

    @Override
    protected int getLayoutId() {
        return Res.LayoutRes.dialog_select_date;
    }

    @Override
    protected int getAnimationStyle() {
        return Res.StyleRes.bottom_dialog_anim;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initViews() {
        if (getDialog().getWindow() != null) {
            // Integer division happens first: a 1920-pixel screen gives 640 * 2 = 1280 pixels.
            getDialog().getWindow().getAttributes().height = DensityUtils.getScreenHeight() / 3 * 2;
        }
        // Key events for which isSearchKey returns true are consumed by the dialog; all others
        // keep their default handling.
        getDialog().setOnKeyListener((dialogInterface, i, keyEvent) -> isSearchKey(dialogInterface, i, keyEvent));

        // Must run before the lists are scanned, since the default* fields it sets choose the
        // starting wheel positions.
        loadArguments();

        yearList = buildYearList();
        // selectedYear and selectedMonth start from the first list entries, not from the preset,
        // and change only when a wheel's changing listener fires.
        updateSelectedYear(yearList, 0);

        monthList = buildMonthList();
        updateSelectedMonth(monthList, 0);

        // selectedYearIndex stays 0 when the preset year is absent or outside the hundred-year
        // range.
        for (int i = 0; i < yearList.size(); i++) {
            if (yearList.get(i).equals(defaultYear)) {
                selectedYearIndex = i;
            }
        }
        DateWheelAdapter yearAdapter = createAdapter(yearList);
        wvYear.setViewAdapter(yearAdapter);
        wvYear.setCurrentItem(selectedYearIndex);
        wvYear.addChangingListener((wheel, oldValue, newValue) -> onYearWheelChanged(wheel, oldValue, newValue));

        for (int i = 0; i < monthList.size(); i++) {
            if (monthList.get(i).equals(defaultMonth)) {
                selectedMonthIndex = i;
            }
        }
        DateWheelAdapter monthAdapter = createAdapter(monthList);
        wvMonth.setViewAdapter(monthAdapter);
        wvMonth.setCurrentItem(selectedMonthIndex);
        wvMonth.addChangingListener((wheel, oldValue, newValue) -> onMonthWheelChanged(wheel, oldValue, newValue));

        // Builds the day wheel from selectedYear and selectedMonth as they stand at this point.
        refreshDayWheel(selectedYear, selectedMonth);
    }

    private void onYearWheelChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // defaultDay is kept, so the same day stays selected in the new year. If that day no
        // longer exists, as with 29 after moving to a non-leap February, the day wheel falls back
        // to index 0.
        updateSelectedYear(yearList, newValue);
        refreshDayWheel(selectedYear, selectedMonth);
    }

    private void onMonthWheelChanged(AbstractWheel wheel, int oldValue, int newValue) {
        selectedMonthIndex = newValue;
        // Setting "01" makes selectDefaultDay pick the first day whenever the month changes.
        defaultDay = "01";
        updateSelectedMonth(monthList, newValue);
        refreshDayWheel(selectedYear, selectedMonth);
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String birthday = arguments.getString("BIRTHDAY");
            if (!TextUtils.isEmpty(birthday)) {
                // Expects a yyyy-MM-dd shaped string: characters 0-3 are the year, 5-6 the month
                // and the last two the day. A non-empty string shorter than 7 characters throws
                // StringIndexOutOfBoundsException.
                defaultYear = birthday.substring(0, 4);
                defaultMonth = birthday.substring(5, 7);
                defaultDay = birthday.substring(birthday.length() - 2);
                Log.i(TAG, "setDefaultDate: " + defaultYear + "---" + defaultMonth + "----" + defaultDay);
            }
        }
    }

    private void updateSelectedYear(List<String> yearList, int yearIndex) {
        // Throws NumberFormatException on a non-numeric entry and IndexOutOfBoundsException on an
        // index outside the list.
        selectedYear = Integer.parseInt(yearList.get(yearIndex));
    }

    private void updateSelectedMonth(List<String> monthList, int index) {
        selectedMonth = Integer.parseInt(monthList.get(index));
    }

    private void refreshDayWheel(int year, int month) {
        // selectDefaultDay must run after buildDayList because it searches the new list. The
        // adapter and wheel position are then replaced together.
        dayList = buildDayList(year, month);
        selectDefaultDay();
        DateWheelAdapter dayAdapter = createAdapter(this.dayList);
        wvDay.setViewAdapter(dayAdapter);
        wvDay.setCurrentItem(selectedDayIndex);
    }

    private void selectDefaultDay() {
        // "01" is the first entry of every day list, so the search is skipped.
        if ("01".equals(defaultDay)) {
            selectedDayIndex = 0;
            return;
        }
        // A match returns at once. No match, including a null defaultDay, ends with index 0.
        for (int i = 0; i < dayList.size(); i++) {
            if (dayList.get(i).equals(defaultDay)) {
                selectedDayIndex = i;
                return;
            }
            selectedDayIndex = 0;
        }
    }

    private boolean isLeapYear(int year) {
        // Century years are leap only when divisible by 400, other years when divisible by 4, so
        // 1900 gives false and 2000 gives true.
        return year % 100 == 0 ? year % 400 == 0 : year % 4 == 0;
    }

    private DateWheelAdapter createAdapter(List<String> list) {
        return new DateWheelAdapter(context, list);
    }

    private List<String> buildYearList() {
        List<String> list = new ArrayList<>();
        // Takes the current year, then lists the 100 years from currentYear - 100 to currentYear -
        // 1, oldest first, so the current year is never offered.
        String format = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        int parseInt = Integer.parseInt(format);
        for (int i = parseInt - 100; i <= parseInt - 1; i++) {
            list.add("" + i);
        }
        return list;
    }

    private List<String> buildMonthList() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Zero-padded so entries match the two-digit month of a preset and of the yyyy-MM-dd
            // string built on confirm.
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    private List<String> buildDayList(int year, int month) {
        int count;
        // February has 29 entries only when isLeapYear is true. Any month outside 1-12 falls to
        // the default of 30.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                count = 31;
                break;
            case 2:
                count = isLeapYear(year) ? 29 : 28;
                break;
            default: // 4 6 9 11
                count = 30;
                break;
        }

        List<String> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    @OnClick(R2.id.tv_cancel)
    public void onClickCancel(View view) {
        dismiss();
    }

    @OnClick(R2.id.tv_sure)
    public void onClickSure(View view) {
        // Reads positions straight from the wheels instead of the selected* fields, so the result
        // matches what is on screen.
        defaultYear = yearList.get(wvYear.getCurrentItem());
        defaultMonth = monthList.get(wvMonth.getCurrentItem());
        defaultDay = dayList.get(wvDay.getCurrentItem());
        String birthDay = defaultYear + "-" + defaultMonth + "-" + defaultDay;

        Date birthdayDate = parseDate(birthDay);
        // If parsing fails the dialog stays open with no feedback.
        if (birthdayDate == null) return;

        // 与最小年龄对应的出生日期对比
        Date maxBirthDate = getMaxBirthDate();
        // The birth date parses to midnight while the limit keeps the current time of day, so a
        // date exactly 18 years before today is not after it and is accepted.
        if (birthdayDate.after(maxBirthDate)) {
            LogHelper.log(ColorUtils.getString(Res.StringRes.least_age_tip, 18));
            // selectedYearIndex is the preset position and the year wheel never updates it. The
            // month and day indices follow the last month change and day refresh.
            wvYear.scrollToItem(selectedYearIndex, true);
            wvMonth.scrollToItem(selectedMonthIndex, true);
            wvDay.scrollToItem(selectedDayIndex, true);
        } else {
            // 返回毫秒值
            long millis = DateUtils.parseDateToMillis(birthDay);
            if (listener != null) {
                // Without a listener the choice is dropped, but the dialog still closes.
                listener.onDateSelected(millis);
            }
            dismiss();
        }
    }

    private static boolean isSearchKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return i == 84;
    }

    public static java.util.Date parseDate(String string) {
        // Uses the default time zone and lenient parsing, so an out-of-range part rolls over
        // instead of failing; a ParseException yields null.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = null;
        try {
            date = format.parse(string);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /*获取最小年龄（18岁）的出生日期*/
    private Date getMaxBirthDate() {
        // Subtracts 18 from the current year, keeping the month, day and time of day for the
        // after() check in onClickSure.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18);
        Date date = null;
        try {
            date = calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Receives the confirmed birth date as milliseconds from DateUtils.parseDateToMillis, at most
     * once per confirm, just before the dialog closes.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(long millis);
    }
}
