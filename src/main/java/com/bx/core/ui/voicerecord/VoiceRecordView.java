package com.bx.core.ui.voicerecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The record button of the voice recorder: a text above (elapsed or recorded time), the recording
 * progress in percent of the longest take, and the state of the take (tapping it is handled by
 * VoiceRecordController).
 */
public class VoiceRecordView extends LinearLayout {

    public enum State {
        INITIAL, RECORDING, PLAYABLE, PLAYING
    }

    public interface StateChangeListener {
        void onStateChanged(VoiceRecordView view, State state);
    }

    private final TextView topText;
    private final ProgressBar progressBar;
    private State state = State.INITIAL;
    private StateChangeListener listener;

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        topText = new TextView(context);
        addView(topText);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(this, state);
        }
    }

    public void setActionExecuteListener(StateChangeListener listener) {
        this.listener = listener;
    }

    public void setRecordingProgress(float percent) {
        progressBar.setProgress((int) percent);
    }

    public void setTopText(CharSequence text) {
        topText.setText(text);
    }

    /** Back to no take: no text, no progress. */
    public void reset() {
        topText.setText("");
        progressBar.setProgress(0);
        setState(State.INITIAL);
    }
}
