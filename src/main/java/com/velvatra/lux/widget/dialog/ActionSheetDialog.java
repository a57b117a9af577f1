/*
 * A dialog fragment anchored to the bottom of the screen that shows an optional header title, a
 * vertical list of items and a confirm button, all configured through the nested
 * ActionSheetBuilder. The builder collects settings, and its show method creates a dialog that
 * holds a reference to that same builder. Later, the window callback and initView read the
 * builder's fields to size the window (full width, 75% of screen height), set the dim and cancel
 * behaviour, and fill the views. Item taps and confirm taps go to the builder's
 * ActionSheetCallback, and a confirm tap also dismisses. A dialog made through the public no-arg
 * constructor has no builder, so each setup step returns early and the layout's defaults remain.
 */
package com.velvatra.lux.widget.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.base.BaseDialogFragment;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetCallback;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetViewHolder;
import oa.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog extends BaseDialogFragment {

    /**
     * This is the shared configuration that every setup method reads. It is null when the fragment
     * is made through the no-arg constructor, and each reader then falls back to a default or
     * returns early.
     */
    private ActionSheetBuilder builder;
    private TextView titleView;
    private RecyclerView recyclerView;
    private FrameLayout headerView;
    private LuxButton confirmButton;

    /**
     * Leaves builder null. Every method that reads the builder checks for this, except
     * onConfirmClick.
     */
    public ActionSheetDialog() {
    }

    private ActionSheetDialog(ActionSheetBuilder builder) {
        this.builder = builder;
    }

    @Override
    protected void onWindowReady(Window window) {
        // Each early return calls AppMethodBeat.o with the same id as the opening i call, so every
        // exit path closes the pair.
        AppMethodBeat.i(103772);
        if (window == null) {
            AppMethodBeat.o(103772);
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            AppMethodBeat.o(103772);
            return;
        }

        params.width = getMarginArray();
        params.height = getPresenter();
        params.gravity = applyMargins();
        params.dimAmount = getDimAmount();
        window.setAttributes(params);
        AppMethodBeat.o(103772);
    }

    private int getPresenter() {
        AppMethodBeat.i(103781);
        // The cast truncates. For example, a screen height of 2401 px gives 2401 * 0.75 = 1800.75,
        // which becomes 1800.
        int actHeight = (int) (DensityUtils2.screenHeight(getContext()) * 0.75f);
        AppMethodBeat.o(103781);
        return actHeight;
    }

    @Override
    protected boolean shouldCancelOnTouchOutside() {
        AppMethodBeat.i(103791);
        // With no builder, an outside touch cancels. Otherwise the result follows
        // builder.cancelable, which defaults to true.
        boolean res = builder == null || builder.cancelable;
        AppMethodBeat.o(103791);
        return res;
    }

    private float getDimAmount() {
        AppMethodBeat.i(103807);
        if (null == builder) {
            AppMethodBeat.o(103807);
            return 0.5F;
        }
        // Only a positive value overrides the default. The field's default of 0, or any negative
        // value, falls back to 0.5, so the builder cannot ask for a dim of exactly 0.
        if (builder.dimAmount > 0) {
            float res = builder.dimAmount;
            AppMethodBeat.o(103807);
            return res;
        }
        AppMethodBeat.o(103807);
        return 0.5F;
    }

    @Override
    protected int getWindowAnimStyle() {
        return BaseDialogFragment.BOTTOM_ANIM_STYLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_lux_action_sheet;
    }

    @Override
    public void initView(View view) {
        AppMethodBeat.i(103835);
        titleView = view.findViewById(R.id.titleText);
        recyclerView = view.findViewById(R.id.recyclerView);
        confirmButton = view.findViewById(R.id.confirmButton);
        headerView = view.findViewById(R.id.headerView);
        // Taps that reach the root view itself go through the same cancelable check as outside
        // touches.
        view.setOnClickListener(this::onRootClick);
        setupTitle();
        setupConfirmButton();
        setupRecyclerView();
        AppMethodBeat.o(103835);
    }

    private void onRootClick(View view) {
        AppMethodBeat.i(103946);
        if (shouldCancelOnTouchOutside()) {
            dismiss();
        }
        AppMethodBeat.o(103946);
    }

    private void setupRecyclerView() {
        AppMethodBeat.i(103845);
        if (null == builder) {
            AppMethodBeat.o(103845);
            return;
        }
        // If no items were given, neither a layout manager nor an adapter is set, and the list
        // stays empty.
        if (builder.items != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // The anonymous adapter reads builder.items directly on each count and bind, without
            // taking a copy of the list.
            recyclerView.setAdapter(new RecyclerView.Adapter() {
                private ActionSheetViewHolder createHolder(ViewGroup parent, int viewType) {
                    AppMethodBeat.i(103598);
                    View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_actionsheet_item, parent, false);
                    ActionSheetViewHolder holder = new ActionSheetViewHolder(root);
                    AppMethodBeat.o(103598);
                    return holder;
                }

                private void bindHolder(ActionSheetViewHolder holder, int position) {
                    AppMethodBeat.i(103616);
                    // The second argument is true only for the final row. With 3 items, only
                    // position 2 passes true.
                    holder.bind(builder.items.get(position),position == builder.items.size() - 1);
                    // The listener captures the position at bind time. An item click only reports
                    // that index to the callback and does not dismiss the dialog.
                    holder.itemView.setOnClickListener(view -> dispatchItemClick(position, view));
                    AppMethodBeat.o(103616);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    AppMethodBeat.i(103629);
                    ActionSheetViewHolder holder = createHolder(parent, viewType);
                    AppMethodBeat.o(103629);
                    return holder;
                }

                private void dispatchItemClick(int position, View view) {
                    AppMethodBeat.i(103634);
                    // The listener is looked up at click time, so a callback set through
                    // setItemClickListener after the dialog is shown still receives clicks.
                    if (builder.itemClickListener != null) {
                        builder.itemClickListener.onItemClick(position);
                    }
                    AppMethodBeat.o(103634);
                }
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    AppMethodBeat.i(103626);
                    bindHolder((ActionSheetViewHolder) holder, position);
                    AppMethodBeat.o(103626);
                }

                @Override
                public int getItemCount() {
                    AppMethodBeat.i(103622);
                    int res = builder.items.size();
                    AppMethodBeat.o(103622);
                    return res;
                }
            });

        }
        AppMethodBeat.o(103845);
    }

    private void setupConfirmButton() {
        AppMethodBeat.i(103886);
        if (null == builder) {
            AppMethodBeat.o(103886);
            return;
        }
        // Each override applies only when it is set. Null colors, a text color of 0 and empty text
        // all keep the button's layout defaults, which means a color value of 0 can never be
        // applied.
        if (builder.buttonColors != null) {
            confirmButton.setBackgroundColors(builder.buttonColors);
        }
        if (builder.buttonTextColor != 0) {
            confirmButton.setTextColor(builder.buttonTextColor);
        }
        if (!TextUtils.isEmpty(builder.buttonText)) {
            confirmButton.setText(builder.buttonText);
        }
        // The confirm listener is attached only when a builder exists, because the early return
        // above skips this line.
        confirmButton.setOnClickListener(this::onConfirmClick);
        AppMethodBeat.o(103886);
    }

    private void onConfirmClick(View view) {
        AppMethodBeat.i(103941);
        // The callback runs before dismiss, so it still sees the dialog while the dialog is
        // showing.
        if (builder.itemClickListener != null) {
            builder.itemClickListener.onConfirm();
        }
        dismiss();
        AppMethodBeat.o(103941);
    }

    private void setupTitle() {
        AppMethodBeat.i(103911);
        if (null == builder) {
            AppMethodBeat.o(103911);
            return;
        }
        // The title is applied even when it is null or empty. The header is then hidden below.
        titleView.setText(builder.title);
        // A size of 0 keeps the layout's text size. A non-zero value goes through
        // TextView.setTextSize(float), which treats the number as sp.
        if (builder.titleSize != 0) {
            titleView.setTextSize(builder.titleSize);
        }
        if (builder.titleColor != 0) {
            titleView.setTextColor(builder.titleColor);
        }
        titleView.getPaint().setFakeBoldText(builder.boldTitle);
        // With no title, the header is hidden and the list padding is reset to zero. Otherwise the
        // padding is set later with post, because the header's height is not known until it has
        // been laid out.
        if (TextUtils.isEmpty(builder.title)) {
            headerView.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            headerView.setVisibility(View.VISIBLE);
            headerView.post(this::adjustRecyclerPadding);
        }
        AppMethodBeat.o(103911);
    }

    private void adjustRecyclerPadding() {
        AppMethodBeat.i(103932);
        // The top padding equals the header's measured height, so a 48 px header pushes the first
        // item 48 px down. Scrolling to position 0 then keeps that first item in view after the
        // padding changes.
        int padding = headerView.getHeight();
        recyclerView.setPadding(0, padding, 0, 0);
        recyclerView.scrollToPosition(0);
        AppMethodBeat.o(103932);
    }

    public void setItemClickListener(ActionSheetCallback listener) {
        AppMethodBeat.i(103919);
        // A dialog created without a builder has nowhere to store the listener, so the call does
        // nothing.
        if (null == builder) {
            AppMethodBeat.o(103919);
            return;
        }
        builder.itemClickListener = listener;
        AppMethodBeat.o(103919);
    }

    private int getMarginArray() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    private int applyMargins() {
        return Gravity.BOTTOM;
    }

    /**
     * Fields start at zero, null or false, except cancelable, which defaults to true. Each setter
     * returns this so calls can be chained.
     */
    public static final class ActionSheetBuilder {

        private String title;
        private int titleColor;
        private int titleSize;
        private boolean boldTitle;
        private int[] buttonColors;
        private int buttonTextColor;
        private String buttonText;
        private List<ActionSheetModel> items;
        private ActionSheetCallback itemClickListener;
        private boolean cancelable = true;
        private float dimAmount;

        public ActionSheetBuilder title(String title) {
            this.title = title;
            return this;
        }

        public ActionSheetBuilder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public ActionSheetBuilder titleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public ActionSheetBuilder boldTitle(boolean boldTitle) {
            this.boldTitle = boldTitle;
            return this;
        }

        public ActionSheetBuilder buttonColors(int[] buttonColors) {
            this.buttonColors = buttonColors;
            return this;
        }

        public ActionSheetBuilder buttonTextColor(int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public ActionSheetBuilder buttonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public ActionSheetBuilder items(List<String> modelTexts) {
            AppMethodBeat.i(103708);
            // A null or empty list leaves items as it was, so an earlier actionModels value
            // survives. Each string is wrapped in its own ActionSheetModel.
            if (null != modelTexts && !modelTexts.isEmpty()) {
                ArrayList<ActionSheetModel> tmp = new ArrayList<>();
                for (String text : modelTexts) {
                    tmp.add(new ActionSheetModel(text));
                }
                actionModels(tmp);
            }
            AppMethodBeat.o(103708);
            return this;
        }

        public ActionSheetBuilder actionModels(List<ActionSheetModel> models) {
            // Stores the given list itself rather than a copy. The adapter later reads from it.
            this.items = models;
            return this;
        }

        public ActionSheetBuilder itemClickListener(ActionSheetCallback itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public ActionSheetBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ActionSheetBuilder dimAmount(float amount) {
            this.dimAmount = amount;
            return this;
        }

        public ActionSheetDialog show(FragmentManager manager) {
            AppMethodBeat.i(103724);
            // Each call creates a new dialog that shares this builder instance, so changes to the
            // builder after show are visible to that dialog's later reads.
            ActionSheetDialog dialog = new ActionSheetDialog(this);
            dialog.showSafely(manager);
            AppMethodBeat.o(103724);
            return dialog;
        }
    }
}
