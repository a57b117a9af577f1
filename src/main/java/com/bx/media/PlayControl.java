package com.bx.media;

/**
 * 音频播放控制
 */
public interface PlayControl {

    /**
     * 播放
     */
    void start();

    /**
     * 停止
     */
    void stop();

    /**
     * 恢复
     */
    void reset();
}
