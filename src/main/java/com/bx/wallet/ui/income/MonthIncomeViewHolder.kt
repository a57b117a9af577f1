/*
 * Inflates the monthly income card and fills its income, rate, title and contributor-count views,
 * either from a GodMonthIncome or from fixed empty values. setGodMode stores the mode and rewrites
 * the title. setRate reads that stored mode, so setGodMode must run before bind or setEmptyState
 * for the rate text to match the title. godMode starts true, so without that call setRate uses the
 * god-variant strings and the title keeps whatever the layout gives it.
 */
package com.bx.wallet.ui.income

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.core.ui.textviewlibrary.SuperTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.wallet.R
import com.bx.wallet.ui.income.model.GodMonthIncome
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.setVisible
import app.device.info.NumberParser
import com.bx.core.utils.StringUtil
import adapter.multitype.inflateItemView

internal class MonthIncomeViewHolder(viewGroup: ViewGroup) {
    /**
     * The cast assumes the layout's root is a ViewGroup and throws ClassCastException otherwise.
     */
    private val root: ViewGroup = inflateItemView(viewGroup, R.layout.wallet_view_month_income) as ViewGroup
    private val incomeView = root.findViewById<TextView>(R.id.tvMonthIncome)
    private val rateView = root.findViewById<TextView>(R.id.tvMonthRate)
    private val titleView = root.findViewById<TextView>(R.id.tvMonthTitle)
    private val dividerView = root.findViewById<View>(R.id.monthIncomeDivider)
    private val contributorsView = root.findViewById<SuperTextView>(R.id.tvMonthContributors)
    private var godMode = true

    val view: ViewGroup
        get() = root

    fun setGodMode(in_: Boolean) {
        AppMethodBeat.i(37989);
        godMode = in_
        updateTitle(in_)
        AppMethodBeat.o(37989);
    }

    fun bind(income: GodMonthIncome) {
        AppMethodBeat.i(37996);
        // A null income shows 0.0 after formatting, a null percent falls through to setRate's
        // "none" text, and a null contributor count shows "0".
        setIncome(NumberParser.formatDecimal(income.income?:0.0));
        setRate(income.percent);
        setContributors(income.contributorNum ?: "0");
        AppMethodBeat.o(37996);
    }

    fun setEmptyState(isEmpty: Boolean) {
        AppMethodBeat.i(37999);
        // The divider shows only in the empty state. Passing false hides it and leaves the other
        // texts as they were.
        setDividerVisible(isEmpty);
        if (isEmpty) {
            setRate("");
            setIncome("0.00");
            setContributors("0");
        }
        AppMethodBeat.o(37999);
    }


    fun setDividerVisible(visible: Boolean) {
        AppMethodBeat.i(38002);
        dividerView.setVisible(visible);
        AppMethodBeat.o(38002);
    }

    fun updateTitle(in_: Boolean) {
        AppMethodBeat.i(38007);
        titleView.text = if (in_) {
            ColorUtils.getString(R.string.wallet_month_income_god_title)
        } else {
            ColorUtils.getString(R.string.wallet_month_income_title)
        };
        AppMethodBeat.o(38007);
    }

    /**
     * Picks one of four strings: the mode selects the god or normal variant, and a null or empty
     * rate selects the "none" text. A non-empty rate is joined with "%" by
     * StringUtil.appendWithStrings and placed into the matching format string.
     */
    fun setRate(rate: String?) {
        AppMethodBeat.i(38020);
        if (godMode) {
            if (StringUtil.isNotEmpty(rate)) {
                rateView.text = ColorUtils.formatString(R.string.wallet_month_rate_god, StringUtil.appendWithStrings(rate, "%"));
            } else {
                rateView.text = ColorUtils.getString(R.string.wallet_month_rate_god_none)
            }
        } else {
            if (StringUtil.isNotEmpty(rate)) {
                rateView.text = ColorUtils.formatString(R.string.wallet_month_rate, StringUtil.appendWithStrings(rate, "%"));
            } else {
                rateView.text = ColorUtils.getString(R.string.wallet_month_rate_none)
            }
        }
        AppMethodBeat.o(38020);
    }

    fun setIncome(income: String) {
        AppMethodBeat.i(38021);
        incomeView.text = income;
        AppMethodBeat.o(38021);
    }

    fun setContributors(contributeSize: String) {
        AppMethodBeat.i(38029);
        val str = ColorUtils.formatString(R.string.wallet_month_contributors, contributeSize);
        // A blank result returns early and leaves the previous text in place.
        if (str.isNullOrBlank()) {
            AppMethodBeat.o(38029);
            return
        }
        val richText = SpannableString(str!!);
        // Both spans run to the end of the string: the colour starts at index 4 and the smaller
        // size at index 5. The formatted string therefore needs at least five characters, or
        // setSpan rejects the range. For example, a 7-character result colours characters 4 to 6
        // and shrinks characters 5 and 6.
        richText.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.wallet_month_contributors_highlight)), 4, str.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        richText.setSpan(
            RelativeSizeSpan(0.9f),
            5,
            str.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        contributorsView.setText(richText);
        AppMethodBeat.o(38029);
    }
}
