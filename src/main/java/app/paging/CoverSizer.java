/*
 * Fits a PagingState to the full screen width at its own pageIndex:pageSize ratio. pageSize is
 * capped at 60% of the screen height, and when the cap applies pageIndex shrinks with it. resize
 * also sets hasMore, which is true only for valid ratios below 16:9. Screen sizes are read once at
 * class load; process delegates to resize, which returns the object it was given.
 */
package app.paging;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

public class CoverSizer implements Processor<PagingState, PagingState> {

    public static final float coverHeight;
    public static final float halfWidth;

    private static final float screenWidth;
    private static final float maxHeight;

    static {
        AppMethodBeat.i(10139);
        screenWidth = DensityUtils2.getScreenWidth();
        maxHeight = DensityUtils2.getScreenHeight() * 0.6f;
        // Dividing by 16/9 gives the height of a 16:9 box as wide as the screen, e.g. 1080 becomes
        // 607.5.
        coverHeight = DensityUtils2.getScreenWidth() / (16f / 9f);
        halfWidth = DensityUtils2.getScreenWidth() / 2f;
        AppMethodBeat.o(10139);
    }

    @Override
    public PagingState process(PagingState input) {
        AppMethodBeat.i(10127);
        PagingState state = resize(input);
        AppMethodBeat.o(10127);
        return state;
    }

    public PagingState resize(PagingState state) {
        AppMethodBeat.i(10123);
        // Invalid input gets that same full-width 16:9 box, with hasMore false.
        if (state.getPageIndex() <= 0 || state.getPageSize() <= 0) {
            state.setPageIndex((int) screenWidth);
            state.setPageSize((int) (screenWidth / (16f / 9f)));
            state.setHasMore(false);
            AppMethodBeat.o(10123);
            return state;
        }

        float ratio = state.getPageIndex() * 1.0f / state.getPageSize() * 1.0f;
        // The pageSize this ratio would need at full screen width, not the screen's own height.
        float screenHeight = screenWidth / ratio;

        // 粗分图(w/h > 16/9 && w/h <= 2): bigWidth, computeHeight
        // 超宽图(w/h > 2): bigWidth, computeHeight + cannot view more
        if (ratio < 1) {
            // 竖图
            state.setHasMore(true);
        } else if (ratio >= 1 && ratio < 16f / 9f) {
            // 方图
            state.setHasMore(true);
        } else if (ratio >= 16f / 9f && ratio <= 2f) {
            // 粗分图
            state.setHasMore(false);
        } else if (ratio > 2f) {
            // 超宽图
            state.setHasMore(false);
        } else {
            state.setHasMore(false);
        }
        // Example on a 1080 × 2340 screen, where the cap is 1404: ratio 0.5 needs 2160, so it
        // becomes 702 by 1404; ratio 2 needs only 540 and stays 1080 by 540.
        if (screenHeight > maxHeight) {
            state.setPageSize((int) maxHeight);
            state.setPageIndex((int) (maxHeight * ratio));
        } else {
            state.setPageIndex((int) screenWidth);
            state.setPageSize((int) screenHeight);
        }

        AppMethodBeat.o(10123);
        return state;
    }
}
