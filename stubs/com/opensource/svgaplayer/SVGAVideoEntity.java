// Stand-in for the SVGA player's parsed animation (com.opensource.svgaplayer, SVGAPlayer-Android,
// not served by any registry): its frame size and frame count.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final int width;
    private final int height;
    private final int frames;

    public SVGAVideoEntity(int width, int height, int frames) {
        this.width = width;
        this.height = height;
        this.frames = frames;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrames() {
        return frames;
    }
}
