/*
 * Renders a small gender badge as a horizontal row of a gender label and an age label, inflated
 * into the view itself. Measuring ignores the parent and uses the fixed widthPx × heightPx, both
 * 13dp at start. Every public setter ends in updateGenderAndAge. That method shows the badge only
 * for gender "1" or "0", hides the age label, applies the matching background and colors, and
 * resets the width to 13dp.
 */
package com.mt.mtui.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.AppResources;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;

public class GenderAgeView extends LinearLayout {

    /**
     * Exact pixel size forced in onMeasure; after initViews only setContentWidth changes widthPx.
     */
    int widthPx;
    int heightPx;
    private TextView genderView;
    private TextView ageView;

    public GenderAgeView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initViews runs once per
        // instance. It runs in the layout editor too, since it comes before the isInEditMode
        // check.
        this(context, null);
    }

    public GenderAgeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GenderAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(89696);
        initViews(context, attrs);
        if (isInEditMode()) {
            AppMethodBeat.o(89696);
            return;
        }
        AppMethodBeat.o(89696);
    }

    public void initViews(Context context, AttributeSet attrs) {
        AppMethodBeat.i(89710);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // With attachToRoot true, the layout's children become direct children of this
        // LinearLayout, so the findViewById calls must follow this line.
        LayoutInflater.from(context).inflate(AppResources.Layout2.genderAgeView, this, true);
        genderView = findViewById(AppResources.Id.genderText);
        ageView = findViewById(AppResources.Id.ageText);

        widthPx = DensityUtils2.dp2px(13.0F);
        heightPx = DensityUtils2.dp2px(13.0F);
        AppMethodBeat.o(89710);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(89716);
        // The incoming specs are dropped: both dimensions are measured EXACTLY at widthPx and
        // heightPx, whatever size the parent offers.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthPx, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY));
        AppMethodBeat.o(89716);
    }

    public void setGenderAndAge(int gender) {
        AppMethodBeat.i(89721);
        setGenderAndAge(String.valueOf(gender));
        AppMethodBeat.o(89721);
    }

    public void setGenderAndAge(String gender) {
        AppMethodBeat.i(89722);
        updateGenderAndAge(gender, -1);
        AppMethodBeat.o(89722);
    }

    public void setGenderAndAgeValue(int gender, int age) {
        AppMethodBeat.i(89729);
        updateGenderAndAge(String.valueOf(gender), age);
        AppMethodBeat.o(89729);
    }

    public void updateGenderAndAge(String gender, int age) {
        AppMethodBeat.i(89742);
        // Any other value hides the badge: 2 becomes "2", and null fails both equals calls, so
        // both lead to GONE.
        if ("1".equals(gender) || "0".equals(gender)) {
            setVisibility(VISIBLE);
            hideAge();
            setGender(gender);
            setContentWidth(DensityUtils2.dp2px(13.0F));
        } else {
            setVisibility(GONE);
        }
        AppMethodBeat.o(89742);
    }

    private void setContentWidth(int width) {
        AppMethodBeat.i(89749);
        // requestLayout runs only on a real change, since onMeasure reads widthPx and an unchanged
        // width needs no new pass.
        if (widthPx != width) {
            widthPx = width;
            requestLayout();
        }
        AppMethodBeat.o(89749);
    }

    private void hideAge() {
        AppMethodBeat.i(89768);
        ageView.setVisibility(GONE);
        AppMethodBeat.o(89768);
    }

    private void setAge(int age) {
        AppMethodBeat.i(89776);
        ageView.setVisibility(VISIBLE);
        ageView.setText(formatAge(age));
        AppMethodBeat.o(89776);
    }

    private void setGender(String gender) {
        AppMethodBeat.i(89801);
        genderView.setVisibility(VISIBLE);
        // "1" selects the male background, label and color, and every other value takes the female
        // branch, which updateGenderAndAge reaches only with "0". The age label gets the same
        // color.
        if ("1".equals(gender)) {
            setBackgroundResource(AppResources.Drawable2.maleBackground);
            genderView.setText(AppResources.Strings.maleText);
            genderView.setTextColor(ColorUtils.getColor(AppResources.Color2.maleColor));
            ageView.setTextColor(ColorUtils.getColor(AppResources.Color2.maleColor));
        } else {
            setBackgroundResource(AppResources.Drawable2.femaleBackground);
            genderView.setText(AppResources.Strings.femaleText);
            genderView.setTextColor(ColorUtils.getColor(AppResources.Color2.femaleColor));
            ageView.setTextColor(ColorUtils.getColor(AppResources.Color2.femaleColor));
        }
        AppMethodBeat.o(89801);
    }

    private String formatAge(int age) {
        AppMethodBeat.i(89811);
        // The two clamps keep age within 18 to 99, so 120 becomes 99 and 5 becomes 18. Digits are
        // then spelled from string resources: 35 becomes the digit3 text followed by the digit5
        // text.
        age = age >= 100 ? 99 : age;
        age = age < 18 ? 18 : age;
        if (age >= 10) {
            int a = age / 10;
            int b = age % 10;
            final String texta = digitToText(a);
            final String textb = digitToText(b);
            String ageText = texta + textb;
            AppMethodBeat.o(89811);
            return ageText;
        } else {
            final String texta = digitToText(age);
            AppMethodBeat.o(89811);
            return texta;
        }
    }

    private String digitToText(int num) {
        AppMethodBeat.i(89827);
        int idRes;
        // Digits 0 to 9 map to their own string resource, and any other value falls back to
        // digit0; the text is resolved through the view's resources on each call.
        switch (num) {
            case 0:
                idRes = AppResources.Strings.digit0;
                break;
            case 1:
                idRes = AppResources.Strings.digit1;
                break;
            case 2:
                idRes = AppResources.Strings.digit2;
                break;
            case 3:
                idRes = AppResources.Strings.digit3;
                break;
            case 4:
                idRes = AppResources.Strings.digit4;
                break;
            case 5:
                idRes = AppResources.Strings.digit5;
                break;
            case 6:
                idRes = AppResources.Strings.digit6;
                break;
            case 7:
                idRes = AppResources.Strings.digit7;
                break;
            case 8:
                idRes = AppResources.Strings.digit8;
                break;
            case 9:
                idRes = AppResources.Strings.digit9;
                break;
            default:
                idRes = AppResources.Strings.digit0;
        }
        String digitText = getResources().getString(idRes);
        AppMethodBeat.o(89827);
        return digitText;
    }

    public void setAgeSize(int size) {
        AppMethodBeat.i(89829);
        // TextView.setTextSize(float) takes scaled pixels (sp), so size is not a raw pixel count.
        ageView.setTextSize(size);
        AppMethodBeat.o(89829);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(89836);
        super.onFinishInflate();
        if (isInEditMode()) {
            AppMethodBeat.o(89836);
            return;
        }
        AppMethodBeat.o(89836);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(89842);
        super.onLayout(changed, l, t, r, b);
        if (isInEditMode()) {
            AppMethodBeat.o(89842);
            return;
        }
        AppMethodBeat.o(89842);
    }
}
