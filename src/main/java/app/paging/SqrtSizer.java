/*
 * Sizes a PagingState to a fixed area of 30888 dp² at its pageIndex:pageSize ratio, limited to the
 * range 9:16 to 16:9, and converts the sides to pixels at the end.
 */
package app.paging;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

public class SqrtSizer implements Processor<PagingState, PagingState> {

    @Override
    public PagingState process(PagingState input) {
        AppMethodBeat.i(10224);
        PagingState state = resize(input);
        AppMethodBeat.o(10224);
        return state;
    }

    public PagingState resize(PagingState state) {
        AppMethodBeat.i(10221);
        int width = state.getPageIndex();
        int height = state.getPageSize();
        // A zero or negative side gets a 179dp square.
        if (width <= 0 || height <= 0) {
            state.setPageIndex(DensityUtils2.dp2px(179f));
            state.setPageSize(DensityUtils2.dp2px(179f));
            AppMethodBeat.o(10221);
            return state;
        }

        float ratio = width * 1.0f / height;
        // 按固定面积（dp²）和限定后的宽高比计算边长
        float area = 30888f;

        if (width < height) {
            if (ratio < 9f / 16) {
                ratio = 9f / 16;
            }
        } else if (ratio > 16f / 9f) {
            ratio = 16f / 9f;
        }

        // side becomes pageIndex in dp and side / ratio becomes pageSize. Ratio 1 gives √30888 ≈
        // 175.7, so 175 by 175 dp; ratio 16:9 gives 234 by 131 dp.
        int side = (int) Math.sqrt(area * ratio);

        state.setPageIndex(DensityUtils2.dp2px(Math.abs(side)));
        state.setPageSize(DensityUtils2.dp2px(Math.abs((int) (side * 1.0f / ratio))));
        AppMethodBeat.o(10221);
        return state;
    }
}
