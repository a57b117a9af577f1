/*
 * Maps a type code from 101 to 108 to a sizer, building a new instance on each call.
 */
package app.paging;

import com.bx.soraka.trace.core.AppMethodBeat;

public class SizerFactory extends Processor.BaseProcessor {

  public Processor<PagingState, PagingState> create(int type) {
    AppMethodBeat.i(10020);
    Processor<PagingState, PagingState> processor = null;
    // Any other code leaves processor null and returns it, so calling process on the result would
    // throw NullPointerException.
    switch (type) {
      case 101:
        processor = new StandardSizer();
        break;
      case 102:
        processor = new MultiBandSizer();
        break;
      case 103:
        processor = new WideSizer();
        break;
      case 104:
        processor = new ScreenWidthSizer();
        break;
      case 105:
        processor = new CoverSizer();

        break;
      case 106:
        processor = new SqrtSizer();
        break;
      case 107:
        processor = new ClampRatioSizer();

        break;
      case 108:
        processor = new ThumbSizer();
        break;
    }
    AppMethodBeat.o(10020);
    return processor;
  }
}
