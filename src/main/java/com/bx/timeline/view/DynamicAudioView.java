/*
 * Inflates a share-card audio layout and binds its child views to the annotated fields through
 * ButterKnife. It then adds the inflated layout as this frame's only child. A caller can also
 * store an AudioIconClickListener. All setup happens in initView(), which every constructor calls
 * after its super call, so the fields are populated as soon as construction returns.
 */
package com.bx.timeline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.R;
import com.bx.timeline.R2;
import com.mt.mtui.common.IconfontTextView;
import com.elralix.ui.widget.yppmageview.YppImageView;

public class DynamicAudioView extends FrameLayout {


    /**
     * Each field is filled by ButterKnife.bind() in initView(), using the generated
     * DynamicAudioView_ViewBinding. The annotations use R2 ids, while the binding class looks the
     * views up by the matching R ids.
     */
    @BindView(R2.id.share_4_audio_container)
    ConstraintLayout share4AudioContainer;
    @BindView(R2.id.share_4_wrapper)
    ConstraintLayout share4Wrapper;
    @BindView(R2.id.share_4_image_cover)
    YppImageView share4ImageCover;
    @BindView(R2.id.share_4_title)
    TextView share4Title;
    @BindView(R2.id.share_4_desc)
    TextView share4Desc;
    @BindView(R2.id.share_4_play_pause)
    ImageView share4PlayPause;
    @BindView(R2.id.share_4_linktext)
    TextView share4Linktext;
    @BindView(R2.id.share_4_link_iv)
    IconfontTextView share4LinkIv;

    private boolean enabled = true;
    private AudioIconClickListener audioIconClickListener;

    public DynamicAudioView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(19301);
        initView(context);
        AppMethodBeat.o(19301);
    }

    public DynamicAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(19303);
        initView(context);
        AppMethodBeat.o(19303);
    }

    public DynamicAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(19306);
        initView(context);
        AppMethodBeat.o(19306);
    }

    private void initView(Context context) {
        AppMethodBeat.i(19313);
        // Clears existing children so the inflated layout becomes the sole child.
        removeAllViews();
        // attachToRoot is false: this frame supplies layout params but the view is not added yet.
        // Binding and addView therefore happen explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.timeline_include_share_custom4_audio, this, false);

        // Binds against the inflated view before it is added. Any missing required id throws from
        // the generated binding's lookup.
        ButterKnife.bind(this, view);
        addView(view);
        AppMethodBeat.o(19313);
    }

    /**
     * Replaces any previous listener; null is accepted.
     */
    public void setOnAudioIconClickListener(AudioIconClickListener listener){
        this.audioIconClickListener = listener;
    }

    /**
     * Declares no methods yet; it serves as a marker type for the listener field.
     */
    public interface AudioIconClickListener{
    }
}
