package app.paging;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

/**
 * Sizes a PagingState against fullWidth, the screen width less two 16dp margins, and keeps both
 * values at most fullWidth. Unlike the other sizers, it takes pageSize over pageIndex as its
 * ratio. process delegates to resize, which returns the object it was given.
 */
public class ScreenWidthSizer implements Processor<PagingState, PagingState> {

    private static final float fullWidth;

    static {
        AppMethodBeat.i(10077);
        fullWidth = DensityUtils2.getScreenWidth() - DensityUtils2.dp2px(16f) * 2;
        AppMethodBeat.o(10077);
    }

    @Override
    public PagingState process(PagingState input) {
        AppMethodBeat.i(10071);
        PagingState state = resize(input);
        AppMethodBeat.o(10071);
        return state;
    }

    public PagingState resize(PagingState state) {
        AppMethodBeat.i(10067);
        if (state.getPageIndex() <= 0 || state.getPageSize() <= 0) {
            state.setPageIndex((int) fullWidth);
            state.setPageSize((int) fullWidth);
            AppMethodBeat.o(10067);
            return state;
        }

        // Example: pageIndex 1000 and pageSize 1500 give 1.5, in the 1 to 16:9 band, so pageIndex
        // becomes fullWidth / 1.5 and pageSize becomes fullWidth.
        float ratio = state.getPageSize() * 1.0f / state.getPageIndex();
        if (2f <= ratio) {
            // A ratio of 2 or more is capped at fullWidth / 2 by fullWidth.
            state.setPageIndex((int) (fullWidth / 2f));
            state.setPageSize((int) fullWidth);
        } else if (16f / 9f < ratio && ratio < 2f) {
            state.setPageSize((int) fullWidth);
            state.setPageIndex((int) (fullWidth / ratio));
        } else if (ratio <= 9f / 16f) {
            // 对标标准16:9宫格展示
            state.setPageIndex((int) fullWidth);
            state.setPageSize((int) (fullWidth * 9f / 16f));
            // refreshing is only ever set to true, in three of the bands; the other branches leave
            // it as it was.
            state.setRefreshing(true);
        } else if (ratio > 9f / 16f && ratio <= 1) {
            // 高zone，高度是按照比例算出来
            state.setPageSize((int) (ratio * fullWidth));
            state.setPageIndex((int) fullWidth);
            state.setRefreshing(true);
        } else if (ratio > 1 && ratio <= 16f / 9f) {
            // 宽zone，宽度是按照比例算
            state.setPageIndex((int) (fullWidth / ratio));
            state.setPageSize((int) fullWidth);
            state.setRefreshing(true);
        } else {
            state.setPageIndex((int) (fullWidth / 2f));
            state.setPageSize((int) fullWidth);
        }

        AppMethodBeat.o(10067);
        return state;
    }
}
