/*
 * Draws a filled circle sized to the smaller side of the view, in the online or offline colour,
 * optionally inside a white ring. While both animated and online, it loops an alpha fade with the
 * view's animator. Every setter that changes the look calls invalidate, and every change to the
 * online or animated flag restarts the fade.
 */
package com.velvatra.lux.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round online-state dot: the online colour while online (status 1; 0 and 2 are offline, as the share sheet and photo viewer pass them), the offline colour
 * otherwise, with an optional white ring. Animated dots pulse gently while online.
 */
public class LuxOnlinePoint extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int onlineColor = Color.parseColor("#FF2FCF5A");
    private int offlineColor = Color.parseColor("#FFC7C7CC");
    private boolean online;
    private boolean showBorder = true;
    private boolean animated = true;

    public LuxOnlinePoint(Context context) {
        this(context, null);
    }

    public LuxOnlinePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnlineStatus(int status) {
        setIsOnline(status == 1);
    }

    public void setIsOnline(boolean online) {
        this.online = online;
        updateAnimation();
        invalidate();
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnlineColor(int color) {
        onlineColor = color;
        invalidate();
    }

    public void setOfflineColor(int color) {
        offlineColor = color;
        invalidate();
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
        invalidate();
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
        updateAnimation();
    }

    /**
     * Cancels any running fade and resets alpha to 1 first, so a dot that goes offline or stops
     * animating is left fully opaque. It then fades to 0.5 over 800 ms and back to 1 over 800 ms.
     * The second end action calls this method again, so the pulse loops. Both steps re-check the
     * flags, so a change made mid-fade ends the loop.
     */
    private void updateAnimation() {
        animate().cancel();
        setAlpha(1f);
        if (animated && online) {
            animate().alpha(0.5f).setDuration(800).withEndAction(() -> {
                if (animated && online) {
                    animate().alpha(1f).setDuration(800).withEndAction(this::updateAnimation).start();
                }
            }).start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the fade, so the pulse is restarted here when the view returns.
        if (animated && online) {
            updateAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled so the end actions stop rescheduling fades on a view that is off screen.
        animate().cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 20x16 view gives r = 8 centred at (10, 8); with the border, white fills r
        // = 8, then the colour fills r = 6, leaving a 2 px ring.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (showBorder) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r, paint);
            r = r * 0.75f;
        }
        paint.setColor(online ? onlineColor : offlineColor);
        canvas.drawCircle(cx, cy, r, paint);
    }
}
