/*
 * A RecyclerView that lays out a list of tags in one horizontally scrolling row, or, for the flex
 * type, in a grid when spanCount is positive or in wrapping flexbox rows otherwise. The
 * constructors read the styled attributes and padding, then build one adapter whose item layout
 * holds a LuxButton. A TagConvert swaps that button for its own view, a SimpleTagConvert binds the
 * button, and otherwise TagModel items supply its text and selected state. Colors, sizes and
 * spacing are plain fields read when views are created or bound, and only type, spanCount and
 * justifyContent rebuild the layout. Clicks report the item position through OnTagClickListener.
 */
package com.velvatra.lux.widget.filtertab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.IntArrayParser;
import com.velvatra.lux.widget.button.LuxButton;

import java.util.ArrayList;
import java.util.List;

import log.Logger;
import model.TagModel;
import resources.AppResources;

/**
 * TagGroup
 */
public class LuxFilterTagGroup extends RecyclerView {

    private static final String TAG = LuxFilterTagGroup.class.getSimpleName();

    /**
     * Holds TYPE_FLEX or TYPE_HORIZONTAL; any value other than TYPE_HORIZONTAL takes the grid/flex
     * branches in updateLayoutManager and applyTagLayoutParams.
     */
    private int type;

    private int[] selectedColors;//选中色
    private int[] normalColors;//常规色

    /**
     * Stays null unless the orientation attribute is present, and is handed as is to LuxButton
     * with both color arrays.
     */
    GradientDrawable.Orientation orientation;//渐变方向

    private int selectedTextColor;//选中文本颜色
    private int normalTextColor;//常规文本颜色
    /**
     * Built from selectedTextColor and normalTextColor; each text color setter rebuilds it so the
     * two cannot drift apart.
     */
    ColorStateList textColors;
    private int textSize;//文本大小

    private int horizontalSpace;//水平间距
    private int verticalSpace;//垂直间距

    /**
     * Zero means unset, and applyTagLayoutParams then leaves that dimension alone, except that the
     * default button gets a 26dp height written back here.
     */
    private int tagHeight;//tag高度
    private int tagWidth;//tag宽度

    private int justifyContent;// flex布局模式

    private static final int TYPE_FLEX = 1;
    private static final int TYPE_HORIZONTAL = 0;

    /**
     * Positive with the flex type selects GridLayoutManager; zero selects FlexboxLayoutManager.
     */
    private int spanCount;
    /**
     * Ensures bottom padding is reduced by verticalSpace only once, even though
     * updateLayoutManager runs again on each type, span or justify change.
     */
    private boolean paddingApplied = false;

    @IntDef({TYPE_FLEX, TYPE_HORIZONTAL})
    public @interface Type {
    }

    /**
     * Holds whatever list setTags received, as the same reference; the adapter reads items from it
     * by position.
     */
    private List tags;//标签数据

    private OnTagClickListener onTagClickListener;//tag点击事件
    private SimpleTagConvert simpleTagConvert;//简单创建标签
    private TagConvert tagConvert;//标签创建

    private RecyclerView.Adapter adapter;//adapter

    public LuxFilterTagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public LuxFilterTagGroup(Context context, @Type int type) {
        this(context, null, type);
    }

    public LuxFilterTagGroup(Context context, AttributeSet attrs, @Type int type) {
        this(context, attrs, 0, type);
    }

    /**
     * Order matters: padding must be set before initAdapter, because updateLayoutManager subtracts
     * verticalSpace from the bottom padding already in place. Clipping is turned off so tags and
     * their margins can draw into the padding area.
     */
    public LuxFilterTagGroup(Context context, AttributeSet attrs, int defStyleAttr, @Type int type) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        tags = new ArrayList();
        this.type = type;
        initAttributes(context, attrs, defStyleAttr);
        initPadding(context, attrs, defStyleAttr);
        initAdapter();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.LuxFilterTagGroup, defStyleAttr, 0);
        // The constructor's type only serves as the default; a type attribute in XML wins.
        type = typedArray.getInt(AppResources.Styleable.LuxFilterTagGroup_type, type);
        selectedColors = IntArrayParser.parseColors(typedArray.getString(AppResources.Styleable.LuxFilterTagGroup_selectedColors));
        // A null or empty parse result falls back to a single theme color, so the button always
        // receives at least one color.
        if (selectedColors == null || selectedColors.length <= 0) {
            selectedColors = new int[]{ColorUtils.getColor(AppResources.Color2.tagSelectedBackground)};
        }
        normalColors = IntArrayParser.parseColors(typedArray.getString(AppResources.Styleable.LuxFilterTagGroup_normalColors));
        if (normalColors == null || normalColors.length <= 0) {
            normalColors = new int[]{ColorUtils.getColor(AppResources.Color2.tagNormalBackground)};
        }
        int orientationMode = typedArray.getInt(AppResources.Styleable.LuxFilterTagGroup_orientation, -1);
        if (orientationMode >= 0) {
            orientation = LuxButton.toOrientation(orientationMode);
        }
        selectedTextColor = typedArray.getColor(AppResources.Styleable.LuxFilterTagGroup_selectedTextColor, ColorUtils.getColor(AppResources.Color2.tagSelectedText));
        normalTextColor = typedArray.getColor(AppResources.Styleable.LuxFilterTagGroup_normalTextColor, ColorUtils.getColor(AppResources.Color2.tagNormalText));
        // getDimension returns pixels, truncated to int here; the 12dp default is converted with
        // dp2px to match.
        textSize = (int) typedArray.getDimension(AppResources.Styleable.LuxFilterTagGroup_textSize, DensityUtils2.dp2px(12f));
        horizontalSpace = (int) typedArray.getDimension(AppResources.Styleable.LuxFilterTagGroup_horizontalSpace, DensityUtils2.dp2px(12f));
        verticalSpace = (int) typedArray.getDimension(AppResources.Styleable.LuxFilterTagGroup_verticalSpace, DensityUtils2.dp2px(12f));
        tagHeight = (int) typedArray.getDimension(AppResources.Styleable.LuxFilterTagGroup_tagHeight, 0);
        tagWidth = (int) typedArray.getDimension(AppResources.Styleable.LuxFilterTagGroup_tagWidth, 0);
        spanCount = typedArray.getInt(AppResources.Styleable.LuxFilterTagGroup_spanCount, 0);
        justifyContent = typedArray.getInt(AppResources.Styleable.LuxFilterTagGroup_justifyContent, 0);
        textColors = createTextColors();
        typedArray.recycle();
    }

    /**
     * 设置基本间距
     */
    private void initPadding(Context context, AttributeSet attrs, int defStyleAttr) {
        int defPadding = DensityUtils2.dp2px(12f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.padding}, defStyleAttr, 0);
        // -2000 acts as an absent marker; when android:padding is set, this method changes nothing
        // and the padding the base View read from attrs stays.
        float pad = typedArray.getDimension(0, -2000);
        typedArray.recycle();
        // With no padding attributes every side becomes 12dp; paddingStart and paddingEnd, when
        // present, replace the left and right values, and are applied as left and right whatever
        // the layout direction.
        if (pad == -2000) {
            //上下左右，取属性值，未设置的话默认12dp
            int padTop = readDimensionPixel(context, attrs, new int[]{android.R.attr.paddingTop}, defStyleAttr, defPadding);
            int padBottom = readDimensionPixel(context, attrs, new int[]{android.R.attr.paddingBottom}, defStyleAttr, defPadding);
            int padLeft = readDimensionPixel(context, attrs, new int[]{android.R.attr.paddingLeft}, defStyleAttr, defPadding);
            int padStart = readDimensionPixel(context, attrs, new int[]{android.R.attr.paddingStart}, defStyleAttr, -2000);
            if (padStart != -2000) {
                padLeft = padStart;
            }
            int padRight = readDimensionPixel(context, attrs, new int[]{android.R.attr.paddingRight}, defStyleAttr, defPadding);
            int padEnd = readDimensionPixel(context, attrs, new int[]{android.R.attr.paddingEnd}, defStyleAttr, -2000);
            if (padEnd != -2000) {
                padRight = padEnd;
            }
            setPadding(padLeft, padTop, padRight, padBottom);
        }
    }

    //读取属性值
    private int readDimensionPixel(Context context, AttributeSet attrs, int[] sets, int defStyleAttr, int defValue) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, sets, defStyleAttr, 0);
        int padding = (int) typedArray.getDimension(0, defValue);
        typedArray.recycle();
        return padding;
    }

    private void initAdapter() {
        updateLayoutManager();
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated without a parent, so the root's layout_ attributes from the XML are not
                // applied.
                View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.item_filter_tag, null);
                FrameLayout flTagRoot = view.findViewById(AppResources.Id.fl_tag_root);
                LuxButton luxButton = view.findViewById(AppResources.Id.tag_button);
                // tagConvert is checked only here, so it must be set before any holder is created;
                // holders made earlier keep the built-in button.
                if (tagConvert != null) {
                    View tagView = tagConvert.createTagView();
                    luxButton.setVisibility(GONE);
                    flTagRoot.addView(tagView);
                    applyTagLayoutParams(tagView, false);
                } else {
                    applyTagLayoutParams(luxButton, true);
                    // The built-in button gets 12dp horizontal padding and none vertically,
                    // leaving its height to tagHeight.
                    luxButton.setPadding(DensityUtils2.dp2px(12f), 0, DensityUtils2.dp2px(12f), 0);
                }
                return new TagViewHolder<>(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final TagViewHolder viewHolder = (TagViewHolder) holder;
                // The listener goes on the whole item view and reports the position captured at
                // this bind.
                viewHolder.itemView.setOnClickListener(v -> onItemClick(position, v));
                LuxButton luxButton = viewHolder.itemView.findViewById(AppResources.Id.tag_button);
                // The built-in button is styled even when a TagConvert has hidden it, so the same
                // code runs for every item.
                luxButton.setNormalColors(normalColors, orientation);
                luxButton.setSelectedColors(selectedColors, orientation);
                luxButton.setTextColor(textColors);
                luxButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // Binding priority is TagConvert, then SimpleTagConvert, then TagModel items; any
                // other item type only logs an error and stays blank.
                if (tagConvert != null) {
                    tagConvert.bindTagView(viewHolder.itemView, position, tags.get(position));
                } else if (simpleTagConvert != null) {
                    simpleTagConvert.onBindTag(luxButton, position, tags.get(position));
                } else if (tags.get(position) instanceof TagModel) {
                    TagModel tagModel = (TagModel) tags.get(position);
                    luxButton.setText(tagModel.text);
                    luxButton.setSelected(tagModel.selected);
                } else {
                    Logger.e(TAG, "Please setTagConvert(*) or use TagGroupModel dataList 。");
                }
            }

            private void onItemClick(int position, View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position);
                }
            }

            @Override
            public int getItemCount() {
                return tags.size();
            }
        };
        setAdapter(adapter);
    }

    private ColorStateList createTextColors() {
        // ColorStateList uses the first spec that matches, and the empty spec matches every state,
        // so it must come last; a selected tag gets selectedTextColor, any other gets
        // normalTextColor.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        return new ColorStateList(states, new int[]{selectedTextColor, normalTextColor});
    }

    /**
     * Sets the tag's size and spacing from the fields. Example: default button with no tagHeight
     * gives height 26dp, stored into tagHeight for later tags too; in grid mode width becomes
     * MATCH_PARENT to fill its column; in horizontal or flexbox mode tagWidth applies only if
     * positive. getLayoutParams is assumed non-null because the view already sits in the inflated
     * item layout.
     */
    private void applyTagLayoutParams(View v, boolean applyDefaultHeight) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (tagHeight <= 0 && applyDefaultHeight) {
            tagHeight = DensityUtils2.dp2px(26f);
        }
        if (tagHeight > 0) {
            params.height = tagHeight;
        }
        if (type == TYPE_HORIZONTAL) {
            if (tagWidth > 0) {
                params.width = tagWidth;
            }
        } else {
            if (spanCount > 0) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                if (tagWidth > 0) {
                    params.width = tagWidth;
                }
            }
        }
        // Flexbox mode gets no item decoration, so the gaps come from right and bottom margins on
        // each tag instead; this works only when the tag sits directly in a FrameLayout.
        if (type == TYPE_FLEX && spanCount == 0 && params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
            layoutParams.rightMargin = horizontalSpace;
            layoutParams.bottomMargin = verticalSpace;
        }
        v.setLayoutParams(params);
    }

    private void updateLayoutManager() {
        // Clears the spacing decoration left by a previous call so switching modes does not stack
        // offsets.
        if (getItemDecorationCount() > 0) {
            for (int i = 0; i < getItemDecorationCount(); i++) {
                removeItemDecorationAt(i);
            }
        }
        if (type == TYPE_HORIZONTAL) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Horizontal row: a gap of horizontalSpace after every tag but the last.
            addItemDecoration(new SpaceItemDecoration(LinearLayoutManager.HORIZONTAL, horizontalSpace));
        } else {
            if (spanCount > 0) {
                setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                // Grid: the decoration splits horizontalSpace across columns and adds
                // verticalSpace between rows.
                addItemDecoration(new SpaceItemDecoration(spanCount, horizontalSpace, verticalSpace));
            } else {
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
                layoutManager.setJustifyContent(justifyContent);
                setLayoutManager(layoutManager);
                if (!paddingApplied) {
                    // The bottom margin on the last flex row adds verticalSpace of extra height,
                    // so the bottom padding gives it back; e.g. 12dp padding with 12dp spacing
                    // leaves 0 padding plus the 12dp margin.
                    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() - verticalSpace);
                    paddingApplied = true;
                }
            }
        }
    }

    /**
     * Rebuilds the layout manager only when the value changes; the value reaches
     * FlexboxLayoutManager only in flexbox mode.
     */
    public void setJustifyContent(int justifyContent) {
        if (this.justifyContent != justifyContent) {
            this.justifyContent = justifyContent;
            updateLayoutManager();
        }
    }

    /**
     * Builds a FlexboxItemDecoration whose drawable is transparent (color 0) and sized
     * horizontalSpace by verticalSpace, giving gaps without painting anything.
     */
    private RecyclerView.ItemDecoration getFlexDecoration() {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(horizontalSpace);
        drawable.setIntrinsicHeight(verticalSpace);
        drawable.getPaint().setColor(0);
        com.google.android.flexbox.FlexboxItemDecoration decoration = new com.google.android.flexbox.FlexboxItemDecoration(getContext());
        decoration.setDrawable(drawable);
        return decoration;
    }

    /**
     * Rebuilds the layout manager and decoration, while the layout params already set on existing
     * item views are not recomputed.
     */
    public void setType(@Type int type) {
        this.type = type;
        updateLayoutManager();
    }

    /**
     * Keeps the caller's list itself and rebinds every item.
     */
    public void setTags(List<?> tags) {
        this.tags = tags;
        adapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * New colors reach a tag only on its next bind; nothing is refreshed here.
     */
    public void setTagSelectedColor(int[] colors) {
        selectedColors = colors;
    }

    public void setTagSelectedColor(int color) {
        selectedColors = new int[]{color};
    }

    public void setTagNormalColor(int[] colors) {
        normalColors = colors;
    }

    public void setTagNormalColor(int color) {
        normalColors = new int[]{color};
    }

    public void setTextColors(int normalTextColor, int selectedTextColor) {
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
        textColors = createTextColors();
    }

    public void setTextColorNormal(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        textColors = createTextColors();
    }

    public void setTextColorSelected(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        textColors = createTextColors();
    }

    /**
     * Size in pixels, applied with COMPLEX_UNIT_PX at bind.
     */
    public void setTextSize(int size) {
        this.textSize = size;
    }

    /**
     * Read only when a decoration or tag layout params are built later; no rebuild happens here.
     */
    public void setHorizontalSpace(int space) {
        this.horizontalSpace = space;
    }

    public void setVerticalSpace(int space) {
        this.verticalSpace = space;
    }

    /**
     * Zero or less lets the default button fall back to 26dp the next time one is created.
     */
    public void setTagHeight(int tagHeight) {
        this.tagHeight = tagHeight;
    }

    public void setTagWidth(int tagWidth) {
        this.tagWidth = tagWidth;
    }

    /**
     * Equal values return early so the layout manager is not rebuilt for nothing.
     */
    public void setSpanCount(int spanCount) {
        if (this.spanCount == spanCount) {
            return;
        }
        this.spanCount = spanCount;
        updateLayoutManager();
    }

    public void setOnTagClick(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setSimpleTagConvert(SimpleTagConvert simpleTagConvert) {
        this.simpleTagConvert = simpleTagConvert;
    }

    public void setTagConvert(TagConvert tagConvert) {
        this.tagConvert = tagConvert;
    }

    /**
     * createTagView is called once per holder; bindTagView receives the inflated item root that
     * contains the custom view, not that view itself.
     */
    public interface TagConvert {

        View createTagView();

        void bindTagView(View tagView, int position, Object model);

    }

    /**
     * Receives the built-in LuxButton after colors and text size are already applied.
     */
    public interface SimpleTagConvert {

        void onBindTag(LuxButton tagView, int position, Object model);

    }

    /**
     * Plain holder; child views are looked up by id at each bind.
     */
    private class TagViewHolder<T> extends RecyclerView.ViewHolder {
        public TagViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * pos is the index in the list given to setTags, as captured when the item was bound.
     */
    public interface OnTagClickListener {
        void onTagClick(int pos);
    }

}
