/*
 * Shows a horizontal row of icons loaded from a list of URLs. Constructors fix the icon size, from
 * the category icon dimension or the itemWidth and itemHeight attributes, and add one inner
 * horizontal container. setItems stores the list and refreshItems rebuilds the container's
 * children from it, hiding the whole view when the list is empty.
 */
package com.bx.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bx.core.R2;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;

import java.util.List;

public class ViewGodCategory extends LinearLayout {

    private LinearLayout container;
    private List<String> items;
    private int itemWidth;
    private int itemHeight;

    public ViewGodCategory(Context context) {
        super(context);

        AppMethodBeat.i(66278);
        itemWidth = getResources().getDimensionPixelSize(R2.DimenIds.categoryIconSize);
        itemHeight = getResources().getDimensionPixelSize(R2.DimenIds.categoryIconSize);
        initContainer();
        AppMethodBeat.o(66278);
    }

    public ViewGodCategory(Context context, AttributeSet attrs) {
        super(context, attrs);

        AppMethodBeat.i(66291);
        itemWidth = getResources().getDimensionPixelSize(R2.DimenIds.categoryIconSize);
        itemHeight = getResources().getDimensionPixelSize(R2.DimenIds.categoryIconSize);

        TypedArray array = context.obtainStyledAttributes(attrs, R2.AttrStyleables.ViewGodCategory);
        // Each attribute falls back to the dimension just read, so a layout may set only one side.
        itemWidth = array.getDimensionPixelSize(R2.AttrStyleables.ViewGodCategory_itemWidth, itemWidth);
        itemHeight = array.getDimensionPixelSize(R2.AttrStyleables.ViewGodCategory_itemHeight, itemHeight);

        initContainer();
        array.recycle();

        AppMethodBeat.o(66291);
    }

    private void initContainer() {
        AppMethodBeat.i(66300);
        container = new LinearLayout(getContext());
        container.setOrientation(HORIZONTAL);
        // Gravity is set on this outer layout, so the inner container sits centred vertically
        // within it.
        setGravity(Gravity.CENTER_VERTICAL);

        addView(container);
        AppMethodBeat.o(66300);
    }

    public void setItems(List<String> items) {
        AppMethodBeat.i(66304);
        // A null or empty list only clears the icons: the stored list and the visibility stay as
        // they were, so a later refreshItems draws the previous list again.
        if (items == null || items.isEmpty()) {
            container.removeAllViews();
            AppMethodBeat.o(66304);
            return;
        }

        this.items = items;
        refreshItems();
        AppMethodBeat.o(66304);

    }

    public void refreshItems() {
        AppMethodBeat.i(66320);
        // Old icons are removed first so that repeated calls do not pile up duplicates.
        container.removeAllViews();
        if( items == null || items.size() <= 0){
            this.setVisibility(View.GONE);
            AppMethodBeat.o(66320);
            return;
        }
        float density = getContext().getResources().getDisplayMetrics().density;

        // One LayoutParams object is shared by every icon, so each gets the same size and a 2 dp
        // right margin, e.g. 6 px at density 3.
        LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
        lp.rightMargin = (int) (2 * density);

        for (String url : items) {
            YppImageView imageView = new YppImageView(getContext());
            container.addView(imageView, lp);
            imageView.setShape(1).load(url);
        }
        this.setVisibility(View.VISIBLE);
        AppMethodBeat.o(66320);
    }
}
