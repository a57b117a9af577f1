/*
 * TextView that lets XML give explicit pixel sizes to each compound drawable, and shifts the
 * canvas before the default drawing so a left or right drawable and the text appear centered as
 * one block. Only the constructors that receive attributes read the sizes. initAttributes then
 * sets bounds on the existing compound drawables and reassigns them so the bounds take effect.
 * onDraw checks the left, top and right drawables in that order and acts on the first one present.
 * Left or right centers the drawable width plus padding plus text width, top adds no shift, and
 * otherwise the text alone is centered.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;

import res.R;

/**
 * 支持drawable(图片)和文字居中显示的TextView
 *
 */
public class DrawableCenterTextView extends AppCompatTextView {
    /**
     * -1 marks an unset size. setDrawableBounds changes a drawable only when both its width and
     * height are set, and onDraw uses leftWidth or rightWidth only when above -1.
     */
    private int leftHeight = -1;
    private int leftWidth = -1;
    private int rightHeight = -1;
    private int rightWidth = -1;
    private int topWidth = -1;
    private int topHeight = -1;
    private int bottomHeight = -1;
    private int bottomWidth = -1;
    //绘制text相关
    private Paint textPaint = new Paint();
    private Rect textBounds = new Rect();

    public DrawableCenterTextView(Context context) {
        super(context);
        AppMethodBeat.i(40039);
        AppMethodBeat.o(40039);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(40034);
        initAttributes(context, attrs, 0);
        AppMethodBeat.o(40034);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(40028);
        initAttributes(context, attrs, defStyleAttr);
        AppMethodBeat.o(40028);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(40069);
        // Only the two attribute-taking constructors call this, so views built from the context
        // alone keep every size at -1 and leave their drawables untouched.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableCenterTextView, defStyleAttr, 0);
        if (typedArray != null) {
            int indexCount = typedArray.getIndexCount();
            // Walks only the attributes present in the set, so any missing one keeps its -1.
            for (int i = 0; i < indexCount; i++) {
                int index = typedArray.getIndex(i);
                if (index == R.styleable.DrawableCenterTextView_drawableBottomHeight) {
                    //xml属性drawableBottomHeight对应的值
                    bottomHeight = typedArray.getDimensionPixelSize(index,
                        -1);
                } else if (index == R.styleable.DrawableCenterTextView_drawableBottomWidth) {
                    //xml属性drawableBottomWidth对应的值
                    bottomWidth = typedArray.getDimensionPixelSize(index,
                        -1);
                } else if (index == R.styleable.DrawableCenterTextView_drawableLeftHeight) {
                    //xml属性drawableLeftHeight对应的值
                    leftHeight = typedArray.getDimensionPixelSize(index,
                        -1);
                } else if (index == R.styleable.DrawableCenterTextView_drawableLeftWidth) {
                    //xml属性drawableLeftWidth对应的值
                    leftWidth = typedArray.getDimensionPixelSize(index,
                        -1);
                } else if (index == R.styleable.DrawableCenterTextView_drawableRightHeight) {
                    //xml属性drawableRightHeight对应的值
                    rightHeight = typedArray.getDimensionPixelSize(index,
                        -1);
                } else if (index == R.styleable.DrawableCenterTextView_drawableRightWidth) {
                    //xml属性drawableRightWidth对应的值
                    rightWidth = typedArray.getDimensionPixelSize(index,
                        -1);
                } else if (index == R.styleable.DrawableCenterTextView_drawableTopWidth) {
                    //xml属性drawableTopWidth对应的值
                    topWidth = typedArray.getDimensionPixelSize(index,
                        -1);
                } else if (index == R.styleable.DrawableCenterTextView_drawableTopHeight) {
                    //xml属性drawableTopHeight对应的值
                    topHeight = typedArray.getDimensionPixelSize(index,
                        -1);
                }
            }
            // getCompoundDrawables returns left, top, right, bottom, which is the order that
            // positions 0 to 3 in setDrawableBounds assume.
            Drawable[] drawables = getCompoundDrawables();
            int index = 0;
            for (Drawable item : drawables) {
                setDrawableBounds(item, index);
                index++;
            }
            // setCompoundDrawables keeps the bounds just set instead of resetting them to
            // intrinsic sizes, as the intrinsic-bounds variant would.
            setCompoundDrawables(drawables[0], drawables[1],
                drawables[2], drawables[3]);
        }
        AppMethodBeat.o(40069);
    }

    private void setDrawableBounds(Drawable drawable, int position) {
        AppMethodBeat.i(40080);
        if (drawable == null) {
            AppMethodBeat.o(40080);
            return;
        }
        int height = -1;
        int width = -1;
        switch (position) {
            case 0:
                //left
                height = leftHeight;
                width = leftWidth;
                break;
            case 1:
                //top
                height = topHeight;
                width = topWidth;
                break;
            case 2:
                //right
                height = rightHeight;
                width = rightWidth;
                break;
            case 3:
                //bottom
                height = bottomHeight;
                width = bottomWidth;
                break;
        }
        // Only the -1 sentinel skips; a left drawable sized 24 by 24 gets bounds (0,0,24,24), and
        // a size of 0 is applied as is.
        if (width != -1 && height != -1) {
            drawable.setBounds(0, 0, width, height);
        }
        AppMethodBeat.o(40080);
    }

    public DrawableCenterTextView(Context context, boolean showText) {
        super(context);
        AppMethodBeat.i(40045);
        AppMethodBeat.o(40045);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(40108);
        Drawable[] drawables = getCompoundDrawables();
        if (drawables.length >= 1 && drawables[0] != null) {
            Drawable drawableLeft = drawables[0];
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            //自定义drawLeft之后,此处需要使用getIntrinsicWidth
            int drawableWidth = drawableLeft.getIntrinsicWidth();
            int leftWidthPreSet = leftWidth;
            // A preset leftWidth replaces the intrinsic width so the centered block matches the
            // width given in XML.
            drawableWidth = leftWidthPreSet > -1 ? leftWidthPreSet : drawableWidth;
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // Shifts by half the free space: a 300px view with 100px text, a 24px drawable and 8px
            // padding has a 132px body, so the canvas moves (300 - 132) / 2 = 84px right.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        } else if (drawables.length >= 2 && drawables[1] != null) {
            // 顶部drawable不做水平平移
            textPaint.getTextBounds(getText().toString(), 0, getText().toString().length(), textBounds);
            canvas.translate(0, 0);
        } else if (drawables.length >= 3 && drawables[2] != null) {
            Drawable drawableRight = drawables[2];
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            //自定义drawRight之后,此处需要使用getIntrinsicWidth
            int drawableWidth = drawableRight.getIntrinsicWidth();
            int rightWidthPreSet = rightWidth;
            drawableWidth = rightWidthPreSet > -1 ? rightWidthPreSet : drawableWidth;
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        } else {
            //没有drawable居中内容
            float textWidth = getPaint().measureText(getText().toString());
            // Also used for a bottom-only drawable, since bottom is never checked; 100px text in a
            // 300px view shifts by 100px.
            canvas.translate((getWidth() - textWidth) / 2, 0);
        }
        // The translate must come before super.onDraw so the default text and drawable rendering
        // is drawn at the shifted origin.
        super.onDraw(canvas);
        AppMethodBeat.o(40108);
    }

}
