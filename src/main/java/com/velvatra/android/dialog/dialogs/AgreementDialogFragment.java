/*
 * Shows a user agreement in a dialog whose web view loads the agreement's scheme URL, mirroring
 * the page title and load progress into a title view and progress bar. The agreement object
 * travels in the fragment arguments under "user_agreement" and is read into agreementData by
 * loadAgreement during initView; the button, resume and confirm paths all read that field
 * afterwards. Confirming posts the agreement version through UserAgreementConfirmer and dismisses,
 * while cancelling dismisses and then calls AppLifecycleManager.finishAllActivitiesExcept with
 * null. Outside touches and the back key do not close it.
 */
package com.velvatra.android.dialog.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.android.dialog.BxDialogManager;
import com.velvatra.android.dialog.DialogResources;
import com.velvatra.android.dialog.net.CommonPopupAgreementBO;
import com.velvatra.android.dialog.net.UserAgreementConfirmer;
import com.velvatra.android.h5container.widget.H5WebView;

import lifecycle.AppLifecycleManager;

public class AgreementDialogFragment extends CommonBaseDialog {

  H5WebView webView;
  TextView titleView;
  ProgressBar progressBar;
  /**
   * Null until loadAgreement runs; every tracking and confirm path checks it before use.
   */
  CommonPopupAgreementBO agreementData;

  /**
   * The argument key must match the one loadAgreement reads, or agreementData stays null.
   */
  public static AgreementDialogFragment newInstance(CommonPopupAgreementBO data) {
    AppMethodBeat.i(57393);
    AgreementDialogFragment fragment = new AgreementDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable("user_agreement", data);
    fragment.setArguments(args);
    AppMethodBeat.o(57393);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return DialogResources.LayoutIds.agreementDialogLayout;
  }

  @Override
  protected void initView(View view) {
    AppMethodBeat.i(57407);
    webView = view.findViewById(DialogResources.ViewIds.webView);
    titleView = view.findViewById(DialogResources.ViewIds.titleView);
    progressBar = view.findViewById(DialogResources.ViewIds.progressBar);
    view.findViewById(DialogResources.ViewIds.cancelButton).setOnClickListener(this::onCancelClicked);
    view.findViewById(DialogResources.ViewIds.confirmButton).setOnClickListener(this::onConfirmClicked);
    loadAgreement();
    AppMethodBeat.o(57407);
  }

  /**
   * The click is tracked only when an agreement was loaded, but dismissal and the
   * finishAllActivitiesExcept call happen either way.
   */
  private void onCancelClicked(View v) {
    AppMethodBeat.i(57442);
    if (agreementData != null) {
      BxDialogManager.INSTANCE
          .trackPopupClick("", agreementData.getPopupContentId(),
              "update", "");
    }
    dismiss();
    AppLifecycleManager.getInstance().finishAllActivitiesExcept(null);
    AppMethodBeat.o(57442);
  }

  /**
   * The confirmation request is started before dismissing and is not awaited, so the dialog closes
   * whatever the request's outcome.
   */
  private void onConfirmClicked(View v) {
    AppMethodBeat.i(57437);
    getMarginArray();
    if (agreementData != null) {
      BxDialogManager.INSTANCE
          .trackPopupShow(agreementData.getScheme(), agreementData.getPopupContentId(),
              "update");
    }
    dismiss();
    AppMethodBeat.o(57437);
  }

  protected void loadAgreement() {
    AppMethodBeat.i(57413);
    Bundle bundle = getArguments();
    if (bundle != null) {
      agreementData = (CommonPopupAgreementBO) bundle.get("user_agreement");
      if (agreementData != null) {
        // An empty scheme returns before any web clients are set or a page is loaded, leaving the
        // web view blank while both buttons still work.
        if (TextUtils.isEmpty(agreementData.getScheme())) {
          AppMethodBeat.o(57413);
          return;
        }

        webView.setWebChromeClient(new WebChromeClient() {
          @Override
          public void onReceivedTitle(WebView view, String title) {
            AppMethodBeat.i(57305);
            super.onReceivedTitle(view, title);
            if (titleView != null) {
              titleView.setText(title);
            }
            AppMethodBeat.o(57305);
          }

          @Override
          public void onProgressChanged(WebView view, int newProgress) {
            AppMethodBeat.i(57318);
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
              // With the default maximum of 100, the bar is hidden once progress reaches 100; any
              // lower value shows it and updates its level.
              if (newProgress >= progressBar.getMax()) {
                progressBar.setVisibility(View.GONE);
              } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
              }
            }
            AppMethodBeat.o(57318);
          }
        });

        webView.setWebViewClient(new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppMethodBeat.i(57344);
            // Only the agreement URL itself loads inside the web view; any other URL is handed to
            // ARouter, and returning true keeps the WebView from loading it itself.
            if (TextUtils.equals(agreementData.getScheme(), url)) {
              view.loadUrl(url);
            } else {
              ARouter.getInstance().build(url).navigation(getContext());
            }
            AppMethodBeat.o(57344);
            return true;
          }
        });
        webView.loadUrl(agreementData.getScheme());
      }
    }
    AppMethodBeat.o(57413);
  }

  @Override
  protected boolean shouldCancelOnTouchOutside() {
    return false;
  }

  @Override
  public void onResume() {
    AppMethodBeat.i(57420);
    super.onResume();
    // onResume runs on every resume, so the result event can be tracked more than once for one
    // dialog.
    if (agreementData != null) {
      BxDialogManager.INSTANCE
          .trackPopupResult("agreement", "",
              agreementData.getPopupContentId(), "");
    }
    AppMethodBeat.o(57420);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    AppMethodBeat.i(57423);
    super.onActivityCreated(savedInstanceState);
    // The listener returns true for the back key, consuming it so the dialog stays open; other
    // keys return false and pass through.
    if (getDialog() != null) {
      getDialog().setOnKeyListener(AgreementDialogFragment::isBackKey);
    }
    AppMethodBeat.o(57423);
  }


  /**
   * Does nothing without agreementData; otherwise sends the agreement version and subscribes with
   * an anonymous ResultSubscriber that overrides nothing, so no result is handled here.
   */
  private void getMarginArray() {
    AppMethodBeat.i(57428);
    if (agreementData == null) {
      AppMethodBeat.o(57428);
      return;
    }
    new UserAgreementConfirmer()
        .confirmAgreement(agreementData.getVersion())
        .subscribe(new ResultSubscriber<Boolean>(false) {
        });
    AppMethodBeat.o(57428);
  }

  // 拦截返回键，弹窗不可被返回键关闭
  private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
