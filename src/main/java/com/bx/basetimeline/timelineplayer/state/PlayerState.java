/*
 * Stores player state as one int of bit flags, replaced whole by setState; each query masks a
 * single bit, so several queries can be true together.
 */
package com.bx.basetimeline.timelineplayer.state;

/**
 * 视频播放器状态
 */
public class PlayerState {

    @PageListPlayerStateFlags
    private int state;

    public void setState(@PageListPlayerStateFlags int state) {
        this.state = state;
    }

    /**
     * 普通状态
     */
    public boolean hasFlagNormal() {
        // Example: state 0x81 sets bits 1 and 0x80, so both this and hasFlagPlaying return true.
        return (this.state & 1) != 0;
    }

    /**
     * 正在缓冲
     */
    public boolean hasFlagLoading() {
        return (this.state & 4) != 0;
    }

    /**
     * 已经释放播放器资源
     */
    public boolean hasFlagReleased() {
        return (this.state & 0x40) != 0;
    }

    /**
     * 缓冲完成处于播放就绪状态
     * 或正在播放状态
     */
    public boolean hasFlagPlaying() {
        return (this.state & 0x80) != 0;
    }
}
