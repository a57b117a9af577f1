/*
 * Sizes a PagingState into one of two boxes. Invalid input and any ratio above 0.75 get a 16:9 box
 * fullWidth wide, where fullWidth is the screen width less two 16dp margins. Ratios of 0.75 or
 * less get a 3:4 box halfHeight wide. process delegates to resize, which returns its argument.
 */
package app.paging;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

public class WideSizer implements Processor<PagingState, PagingState> {
    private static final int screenWidth;
    private static final float fullWidth;
    private static final float halfHeight;

    static {
        AppMethodBeat.i(9955);
        screenWidth = DensityUtils2.getScreenWidth();
        fullWidth = screenWidth - DensityUtils2.dp2px(16f) * 2;
        // Half of fullWidth after one 3dp gap, so two of these plus the gap add up to fullWidth.
        halfHeight =
                (screenWidth - DensityUtils2.dp2px(16f) * 2 - DensityUtils2.dp2px(3f)) / 2f;
        AppMethodBeat.o(9955);
    }

    @Override
    public PagingState process(PagingState input) {
        AppMethodBeat.i(9950);
        PagingState state = resize(input);
        AppMethodBeat.o(9950);
        return state;
    }

    public PagingState resize(PagingState state) {
        AppMethodBeat.i(9944);
        if (state.getPageIndex() <= 0 || state.getPageSize() <= 0) {
            state.setPageIndex((int) fullWidth);
            state.setPageSize((int) (fullWidth * 9f / 16f));
            AppMethodBeat.o(9944);
            return state;
        }

        float ratio = state.getPageIndex() * 1.0f / state.getPageSize();
        if (ratio > 16f / 9f) {
            state.setPageIndex((int) fullWidth);
            state.setPageSize((int) (fullWidth * 9f / 16f));
        } else if (0.75f < ratio && ratio <= 16f / 9f) {
            state.setPageIndex((int) fullWidth);
            state.setPageSize((int) (fullWidth * 9f / 16f));
        } else if (ratio <= 0.75f) {
            state.setPageIndex((int) halfHeight);
            // Example: ratio 0.5 yields halfHeight by 4/3 × halfHeight, while ratios 1 and 3 both
            // yield fullWidth by 9/16 × fullWidth.
            state.setPageSize((int) (halfHeight * 4f / 3f));
        } else {
            state.setPageIndex((int) fullWidth);
            state.setPageSize((int) (fullWidth * 9f / 16f));
        }

        AppMethodBeat.o(9944);
        return state;
    }
}
