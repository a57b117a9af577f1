/*
 * Holds fixed resource ids for the lux package as plain constants, grouped into attributes,
 * colors, view ids and strings.
 */
package app.doric.lux;

public final class ResourceIds {
  public static final class Attrs {
    public static final int tintColor = 0x7f04041b;
    public static final int fallbackTintColor = 0x7f04042a;
  }

  public static final class Colors {
    public static final int defaultTint = 0x7f060236;
    public static final int uncheckedThumb = 0x7f060254;
    public static final int uncheckedTrack = 0x7f060279;
  }

  public static final class Ids {
    /**
     * The three wheel ids follow one another, each one above the last.
     */
    public static final int firstWheel = 0x7f0a0517;
    public static final int secondWheel = 0x7f0a0518;
    public static final int thirdWheel = 0x7f0a0519;
  }

  public static final class Strings {
    public static final int cancelText = 0x7f1303dc;
  }
}
