/*
 * Sizes a PagingState so its pageIndex:pageSize ratio is clamped to 3:4 through 4:3 and its larger
 * side equals wideWidth, which is 35% of the screen width less two 16dp margins. thumbWidth holds
 * the same value, and both are set once at class load. process delegates to resize, which returns
 * its argument.
 */
package app.paging;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

public class ThumbSizer implements Processor<PagingState, PagingState> {

    private static final float wideWidth;
    private static final float thumbWidth;

    static {
        AppMethodBeat.i(10194);
        wideWidth =
                (float) ((DensityUtils2.getScreenWidth() - DensityUtils2.dp2px(16f) * 2) * 0.35);
        thumbWidth = wideWidth;
        AppMethodBeat.o(10194);
    }

    @Override
    public PagingState process(PagingState input) {
        AppMethodBeat.i(10187);
        PagingState state = resize(input);
        AppMethodBeat.o(10187);
        return state;
    }

    public PagingState resize(PagingState state) {
        AppMethodBeat.i(10182);
        // Only an exact zero triggers the square fallback; negative values go on to the ratio
        // checks.
        if (state.getPageIndex() == 0 || state.getPageSize() == 0) {
            state.setPageIndex((int) wideWidth);
            state.setPageSize((int) thumbWidth);
            AppMethodBeat.o(10182);
            return state;
        }

        float ratio = state.getPageIndex() * 1.0f / state.getPageSize();
        //长图4:3
        if (ratio <= 3f / 4f) {
            state.setPageSize((int) thumbWidth);
            state.setPageIndex((int) (thumbWidth * 3f / 4f));
        } else if (ratio > 3f / 4f && ratio <= 1f) {

            //竖图
            state.setPageSize((int) thumbWidth);
            // Example: ratio 0.9 keeps its shape as 0.9 × thumbWidth by thumbWidth, while ratio
            // 0.5 is clamped to 0.75 × thumbWidth by thumbWidth.
            state.setPageIndex((int) (thumbWidth * ratio));
        } else if (ratio > 1f && ratio < 4f / 3f) {

            //方图
            state.setPageIndex((int) wideWidth);
            state.setPageSize((int) (wideWidth / ratio));
        } else if (ratio >= 4f / 3f) {
            //超宽图
            state.setPageIndex((int) wideWidth);
            state.setPageSize((int) (wideWidth / (4f / 3f)));
        } else {

            //默认正方形
            state.setPageIndex((int) wideWidth);
            state.setPageSize((int) thumbWidth);
        }

        AppMethodBeat.o(10182);
        return state;
    }
}
