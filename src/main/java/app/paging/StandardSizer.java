/*
 * Sizes a PagingState from two bases scaled to the screen width: widthBase is 171/375 of it and
 * heightBase 128/375. Ratios of 4:3 or wider become 4/3 × heightBase by heightBase. Ratios of 3:4
 * or narrower become widthBase by 4/3 × widthBase. Ratios in between keep their shape at
 * widthBase. process delegates to resize.
 */
package app.paging;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

public class StandardSizer implements Processor<PagingState, PagingState> {

    private static final int screenWidth;
    private static final float widthBase;
    private static final float heightBase;

    static {
        AppMethodBeat.i(9993);
        screenWidth = DensityUtils2.getScreenWidth();
        widthBase = screenWidth * 171f / 375f;
        heightBase = screenWidth * 128f / 375f;
        AppMethodBeat.o(9993);
    }

    @Override
    public PagingState process(PagingState input) {
        AppMethodBeat.i(9989);
        PagingState state = resize(input);
        AppMethodBeat.o(9989);
        return state;
    }

    public PagingState resize(PagingState state) {
        AppMethodBeat.i(9984);
        if (state.getPageIndex() <= 0 || state.getPageSize() <= 0) {
            state.setPageIndex((int) widthBase);
            // 0.748538 is 128/171 to six places, so this pageSize comes out at about heightBase.
            state.setPageSize((int) (widthBase * 0.748538f));
            AppMethodBeat.o(9984);
            return state;
        }

        float ratio = state.getPageIndex() * 1.0f / state.getPageSize();
        if (4f / 3f <= ratio) {
            // 横图
            state.setPageIndex((int) (4f / 3f * heightBase));
            state.setPageSize((int) heightBase);
        } else if (0.75f < ratio && ratio < 4f / 3f) {
            // 方图
            state.setPageIndex((int) widthBase);
            // Example: a screen width of 375 px gives bases 171 and 128, so ratio 1 yields 171 by
            // 171 and ratio 2 yields 170 by 128.
            state.setPageSize((int) (widthBase / ratio));
        } else if (ratio <= 0.75f) {
            // 竖图
            state.setPageIndex((int) widthBase);
            state.setPageSize((int) (widthBase * (4f / 3f)));
        } else {
            // 默认展示方图
            state.setPageIndex((int) widthBase);
            state.setPageSize((int) (widthBase * 0.748538f));
        }

        AppMethodBeat.o(9984);
        return state;
    }
}
