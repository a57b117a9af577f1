/*
 * Bottom bar for a paged preview showing a description, a position counter, playback time and
 * progress, and share, comment and like buttons. Button clicks go through onClick to a
 * PreviewListener, while pager callbacks refresh the counter and send a tracking event. Callers
 * set the total count and duration first, because both are read each time a position or playback
 * progress is drawn.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.util.DateUtils;
import com.velvatra.lux.utils.ResourceUtils;
import com.mivomex.common.view.expandabletextview.ExpandableTextView;
import com.velvatra.perviewphoto.PageChangeListener;

import java.util.HashMap;
import java.util.Map;

import res.R;
import track.Tracker;

public class PreviewBottomView extends LinearLayout implements View.OnClickListener, PageChangeListener {

    private Context context;
    private ExpandableTextView descriptionView;
    private DrawableCenterTextView shareButton;
    private DrawableCenterTextView commentButton;
    private LikeView likeView;
    private TextView countView;
    private TextView playTimeView;
    private ProgressBar progressBar;
    private PreviewListener previewListener;
    /**
     * Total shown after the position in the counter; 0 until setTotalCount is called.
     */
    private long totalCount;
    private long duration;
    private View bottomPanel;
    private String blogId;

    public PreviewBottomView(Context context) {
        this(context, null);
    }

    public PreviewBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(40331);
        initViews(context);
        AppMethodBeat.o(40331);
    }

    /**
     * Inflates the layout into this view and attaches it, then caches the child views; this view
     * is the click listener for all three buttons.
     */
    private void initViews(Context context) {
        AppMethodBeat.i(40346);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_preview_bottom, this, true);
        this.descriptionView = findViewById(R.id.tv_description);
        this.shareButton = findViewById(R.id.tv_share);
        this.commentButton = findViewById(R.id.tv_comment);
        this.likeView = findViewById(R.id.like_view);
        this.countView = findViewById(R.id.tv_count);
        this.playTimeView = findViewById(R.id.tv_play_time);
        this.progressBar = findViewById(R.id.progress_bar);
        this.bottomPanel = findViewById(R.id.bottom_panel);
        this.shareButton.setOnClickListener(this);
        this.commentButton.setOnClickListener(this);
        this.likeView.setOnClickListener(this);
        AppMethodBeat.o(40346);
    }

    /**
     * Uses the current totalCount, so setTotalCount must come first or the total reads 0.
     * Characters from index 1 on are drawn at 60% size, leaving only the first at full size.
     */
    public void setTvCount(int count) {
        AppMethodBeat.i(40372);
        countView.setVisibility(VISIBLE);
        SpannableString string = new SpannableString(ResourceUtils.getString(R.string.preview_count_format, count, totalCount));
        string.setSpan(new RelativeSizeSpan(0.6f), 1, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        countView.setText(string);
        AppMethodBeat.o(40372);
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The playing video's length in ms, which setPlayProgress counts down from.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlayProgress(long per) {
        AppMethodBeat.i(40387);
        playTimeView.setVisibility(VISIBLE);
        // With no duration, per is in seconds and is multiplied by 1000 for formatDuration, which
        // takes milliseconds.
        if (duration == 0) {
            //in Ms
            playTimeView.setText(DateUtils.formatDuration(per * 1000));
        } else {
            long durtion = duration;
            // With a duration, shows time remaining. For example, 60000 - 15000 gives 45000ms.
            playTimeView.setText(DateUtils.formatDuration(durtion - per));
        }

        // The bar appears only when a duration is known, and progress is per scaled to 0–100.
        // Example: duration 60000 and per 15000 give 100/60000 × 15000 = 25.
        if (duration != 0) {
            progressBar.setVisibility(VISIBLE);
            float progress = 100f / duration;
            progressBar.setProgress((int) ((int) per * progress));
        }
        AppMethodBeat.o(40387);
    }


    public void setIPerviewInterface(PreviewListener iPerviewInterface) {
        this.previewListener = iPerviewInterface;
    }

    public interface PreviewListener {
        void onShareClick(View view);

        void onCommentClick(View view);

        void onLikeClick(View view);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(40410);
        if (v.getId() == R.id.tv_share) {
            previewListener.onShareClick(v);
        } else if (v.getId() == R.id.tv_comment) {
            previewListener.onCommentClick(v);
        } else if (v.getId() == R.id.like_view) {
            previewListener.onLikeClick(v);
        }
        AppMethodBeat.o(40410);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(40413);

        setTvCount(position + 1);//viewpager 从0开始
        AppMethodBeat.o(40413);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state, int direction) {
        AppMethodBeat.i(40420);
        Map<String, String> ext = new HashMap<>();
        ext.put("blog_id", blogId);
        ext.put("direction", "" + direction);
        Tracker.trackEventLegacy("224050", ext);
        AppMethodBeat.o(40420);
    }
}
