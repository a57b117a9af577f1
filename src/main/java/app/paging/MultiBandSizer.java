package app.paging;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

/**
 * Sizes a PagingState on a grid unit c, one third of the screen width left after two 16dp margins
 * and two 3dp gaps; both sides stay at most 2c. Ratios over 2 become 2c by c. Ratios from 1 to 2
 * keep their shape with pageIndex at 2c, and 0.5 to 1 keep it with pageSize at 2c. Ratios from 1/3
 * to 0.5 become c by 2c, and narrower ones a 2c square. process delegates to resize, which edits
 * and returns its argument.
 */
public class MultiBandSizer implements Processor<PagingState, PagingState> {

    private static final int screenWidth;
    private static final float cellWidthOneThird;

    private static final float wideHeight;
    private static final float tallHeight;
    private static final float squareWidth;

    private static final float smallSquare;

    static {
        AppMethodBeat.i(9915);
        screenWidth = DensityUtils2.getScreenWidth();
        cellWidthOneThird =
                (screenWidth - DensityUtils2.dp2px(16f) * 2 - DensityUtils2.dp2px(3f) * 2)
                        / 3f;

        // wideHeight, tallHeight and smallSquare all come to 2c and squareWidth to c, each
        // computed once at class load.
        wideHeight =
                (screenWidth - DensityUtils2.dp2px(16f) * 2 - DensityUtils2.dp2px(3f) * 2)
                        / 3f * 2;
        tallHeight = (screenWidth - DensityUtils2.dp2px(16f) * 2 - DensityUtils2.dp2px(3f) * 2)
                / 3f * 2;

        squareWidth =
                (screenWidth - DensityUtils2.dp2px(16f) * 2 - DensityUtils2.dp2px(3f) * 2)
                        / 3f;
        smallSquare =
                (screenWidth - DensityUtils2.dp2px(16f) * 2 - DensityUtils2.dp2px(3f) * 2)
                        / 3f * 2;
        AppMethodBeat.o(9915);
    }

    @Override
    public PagingState process(PagingState input) {
        AppMethodBeat.i(9898);
        PagingState state = resize(input);
        AppMethodBeat.o(9898);
        return state;
    }

    public PagingState resize(PagingState state) {
        AppMethodBeat.i(9891);
        // A zero or negative side gets the 2c square, which also avoids dividing by zero below.
        if (state.getPageIndex() <= 0 || state.getPageSize() <= 0) {
            state.setPageIndex((int) wideHeight);
            state.setPageSize((int) wideHeight);
            AppMethodBeat.o(9891);
            return state;
        }

        float ratio = state.getPageIndex() * 1.0f / state.getPageSize();
        if (ratio > 2) {
            // 超宽
            state.setPageSize((int) cellWidthOneThird);
            state.setPageIndex((int) (cellWidthOneThird * 2));
        } else if (1 <= ratio && ratio <= 2) {
            // 宽幅
            state.setPageIndex((int) wideHeight);
            // Example: ratio 1.5 gives 2c by 2c / 1.5 ≈ 1.33c. At the shared bounds 2, 1 and 0.5,
            // the neighbouring branches produce the same size.
            state.setPageSize((int) (wideHeight / ratio));
        } else if (0.5f <= ratio && ratio <= 1) {
            // 长幅
            state.setPageSize((int) tallHeight);
            state.setPageIndex((int) (tallHeight * ratio));
        } else if (0.333333343f <= ratio && ratio <= 0.5f) {
            state.setPageIndex((int) squareWidth);
            state.setPageSize((int) (squareWidth * 2));
        } else if (ratio < 0.333333343f) {
            // 超长
            state.setPageIndex((int) smallSquare);
            state.setPageSize((int) smallSquare);
        } else {
            state.setPageIndex((int) wideHeight);
            state.setPageSize((int) wideHeight);
        }

        AppMethodBeat.o(9891);
        return state;
    }
}
