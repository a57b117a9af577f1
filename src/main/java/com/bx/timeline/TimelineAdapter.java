package com.bx.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.basetimeline.repository.model.TimeLineImage;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.timelineadapter.TimeLineListSource;
import com.bx.basetimeline.timelineadapter.TimelineImageClickListener;
import com.bx.basetimeline.timelineplayer.TimelineAutoPlayManager;
import com.bx.timeline.view.ListPlayerView;
import com.velvatra.adapter.SectionViewHolder;

import java.util.List;

import user.UserManager;

/**
 * Binds one post row of a timeline list (author, text, image grid) for the list adapters that
 * show posts among other rows; image taps go to the image click listener, a tap on the follow
 * button (shown for an author the user doesn't follow) to the list's child click listener.
 */
public class TimelineAdapter {
    private final Context context;
    private final TimeLineListSource source;
    private TimelineImageClickListener imageClickListener;
    private TimelineAutoPlayManager autoPlayManager;

    public TimelineAdapter(Context context, TimeLineListSource source) {
        this.context = context;
        this.source = source;
    }

    /** The list this row binder serves, also the key of the list's video player. */
    public String getTimelineSource() {
        return source == null ? "" : source.name();
    }

    public void setImageClickListener(TimelineImageClickListener listener) {
        this.imageClickListener = listener;
    }

    /** The list's auto-play manager: it plays the video row in view. */
    public void setAutoPlayManager(TimelineAutoPlayManager autoPlayManager) {
        this.autoPlayManager = autoPlayManager;
    }

    public void bindTimeline(SectionViewHolder holder, TimelineBean item) {
        holder.setText(TimelineResources.Id.timelineNickname,
                item.userInfoResponse == null ? null : item.userInfoResponse.getNickname());
        holder.setText(TimelineResources.Id.tvContent,
                item.dynamicResponse == null ? null : item.dynamicResponse.getTextContent());
        holder.setVisible(TimelineResources.Id.followButton, item.userInfoResponse != null
                && !item.userInfoResponse.getFollow()
                && !TextUtils.equals(UserManager.getInstance().getUid(), item.getUId()));
        holder.addOnClickListener(TimelineResources.Id.followButton);
        ListPlayerView player = holder.getView(R.id.listPlayerView);
        player.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        if (item.isVideo()) {
            player.bindData(item, getTimelineSource());
            if (autoPlayManager != null) {
                autoPlayManager.removePlayable(player);
                autoPlayManager.addPlayable(player);
            }
        }
        RecyclerView images = holder.getView(TimelineResources.Id.rv_timeline_images);
        List<TimeLineImage> list = item.getImageList();
        if (list == null || list.isEmpty()) {
            images.setVisibility(View.GONE);
            return;
        }
        images.setVisibility(View.VISIBLE);
        images.setLayoutManager(new GridLayoutManager(images.getContext(), Math.min(list.size(), 3)));
        TimelineImageAdapter adapter = new TimelineImageAdapter(list);
        adapter.setOnItemClickListener((a, view, index) -> {
            if (imageClickListener != null) {
                imageClickListener.onImageItemClick(view, index, list, holder.getLayoutPosition(), item);
            }
        });
        images.setAdapter(adapter);
    }
}
