/*
 * Builds a wheel date picker for choosing a birthday and keeps its selection inside an age window.
 * createDatePicker hooks validateSelectedDate to each date change. That check compares the date
 * with getMaxBirthDate and getMinBirthDate, which are recomputed from the clock on every call, and
 * snaps back to the nearer bound with a toast. hideKeyboard is a separate soft-keyboard helper.
 */
package com.mt.repository.widget;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.j_2;

import java.util.Calendar;
import java.util.Date;

import listener.OnDateSelectedListener;

import picker.DatePickerBuilder;

import pickerview.ResultListener;

import toast.ToastHelper;

import user.ImageConstants;

public class DatePickerHelper {

    public static ResultListener createDatePicker(Context context, Calendar defaultBirthday, OnDateSelectedListener listener) {
        AppMethodBeat.i(127529);
        ResultListener pickerView = new DatePickerBuilder(context, listener).setCyclic(true)
                .setDate(defaultBirthday)
                .setCenterLabel(true).setOutSideCancelable(true)
                .setLineSpacingMultiplier(1.8f)
                .setStyle(2)
                .setTitleText("选择日期")
                .build();

        // Runs on each date change the picker reports, so a scroll out of range is pulled back at
        // once.
        pickerView.setOnDateChangeListener((date, datePicker) -> validateSelectedDate(date, datePicker));
        AppMethodBeat.o(127529);
        return pickerView;
    }

    /**
     * 验证选择的日期是否在有效范围内
     *
     * @param date       选择的日期
     * @param pickerView 日期选择器
     */
    private static void validateSelectedDate(Date date, ResultListener pickerView) {
        AppMethodBeat.i(127536);
        Calendar maxBirthday = getMaxBirthDate();
        Calendar minBirthday = getMinBirthDate();
        Date currentDate = maxBirthday.getTime();
        Date minDate = minBirthday.getTime();

        if (date != null) {
            // A date later than the latest allowed birthday means the user is younger than 18, so
            // the wheels reset to that bound; a null date is ignored.
            if (date.after(currentDate)) {
                ToastHelper.show(j_2.b(ImageConstants.strings.tooYoungError));
                pickerView.setDate(maxBirthday);
            } else if (date.before(minDate)) {
                ToastHelper.show(j_2.a(ImageConstants.strings.ageRangeError, new Object[]{99}));
                pickerView.setDate(minBirthday);
            }
        }
        AppMethodBeat.o(127536);
    }

    /**
     * 获取可选的最大生日
     *
     * @return 最大生日日历对象
     */
    public static Calendar getMaxBirthDate() {
        AppMethodBeat.i(127533);
        final Calendar calendar = Calendar.getInstance();
        // Minus 18 years, then minus one day; Calendar is lenient by default, so on the 1st of a
        // month day 0 rolls back to the previous month's last day.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        AppMethodBeat.o(127533);
        return calendar;
    }

    /**
     * 获取可选的最小生日
     *
     * @return 最小生日日历对象
     */
    public static Calendar getMinBirthDate() {
        AppMethodBeat.i(127534);
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 99);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        AppMethodBeat.o(127534);
        return calendar;
    }

    public static void hideKeyboard(final Activity activity) {
        AppMethodBeat.i(127535);
        // Exceptions, for example from a null window, are swallowed so the caller is never
        // interrupted.
        try {
            // Skips the work when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN;
            // a focused view is needed because its window token is what hideSoftInputFromWindow
            // takes.
            if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (activity.getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        AppMethodBeat.o(127535);
    }

}
