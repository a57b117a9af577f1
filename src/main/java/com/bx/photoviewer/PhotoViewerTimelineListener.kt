/*
 * Callback that receives the photo timeline model and media id when the viewer's timeline changes;
 * either may be null.
 */
package com.bx.photoviewer

import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerTimelineModel

/**
 * 时间轴 pv 监听器
 */
interface PhotoViewerTimelineListener {
    fun onTimelineChanged(photo: PhotoViewerTimelineModel?, mediaId: String?)
}
