package com.bx.core.media

import android.media.MediaPlayer

/**
 * 统一借口管理播放 暂停 停止操作
 */
interface MediaSessionDelegate {
  /**
   * 绑定播放器
   */
  fun bindPlayer(mediaPlayer: MediaPlayer?)

  /**
   * 启动播放
   */
  fun play(showDialog: Boolean, onConfirm: ((success: Boolean) -> Boolean)?)

  /**
   * 暂停播放
   */
  fun pause()

  /**
   * 释放
   */
  fun release()
}
