/*
 * Draws group headers for a RecyclerView. A GroupInfoProvider maps each adapter position to a
 * GroupInfo. getItemOffsets reserves header height above an item that opens a group and itemOffset
 * above the others, and onDrawOver paints a header into that space. The header of the topmost
 * visible child stays pinned at the padding top and is pushed up as its group's last item scrolls
 * away. Each size comes from the Builder when positive and each colour when non-zero; otherwise a
 * resource default, loaded once in the static block, is used.
 */
package com.elralix.ui.recycleview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import uires.R;

public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    //默认值
    private static int  defaultTextColor ;
    private static int  defaultBackgroundColor ;
    private static int  defaultTagColor ;

    /**
     * Pixel sizes read with getDimensionPixelOffset; defaultTextSize is also kept as a whole pixel
     * count.
     */
    private static int  defaultItemOffset ;
    private static int  defaultTagWidth ;
    private static int  defaultTextMargin ;
    private static int  defaultTagPaddingTop ;
    private static int  defaultTagHeight ;
    private static int  defaultTagPaddingLeft ;
    private static int  defaultGroupHeaderHeight ;
    private static int  defaultTextSize ;

    /**
     * Effective values picked in the constructor from the Builder or the defaults.
     */
    private int  tagWidth ;
    private int  tagPaddingLeft ;
    private int  textMarginLeft ;
    private int  tagPaddingTop ;
    private int  tagCorner ;
    private int  itemOffset ;
    private int  groupHeaderHeight ;
    private float textSize ;
    private int  textColor ;
    private int  tagColor ;
    private int  backgroundColor ;

    /**
     * Read once, after the text size is set, and used to centre the title vertically.
     */
    private Paint.FontMetrics fontMetrics ;
    private GroupInfoProvider groupCallback;
    private Paint backgroundPaint;
    private Paint tagPaint;
    private TextPaint textPaint;
    /**
     * Extra horizontal space added after the tag and margin when placing the title.
     */
    private float gap;

    static {
        // Runs on first use of the class and needs EnvironmentService to already hold a context,
        // since every default reads that context's resources.
        AppMethodBeat.i(61325);
        defaultTextColor = EnvironmentService.getInstance().getContext().getResources().getColor(R.color.group_textColor);
        defaultBackgroundColor = EnvironmentService.getInstance().getContext().getResources().getColor(R.color.group_backgroundColor);
        defaultTagColor = EnvironmentService.getInstance().getContext().getResources().getColor(R.color.group_tagColor);

        defaultItemOffset = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.group_itemOffset);
        defaultTagWidth = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.group_tagWidth);
        defaultTextMargin = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.group_textMargin);
        defaultTagPaddingTop = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.group_tagPaddingTop);
        defaultTagHeight = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.group_tagHeight);
        defaultTagPaddingLeft = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.group_tagPaddingLeft);
        defaultGroupHeaderHeight = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.group_groupHeaderHeight);
        defaultTextSize = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.group_textSize);
        AppMethodBeat.o(61325);
    }

    public GroupItemDecoration(Builder builder) {
        AppMethodBeat.i(61252);
        this.tagWidth = builder.tagWidth >0 ? builder.tagWidth :defaultTagWidth;
        this.tagPaddingLeft = builder.tagPaddingLeft >0 ? builder.tagPaddingLeft :defaultTagPaddingLeft;
        this.textMarginLeft = builder.textMarginLeft >0 ? builder.textMarginLeft :defaultTextMargin;
        this.tagPaddingTop = builder.tagPaddingTop >0 ? builder.tagPaddingTop :defaultTagPaddingTop;
        this.tagCorner = builder.tagCorner >0 ? builder.tagCorner :defaultTagHeight ;
        this.itemOffset = builder.itemOffset >0 ? builder.itemOffset :defaultItemOffset;
        this.groupHeaderHeight = builder.groupHeaderHeight >0 ? builder.groupHeaderHeight : defaultGroupHeaderHeight ;
        this.textSize = builder.textSize >0 ? builder.textSize :defaultTextSize ;

        // The header band is never shorter than the text; header 20 px with text size 28 gives 28.
        groupHeaderHeight = (int)Math.max(groupHeaderHeight,textSize);

        // A colour of 0 counts as unset, so fully transparent black cannot be chosen through the
        // Builder.
        this.textColor = builder.textColor != 0 ? builder.textColor :defaultTextColor;
        this.tagColor = builder.tagColor != 0 ? builder.tagColor : defaultTagColor;
        this.backgroundColor = builder.backgroundColor != 0 ? builder.backgroundColor : defaultBackgroundColor;

        this.groupCallback = builder.groupCallback ;

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        fontMetrics = textPaint.getFontMetrics();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        tagPaint = new Paint();
        tagPaint.setColor(tagColor);
        AppMethodBeat.o(61252);
    }

    public static Builder newBuilder() {
        AppMethodBeat.i(61254);
        Builder groupDecoration = new Builder();
        AppMethodBeat.o(61254);
        return groupDecoration;
    }

    /**
     * Only outRect.top is changed. With no provider, or a position that is negative or past the
     * item count, the rect keeps what super set. A null GroupInfo falls to the else branch and
     * gets itemOffset.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(61264);
        super.getItemOffsets(outRect, view, parent, state);
        //获取view在adapter中的位置。
        int position = parent.getChildAdapterPosition(view);
        if(groupCallback != null && isValidPosition(parent,position)){
            GroupInfo groupInfo = groupCallback.getGroupInfo(position);
            if(groupInfo != null && groupInfo.isFirst()){
                outRect.top = groupHeaderHeight ;
            }else{
                outRect.top = itemOffset ;
            }
        }
        AppMethodBeat.o(61264);
    }

    /**
     * Rejects negative positions, such as -1 for a child that no longer has an adapter position,
     * and positions at or past getItemCount, so the provider is asked only about existing items.
     */
    private boolean isValidPosition(RecyclerView parent,int position){
        AppMethodBeat.i(61269);
        RecyclerView.Adapter adapter =  parent.getAdapter();
        boolean result = position>=0 && adapter != null && position<adapter.getItemCount() ;
        AppMethodBeat.o(61269);
        return result;
    }

    /**
     * Children are walked in layout order. Child 0 always gets a header, whichever group it
     * belongs to; any other child gets one only when it opens a group.
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(61290);
        super.onDrawOver(c, parent, state);

        int childCount = parent.getChildCount();
        //周期循环 来绘制 group header
        for(int i=0;i<childCount;i++){
            View child = parent.getChildAt(i);
            int curPosition = parent.getChildAdapterPosition(child);
            if(groupCallback != null && isValidPosition(parent,curPosition)){
                GroupInfo groupInfo = groupCallback.getGroupInfo(curPosition);
                if(groupInfo == null){
                    continue;
                }
                // The header spans the list width inside its horizontal padding.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth()-parent.getPaddingRight() ;
                if(i == 0){
                    //如果是第一个
                    int top = parent.getPaddingTop();
                    if(groupInfo.isLast()){
                        //如果第一个item是本组最后一个item，header随之上推
                        int startBottom = child.getBottom();
                        // With padding top 0, header height 40 and child bottom 30, top becomes
                        // -10 and the header slides up 10 px; once the bottom is at 40 or more, it
                        // stays at the padding top.
                        if(startBottom-groupHeaderHeight<top){
                            top = startBottom-groupHeaderHeight ;
                        }
                    }
                    drawGroupHeader(c,groupInfo,left,top,right,top+groupHeaderHeight);
                }else{
                    //非第一个child只在组的第一个item上绘制
                    if(groupInfo.isFirst()){
                        // Fills exactly the groupHeaderHeight gap that getItemOffsets left above
                        // this child.
                        drawGroupHeader(c,groupInfo,left,child.getTop()-groupHeaderHeight,right,child.getTop());
                    }
                }
            }
        }
        AppMethodBeat.o(61290);
    }

    /**
     * Paints the background band, then a tag block inset by tagPaddingLeft and tagPaddingTop,
     * tagWidth wide and defaultTagHeight tall, then the title to the tag's right.
     */
    private void drawGroupHeader(Canvas c, GroupInfo groupInfo, int left, int top, int right, int bottom) {
        AppMethodBeat.i(61314);
        c.drawRect(left,top,right,bottom,backgroundPaint);

        int startX = left + tagPaddingLeft ;
        int startY = top + tagPaddingTop ;
        Rect rect = new Rect(startX,startY,startX+tagWidth,startY+defaultTagHeight);
        c.drawRect(rect,tagPaint);

        float x = rect.right+textMarginLeft+gap ;
        // Centres the text box on the band: top 0, bottom 40 and metrics top -30, bottom 8 give 20
        // + 15 - 4 = 31. The sum is halved with integer division.
        int y = (int) ((top + bottom)/2-fontMetrics.top/2-fontMetrics.bottom/2) ;
        c.drawText(groupInfo.getTitle(),x,y,textPaint);

        AppMethodBeat.o(61314);
    }

    /**
     * Sizes and colours are public fields set directly, and zero leaves the default. The provider
     * is set only through setGroupCallback; without one, the decoration changes no offsets and
     * draws nothing.
     */
    public final static class Builder{
        public int tagWidth ;
        public int tagPaddingLeft ;
        public int textMarginLeft ;
        public int tagPaddingTop ;
        public int tagCorner ;
        public int itemOffset ;
        public int groupHeaderHeight ;
        public int textSize ;
        public int textColor ;
        public int tagColor ;
        public int backgroundColor ;
        private GroupInfoProvider groupCallback ;

        public Builder setGroupCallback(GroupInfoProvider groupCallback) {
            this.groupCallback = groupCallback;
            return this ;
        }

        public GroupItemDecoration build(){
            AppMethodBeat.i(61174);
            // The constructor copies every value, so later Builder changes don't reach this
            // decoration.
            GroupItemDecoration itemDecoration =  new GroupItemDecoration(this);
            AppMethodBeat.o(61174);
            return itemDecoration;
        }

    }

    public interface GroupInfoProvider {

        /**
         * Returns the group data for an adapter position, or null to skip the header for that
         * item.
         */
        GroupInfo getGroupInfo(int position);

    }

}
