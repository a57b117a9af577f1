/*
 * Holds resource ids for mipmaps, views, layouts, strings, a style, colors, a bool and an
 * animation, grouped by kind in nested classes. All but the animation id are literal numbers that
 * match the build's resources only while the build assigns those same ids. pic_anim_in is read
 * from the generated res.R class, so it follows whatever that class holds rather than a fixed
 * value.
 */
package themeres;

@SuppressWarnings("unused")
public final class ThemeResourceIds {

	public static final class MipmapIds {
		public static final int iconLogo = 2131231155;
		public static final int iconAvatar = 2131231746;
		public static final int iconEmpty = 2131231749;
	}

	public static final class ViewIds {
		public static final int viewHeader = 2131362575;
		public static final int viewBanner = 2131362578;
		/**
		 * Has the same number as AppResourceIds.ViewIds.viewContent, so both names refer to one
		 * view id.
		 */
		public static final int viewToolbar = 2131362661;
		public static final int viewDrawer = 2131362759;
		public static final int viewTabs = 2131362765;
		public static final int viewPager = 2131363004;
		public static final int viewCard = 2131363236;
		public static final int viewSheet = 2131363307;
		public static final int viewSearch = 2131363516;
		public static final int viewMenu = 2131363517;
		public static final int viewRecycler = 2131363738;
		/**
		 * Unlike viewToolbar, this differs from AppResourceIds.ViewIds.viewFooter despite the
		 * shared name, so the two footer constants are not interchangeable.
		 */
		public static final int viewFooter = 2131363742;
	}

	public static final class LayoutIds {
		public static final int layoutActivity = 2131558497;
		public static final int layoutFragment = 2131558498;
		public static final int layoutDialog = 2131558942;
	}

	public static final class StringIds {
		public static final int stringAppName = 2131952370;
		public static final int stringCancel = 2131952836;
		public static final int stringConfirm = 2131953363;
		public static final int stringRetry = 2131953366;
		public static final int stringError = 2131953367;
		public static final int stringLoading = 2131953661;
		public static final int stringEmpty = 2131953718;
	}

	public static final class StyleIds {
		public static final int styleAppTheme = 2132017406;
	}

	public static final class ColorIds {
		public static final int colorPrimary = 2131099810;
		public static final int colorAccent = 2131099856;
		public static final int colorText = 2131100826;
	}

	public static final class BoolIds {
		public static final int boolEnabled = 2130771986;
	}

	public static final class AnimIds {
		public static final int pic_anim_in = res.R.anim.pic_anim_in;
	}
}
