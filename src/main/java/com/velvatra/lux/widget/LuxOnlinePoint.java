package com.velvatra.lux.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small dot on an avatar that shows whether the user is online. Status 1 is online (the dot
 * shows in the online colour); any other status hides the dot.
 */
public class LuxOnlinePoint extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int status = 2;
    private int onlineColor = Color.parseColor("#FF3CD779");
    private int offlineColor = Color.TRANSPARENT;
    private boolean showBorder = true;

    public LuxOnlinePoint(Context context) {
        this(context, null);
    }

    public LuxOnlinePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsOnline(boolean online) {
        setOnlineStatus(online ? 1 : 2);
    }

    public void setOnlineStatus(int status) {
        this.status = status;
        setVisibility(status == 1 ? VISIBLE : GONE);
        invalidate();
    }

    public void setOnlineColor(int color) {
        onlineColor = color;
        invalidate();
    }

    public void setOfflineColor(int color) {
        offlineColor = color;
        invalidate();
    }

    /** The dot is drawn still; kept for callers (BxAvatarView) that ask for no pulse. */
    public void setAnimated(boolean animated) {
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (showBorder) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
            radius *= 0.75f;
        }
        paint.setColor(status == 1 ? onlineColor : offlineColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
