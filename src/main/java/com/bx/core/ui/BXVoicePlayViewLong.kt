/*
 * Audio play view variant that sets a 32dp left margin and a 66dp play width during construction.
 * It also supplies its own default drawable and play image path in place of the ones
 * BXAudioPlayView would otherwise use.
 */
package com.bx.core.ui

import android.content.Context
import android.util.AttributeSet
import com.bx.core.R2
import com.velvatra.lux.utils.DensityUtils

/**
 * bx 长语音播放音频控件
 */
class BXVoicePlayViewLong @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BXAudioPlayView(context, attrs, defStyleAttr) {

    init {
        setVoiceViewMarginLeft(DensityUtils.dpToPx(32))
        setVoicePlayWidth(DensityUtils.dpToPx(66))
    }

    protected override fun getVoiceDefaultImageRes(): Int {
        return R2.DrawableIds.voiceDefaultImage
    }

    protected override fun getVoicePlayImagePath(): String {
        return "apng/bx_audio_play_view_detail_icon_long.png"
    }

}
