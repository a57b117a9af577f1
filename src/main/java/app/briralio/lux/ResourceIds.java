package app.briralio.lux;

/**
 * Compile-time int constants are inlined into the classes that use them, so changing one means
 * rebuilding those classes.
 */
public final class ResourceIds {
  public static final class Attrs {
    public static final int attr041b = 0x7f04041b;
    public static final int attr042a = 0x7f04042a;
  }

  public static final class Colors {
    public static final int color0236 = 0x7f060236;
    public static final int color0254 = 0x7f060254;
    public static final int color0279 = 0x7f060279;
  }

  public static final class Ids {
    public static final int id0517 = 0x7f0a0517;
    public static final int id0518 = 0x7f0a0518;
    public static final int id0519 = 0x7f0a0519;
  }

  public static final class Strings {
    public static final int string03dc = 0x7f1303dc;
  }
}
