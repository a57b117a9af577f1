package com.amap.api.map3d;

public final class R {
	public static final class attr {
	}
	public static final class dimen {
	}
	public static final class drawable {
	}
	public static final class styleable {
		public static final int[] attrs = { 2130771968,
				2130771969, 2130771970,
				2130771971 };
	}
	public static final class layout {
	}
	public static final class identifiers {
	}
	public static final class string {
	}

	public static final class style {
	}
}
