/*
 * Holds fixed integer resource ids for strings, drawables, views, layouts and a style, grouped by
 * resource kind into nested classes so callers write, for example,
 * AppResourceIds.ViewIds.viewRoot.
 */
package appres;

/**
 * 应用资源 ID 常量类
 */
@SuppressWarnings("unused")
public final class AppResourceIds {

	public static final class StringIds {
		public static final int stringTitle = 2131100183;
		public static final int stringHint = 2131100243;
		public static final int stringMessage = 2131100259;
	}

	public static final class DrawableIds {
		public static final int drawableIconBack = 2131230979;
		public static final int drawableIconClose = 2131230981;
	}

	/**
	 * Because these are literal numbers, they point at the intended views only while they equal
	 * the ids the build assigns; a resource change that shifts ids leaves them stale.
	 */
	public static final class ViewIds {
		public static final int viewRoot = 2131362063;
		public static final int viewTitle = 2131362199;
		public static final int viewContent = 2131362661;
		public static final int viewFooter = 2131362664;
		public static final int viewButton = 2131362693;
		public static final int viewInput = 2131362715;
		public static final int viewIcon = 2131362756;
		public static final int viewTip = 2131363165;
		public static final int viewList = 2131363695;
		public static final int viewItem = 2131363743;
		public static final int viewTab = 2131363863;
		public static final int viewBadge = 2131363864;
	}

	public static final class LayoutIds {
		public static final int layoutMain = 2131558521;
		public static final int layoutDialog = 2131558525;
		public static final int layoutItem = 2131558936;
		public static final int layoutHeader = 2131558937;
	}

	public static final class StyleIds {
		public static final int styleDefault = 2131951742;
	}
}
