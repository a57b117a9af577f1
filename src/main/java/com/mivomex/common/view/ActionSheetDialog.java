/*
 * Shows a bottom sheet of tappable text rows built from SheetItem entries, with the last row drawn
 * as a separate block. A Builder's item list and listener map are passed by reference to the
 * dialog constructor. onCreateDialog builds the row layout once, places it in a BottomSheetDialog
 * and, after layout, sets the peek height to the content height. Each row is tagged with its
 * 1-based position, and onClick uses that tag as a string key into the listener map before
 * dismissing. The layout object outlives each dialog, so onDestroyView detaches it for reuse by
 * the next onCreateDialog.
 */
package com.mivomex.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.velvatra.lux.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import res.R;
import track.Tracker;

public class ActionSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Resolved once when the class loads; createItemView paints every disabled row with it,
     * whatever the row's own color.
     */
    private static final int disabledColor = ResourceUtils.getColor(R.color.common_text_disabled);

    private static final int normalColor = ResourceUtils.getColor(R.color.common_text_normal);

    private static final int selectedColor = ResourceUtils.getColor(R.color.common_text_selected);
    private static int activeColor = selectedColor;

    protected Dialog dialog;

    private Context context;

    private LinearLayout contentLayout;

    /**
     * Same list instance as the Builder that created this dialog; null after the no-argument
     * constructor, in which case the sheet shows no rows.
     */
    private ArrayList<SheetItem> items;

    // 设置监听
    private Map<String, View.OnClickListener> listeners;

    /**
     * Behavior of the sheet container that wraps contentLayout; assigned in onCreateDialog and
     * read by applyPeekHeight.
     */
    protected BottomSheetBehavior behavior;

    /**
     * @Description 按钮对象
     */
    static class SheetItem {
        String text;
        /**
         * Text color used only while enabled is true; otherwise disabledColor applies.
         */
        int color;
        boolean enabled;
    }

    /**
     * Scales dp by the display density and truncates toward zero, e.g. 10 dp at density 2.625
     * gives 26.25 and returns 26.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static class Builder {

        private ArrayList<SheetItem> items;

        private Map<String, View.OnClickListener> listeners;

        /**
         * Starts with an empty list and map; a dialog built from this Builder keeps these same
         * instances, not copies.
         */
        public Builder() {
            items = new ArrayList<>();
            listeners = new HashMap<>();
        }
    }

    /**
     * The framework recreates fragments through this constructor, which leaves items and listeners
     * null.
     */
    public ActionSheetDialog() {}

    public ActionSheetDialog(Builder builder) {
        this.items = builder.items;
        this.listeners = builder.listeners;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window win = getDialog().getWindow();
        if (win == null) {
            return;
        }

        // Dims what lies behind lightly and lets the window fill the whole screen over a
        // transparent background, so only the rounded rows are visible.
        WindowManager.LayoutParams params = win.getAttributes();
        params.dimAmount = 0.2F;
        win.setBackgroundDrawableResource(R.color.common_transparent);
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added only on API levels above 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroyView() {
        // contentLayout is kept after the view is destroyed and reused by the next onCreateDialog;
        // a View can have only one parent, so it is detached from the old sheet container here.
        super.onDestroyView();
        ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new BottomSheetDialog(getContext(), getTheme());
        // Built only on the first call; later dialogs reuse the same rows, which relies on
        // onDestroyView having detached them.
        if (contentLayout == null) {
            buildContentLayout();
        }
        dialog.setContentView(contentLayout);
        // After setContentView the layout's parent is the sheet container that carries
        // BottomSheetBehavior, so the behavior is looked up from that parent, and the parent's
        // background is cleared so the row corners show through.
        behavior = BottomSheetBehavior.from((View) contentLayout.getParent());
        ((View) contentLayout.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // 获取LinearLayout的Height，用于设置BottomSheetBehavior的PeekHeight
        contentLayout.post(() -> {
            applyPeekHeight();
        });
        return dialog;
    }

    /**
     * 重新订制{@link BottomSheetBehavior} 的PeekHeight高度
     */
    private void applyPeekHeight() {
        // The height is valid only after a layout pass, which is why this runs from a posted
        // runnable; a peek height equal to the content lets the sheet open with every row showing.
        behavior.setPeekHeight(contentLayout.getHeight());
    }

    private void buildContentLayout() {
        // Uses the context saved in onAttach, so this must run after the fragment is attached.
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        /* 设置弹窗的内间距 */
        contentLayout.setPadding(dpToPx(context, 10f), 0, dpToPx(context, 10f), dpToPx(context, 10f));
        // With no items, only the padded empty layout remains.
        if (items == null || items.size() == 0) {
            return;
        }

        // A single row gets all four corners rounded and no divider.
        if (items.size() == 1) {
            View textView = createItemView(items.get(0), 1, false, false);
            textView.setBackground(createItemBackground(true, true, true, true));
            return;
        }

        // Two rows become separate rounded blocks: the first has a 6 dp gap below it, and neither
        // has a divider.
        if (items.size() == 2) {
            View textView = createItemView(items.get(0), 1, false, true);
            textView.setBackground(createItemBackground(true, true, true, true));
            textView = createItemView(items.get(1), 2, false, false);
            textView.setBackground(createItemBackground(true, true, true, true));
            return;
        }

        View tempView;

        // 生成按钮列表
        for (int i = 0; i < items.size(); i++) {
            // For three or more rows, e.g. four items: row 1 rounds its top corners and gets a
            // divider, row 2 is square with a divider, row 3 rounds its bottom corners and closes
            // the block with a 6 dp gap, and row 4 stands alone, fully rounded.
            if (i == 0) {
                tempView = createItemView(items.get(0), i + 1, true, false);
                tempView.setBackground(createItemBackground(true, true, false, false));
                continue;
            }

            if (i == items.size() - 2) {
                // 取消按钮和与原先按钮的间距
                tempView = createItemView(items.get(i), i + 1, false, true);
                tempView.setBackground(createItemBackground(false, false, true, true));
                continue;
            }

            if (i == items.size() - 1) {
                tempView = createItemView(items.get(i), i + 1, false, false);
                tempView.setBackground(createItemBackground(true, true, true, true));
                continue;
            }

            tempView = createItemView(items.get(i), i + 1, true, false);
            tempView.setBackground(createItemBackground(false, false, false, false));
        }
    }

    /**
     * @param index  position
     * @return View
     * @Description 生成一个文本菜单
     */
    @SuppressLint("SetTextI18n")
    private View createItemView(SheetItem item, int index, boolean isLine, boolean hasBottomMargin) {
        TextView textView = new TextView(context);
        textView.setText(item.text);
        textView.setTextSize(15);
        // A disabled row shows disabledColor and, with setEnabled(false), does not deliver clicks.
        textView.setTextColor(item.enabled ? item.color : disabledColor);
        textView.setEnabled(item.enabled);
        // The 1-based index stored as the tag becomes the listener key in onClick through
        // String.valueOf, e.g. tag 3 selects the listener stored under "3".
        textView.setTag(index);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);
        textView.setId(R.id.action_sheet_item);

        HashMap<String, String> params = new HashMap<>();
        // The tracker receives the same 1-based index and the row text.
        params.put("index", String.valueOf(index));
        params.put("content", item.text);

        Tracker.trackView(textView, params);

        // Every row is full width and 50 dp tall; rows are appended to contentLayout in call
        // order, which fixes their vertical order.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 50));
        // 给字体增加边距，
        if (hasBottomMargin) {
            layoutParams.bottomMargin = dpToPx(context, 6);
        }
        contentLayout.addView(textView, layoutParams);

        // The divider is a 1 px light gray view added right after the row, so it sits beneath it.
        if (isLine) {
            // 增加横线
            View line = new View(context);
            line.setBackgroundColor(Color.LTGRAY);
            contentLayout.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        return textView;
    }

    /**
     * 生成 PressedStateDrawable
     */
    public StateListDrawable createItemBackground(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        // Both states share the same corner shape; the pressed one uses alpha 0xDD on the same
        // gray, so a pressed row turns slightly translucent.
        Drawable pressedDrawable = createRoundRectDrawable(14, 0xDDE7E7E7, topLeft, topRight, bottomRight, bottomLeft);
        Drawable normalDrawable = createRoundRectDrawable(14, 0xFFE7E7E7, topLeft, topRight, bottomRight, bottomLeft);

        // StateListDrawable picks the first matching state set, so the pressed entry must come
        // before the empty set, which matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);

        return stateListDrawable;
    }


    /**
     * 通过选择生成圆角Drawable
     */
    public Drawable createRoundRectDrawable(int radiusDp, int backgroundColor, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {

        // Corner radius in whole pixels, e.g. 14 dp at density 2 gives 28.
        float radiusPx = dpToPx(getContext(), radiusDp);

        float rx1 = topLeft ? radiusPx : 0;
        float ry1 = topLeft ? radiusPx : 0;

        float rx2 = topRight ? radiusPx : 0;
        float ry2 = topRight ? radiusPx : 0;

        float rx3 = bottomRight ? radiusPx : 0;
        float ry3 = bottomRight ? radiusPx : 0;

        // bottomLeft
        float rx4 = bottomLeft ? radiusPx : 0;
        float ry4 = bottomLeft ? radiusPx : 0;

        // RoundRectShape takes x and y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left; an unselected corner gets 0 and stays square.
        float[] radius = new float[]{rx1, ry1, rx2, ry2, rx3, ry3, rx4, ry4};

        // With no inset and no inner rect, the shape is a filled rounded rectangle.
        RoundRectShape roundRectShape = new RoundRectShape(radius, null, null);

        ShapeDrawable roundRectDrawable = new ShapeDrawable(roundRectShape);
        roundRectDrawable.getPaint().setColor(backgroundColor);
        return roundRectDrawable;
    }

    /**
     * @param v button
     * @Description 点击事件
     */
    @Override
    public void onClick(View v) {
        // A view without a tag is ignored, and the sheet stays open.
        Object obj = v.getTag();
        if (obj == null) {
            return;
        }
        String tag = String.valueOf(obj);
        // A row with no registered listener still dismisses the sheet.
        if (listeners.get(tag) != null) {
            listeners.get(tag).onClick(v);
        }
        dismiss();
    }
}
