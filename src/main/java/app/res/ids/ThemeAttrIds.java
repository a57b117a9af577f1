/*
 * Groups integer constants for themed attributes: small mode, state, type and alignment codes,
 * several attribute arrays, and one window animation style id. The codes are independent plain
 * values, so several share a number. For example, defaultMode, modeNone, stateNone, typeNone and
 * alignStart are all 0.
 */
package app.res.ids;

@SuppressWarnings("unused")
public final class ThemeAttrIds {

	public static final class StyleableAttrs {
		/**
		 * Equals modeFive, the highest mode code listed.
		 */
		public static final int maxItems = 5;

		public static final int defaultMode = 0;

		public static final int modeNone = 0;

		public static final int modeSingle = 1;

		public static final int modeDouble = 2;

		public static final int modeTriple = 3;

		public static final int modeQuad = 4;

		public static final int modeFive = 5;

		public static final int stateNone = 0;

		public static final int stateOne = 1;

		public static final int typeNone = 0;

		public static final int typeOne = 1;

		public static final int typeTwo = 2;

		public static final int typeThree = 3;

		public static final int alignStart = 0;

		public static final int alignCenter = 1;

		public static final int alignEnd = 2;

		public static final int alignFill = 3;

		public static final int alignBaseline = 4;

		public static final int[] attrsFrame = {
			16843036, 16843156, 16843157, 16843158,
			16843532, 16843533
		};

		public static final int[] attrsLabel = {
			16842960, 16843161
		};

		/**
		 * Its first entry equals the second entry of attrsLabel and the only entry of
		 * attrsFlowLayout.
		 */
		public static final int[] attrsProgress = {
			16843161, 16843849, 16843850, 16843851
		};

		public static final int[] attrsSpinner = {
			16843173, 16843551, 2130968648
		};

		public static final int[] attrsCardView = {
			2130969219, 2130969220, 2130969221, 2130969222,
			2130969223, 2130969224, 2130969225
		};

		public static final int[] attrsTabLayout = {
			16844082, 16844083, 16844095, 16844143,
			16844144, 2130969217, 2130969226, 2130969227,
			2130969228, 2130970753
		};

		public static final int[] attrsTextAppearance = {
			16843165, 16843166, 16843169, 16843170,
			16843171, 16843172, 16843265, 16843275,
			16844048, 16844049, 16844050, 16844051
		};

		public static final int[] attrsSwitch = {
			16843173, 16844052
		};

		/**
		 * Holds the same six values in the same order as attrsFrame; a change to one array is not
		 * carried to the other.
		 */
		public static final int[] attrsFrameCompat = {
			16843036, 16843156, 16843157, 16843158,
			16843532, 16843533
		};

		public static final int[] attrsFlowLayout = {
			16843161
		};
	}

	public static final class WindowAnimIds {
		public static final int windowAnimStyle = 2131230805;
	}
}
