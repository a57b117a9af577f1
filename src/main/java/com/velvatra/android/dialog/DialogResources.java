/*
 * Groups fixed integer resource ids for dialog layouts, views, a drawable and a string, which the
 * dialog fragments use to inflate layouts and find or compare views. The values are hard-coded, so
 * they must stay in step with the resources packaged in the app.
 */
package com.velvatra.android.dialog;

public final class DialogResources {

  public static final class LayoutIds {
    /**
     * Returned by ImageDialogFragment.getLayoutId.
     */
    public static final int imageDialogLayout = 2131558546;
    public static final int unusedDialogLayout = 2131558547;
    /**
     * Returned by AgreementDialogFragment.getLayoutId.
     */
    public static final int agreementDialogLayout = 2131558548;
  }

  public static final class ViewIds {
    public static final int headerView = 2131362325;
    public static final int titleView = 2131363607;
    public static final int dividerView = 2131362595;
    public static final int bodyView = 2131363092;
    public static final int footerView = 2131362594;
    public static final int cancelButton = 2131362120;
    public static final int confirmButton = 2131362232;

    /**
     * ImageDialogFragment looks these two up in initView and compares clicked view ids against
     * them in onClick.
     */
    public static final int imageView = 2131362654;
    public static final int closeIcon = 2131362661;

    public static final int webView = 2131364053;
    public static final int progressBar = 2131363165;
  }

  public static final class DrawableIds {
    public static final int dialogBackground = 2131231000;
  }

  public static final class StringIds {
    public static final int dialogTitleString = 2131953440;
  }
}
