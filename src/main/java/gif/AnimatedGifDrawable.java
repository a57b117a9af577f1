package gif;

import com.github.penfeizhou.animation.gif.GifDrawable;
import com.github.penfeizhou.animation.loader.FileLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An animated GIF read from a file; {@link #fromPath} refuses files that are not GIFs, so callers
 * fall back to a still image.
 */
public class AnimatedGifDrawable extends GifDrawable {

    private AnimatedGifDrawable(String path) {
        super(new FileLoader(path));
    }

    public static AnimatedGifDrawable fromPath(String path) throws IOException {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) != 4 || head[0] != 'G' || head[1] != 'I' || head[2] != 'F' || head[3] != '8') {
                throw new IOException("not a GIF: " + path);
            }
        }
        return new AnimatedGifDrawable(path);
    }
}
