/*
 * Rescales a PagingState in place so its pageIndex:pageSize ratio stays within 3:4 to 4:3 and the
 * larger of the two equals maxHeight. maxHeight is worked out once at class load from the screen
 * width. process delegates to resize, which returns the object it was given.
 */
package app.paging;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

class ClampRatioSizer implements Processor<PagingState, PagingState> {
    private static final int screenWidth;
    private static final float minWidth ;
    private static final float maxHeight;

    static {
        AppMethodBeat.i(9851);
        screenWidth = DensityUtils2.getScreenWidth();
        minWidth =
                (screenWidth - DensityUtils2.dp2pxOffset(90f))
                        / 3f;
        // Three minWidth units plus two 3dp gaps, scaled by 0.275; truncated to int, it becomes
        // the larger side of each result.
        maxHeight = (minWidth * 3 + DensityUtils2.dp2px(3f) * 2) * 0.275f;
        AppMethodBeat.o(9851);
    }

    @Override
    public PagingState process(PagingState input) {
        AppMethodBeat.i(9843);
        PagingState state = resize(input);
        AppMethodBeat.o(9843);
        return state;
    }

    public PagingState resize(PagingState state) {
        AppMethodBeat.i(9841);
        // A zero or negative side yields a maxHeight square, which also keeps the division below
        // from dividing by zero.
        if (state.getPageIndex() <= 0 || state.getPageSize() <= 0) {
            state.setPageIndex((int) maxHeight);
            state.setPageSize((int) maxHeight);
            AppMethodBeat.o(9841);
            return state;
        }

        // Example: pageIndex 600 over pageSize 1200 is 0.5, below 0.75, so pageSize becomes
        // maxHeight and pageIndex becomes 0.75 × maxHeight.
        float ratio = state.getPageIndex() * 1.0f / state.getPageSize() * 1.0f;
        if (ratio < 0.75f) {
            state.setPageSize((int) maxHeight);
            state.setPageIndex((int) (maxHeight * 0.75f));
        } else if (ratio >= 0.75f && ratio <= 1.3333334f) {
            // Between 3:4 and 4:3 the ratio is kept: 1.2 pins pageIndex to maxHeight and gives
            // pageSize maxHeight / 1.2, while 1 or less pins pageSize instead.
            if (ratio > 1) {
                state.setPageIndex((int) maxHeight);
                state.setPageSize((int) (maxHeight / ratio));
            } else {
                state.setPageSize((int) maxHeight);
                state.setPageIndex((int) (maxHeight * ratio));
            }
        } else if (ratio > 1.3333334f) {
            state.setPageIndex((int) maxHeight);
            state.setPageSize((int) (maxHeight / 1.3333334f));
        } else {
            state.setPageIndex((int) maxHeight);
            state.setPageSize((int) maxHeight);
        }
        AppMethodBeat.o(9841);
        return state;
    }
}
