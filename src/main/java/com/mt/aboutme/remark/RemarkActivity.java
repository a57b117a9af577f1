/*
 * Screen for editing the remark (alias) shown for another user. initViews reads the intent extras,
 * then prefills the input. Tapping save either closes the screen when nothing changed or sends the
 * text through UserService.updateAlias. On success the remark is stored locally, returned to the
 * caller as a result and posted on EventBus before the screen finishes. On failure the screen only
 * shows a toast and stays open.
 */
package com.mt.aboutme.remark;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bx.core.base.BaseActivity;
import com.bx.core.event.OptionalTextEvent;
import com.bx.core.utils.LengthLimitFilter;
import com.bx.core.utils.StringUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.aboutme.database.entity.RemarkEntity;
import com.mt.aboutme.net.request.SetAliasRequest;
import com.elralix.net.lift.ResultSubscriber;

import org.greenrobot.eventbus.EventBus;

import aboutme.R;
import aboutme.api.UserService;
import subscription.DisposableContainer;
import app.toast.LuxToast;

public class RemarkActivity extends BaseActivity implements View.OnClickListener {
    EditText remarkInput;
    TextView saveButton;
    private String userToken;
    private String nickname;
    private String alias;
    private String toUid;
    private String title;
    /**
     * Holds the pending updateAlias subscription so onDestroy can clear it.
     */
    private final DisposableContainer subscriptions;

    public RemarkActivity() {
        AppMethodBeat.i(80180);
        // This default stays in effect only when the launching intent has no extras at all,
        // because readIntentExtras then skips every assignment.
        title = "remark";
        subscriptions = new DisposableContainer();
        AppMethodBeat.o(80180);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_remark;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(80199);
        remarkInput = findViewById(R.id.remark_input);
        saveButton = findViewById(R.id.save_text);
        // Extras must be read before setupRemarkView, which branches on title and prefills the
        // input from alias or nickname.
        readIntentExtras();
        setupRemarkView();
        AppMethodBeat.o(80199);
    }

    private void readIntentExtras() {
        AppMethodBeat.i(80210);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing "title" extra yields null here, which replaces the "remark" default and
            // leaves setupRemarkView configuring nothing.
            title = getIntent().getStringExtra("title");
            userToken = getIntent().getStringExtra("userToken");
            nickname = getIntent().getStringExtra("nickname");
            alias = getIntent().getStringExtra("alias");
            toUid = getIntent().getStringExtra("toUid");
        }
        AppMethodBeat.o(80210);
    }

    protected void setupRemarkView() {
        AppMethodBeat.i(80221);
        if (StringUtil.isNotEmpty(title)) {
            if ("remark".equals(title)) {
                setTitle("备注");
                saveButton.setVisibility(View.VISIBLE);
                saveButton.setText("保存");
                saveButton.setOnClickListener(this);
                // Passes 20 to LengthLimitFilter and replaces any filters the layout set on the
                // input.
                remarkInput.setFilters(new InputFilter[]{new LengthLimitFilter(20)});
                // The existing alias is preferred, with the nickname as fallback; e.g. a null
                // alias and nickname "Ann" prefills "Ann".
                if (StringUtil.isNotEmpty(alias)) {
                    remarkInput.setText(alias);
                } else {
                    remarkInput.setText(nickname);
                }
                remarkInput.clearFocus();
            }
        }
        AppMethodBeat.o(80221);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(80232);
        if (view.getId() == R.id.save_text) {
            // The trimmed text is compared with alias: with alias "Ann", input " Ann " matches and
            // the screen closes without a request; a null alias never matches.
            String remarkText = remarkInput.getText().toString().trim();
            if (remarkText.equals(alias)) {
                finish();
                AppMethodBeat.o(80232);
                return;
            } else if (StringUtil.isNotEmpty(remarkText)) {
                if ("remark".equals(title) && StringUtil.isNotEmpty(toUid)) {
                    submitRemark(remarkText);
                }
            } else {
                // an empty remark clears the alias
                submitRemark("");
            }
        }
        AppMethodBeat.o(80232);
    }

    private void submitRemark(String remark) {
        AppMethodBeat.i(80243);
        subscriptions.add(UserService.updateAlias(new SetAliasRequest(toUid, remark)).subscribeWith(new ResultSubscriber<String>() {
            @Override
            protected void onSuccess(String data) {
                AppMethodBeat.i(80165);
                handleSuccess(data);
                AppMethodBeat.o(80165);
            }

            protected void handleSuccess(String data) {
                AppMethodBeat.i(80150);
                super.onSuccess(data);
                Intent aliasIntent = new Intent();
                // The result extra "remark_name" carries the new remark, which is empty when the
                // alias was cleared.
                aliasIntent.putExtra("remark_name", remark);
                // RemarkEntityStore runs the insert on its io scheduler, so this call returns
                // without waiting for the write.
                RemarkEntityStore.save(new RemarkEntity(toUid, userToken, remark));
                LuxToast.showIconFontDefault("修改备注成功");
                // setResult has to come before finish() for the caller to receive RESULT_OK and
                // this intent.
                setResult(Activity.RESULT_OK, aliasIntent);
                // Posts toUid and the new remark on the default EventBus so other subscribers can
                // refresh.
                EventBus.getDefault().post(new OptionalTextEvent(toUid, remark));
                finish();
                AppMethodBeat.o(80150);
            }

            @Override
            protected void onFailure(String code, String msg) {
                AppMethodBeat.i(80154);
                super.onFailure(code, msg);
                LuxToast.showIconFontDefault("修改备注失败");
                AppMethodBeat.o(80154);
            }

            // An error thrown by the request shows the same failure toast as onFailure, and the
            // screen stays open.
            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(80160);
                super.onError(e);
                LuxToast.showIconFontDefault("修改备注失败");
                AppMethodBeat.o(80160);
            }
        }));
        AppMethodBeat.o(80243);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(80250);
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.clear();
        }
        AppMethodBeat.o(80250);
    }
}
