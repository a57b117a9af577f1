/*
 * Renders the string set from script as qrString as a QR code bitmap in an ImageView. build
 * creates the view and registers a one-time global layout listener. blend stores qrString. At the
 * first layout, createImage encodes the string at the view's measured size. The bitmap is drawn
 * once, from whatever qrString holds at that first layout.
 */
package com.velvatra.doric.common;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ImageNode;
import pub.doric.utils.DoricUtils;

@DoricPlugin(name = "QRCodeImage")
public class DoricYppQRCodeImageNode extends ImageNode {

    /**
     * Assigned only in blend and read when the first layout happens.
     */
    private String qrString;

    public DoricYppQRCodeImageNode(DoricContext context) {
        super(context);
    }

    @Override
    protected ImageView build() {
        AppMethodBeat.i(48404);
        final ImageView imageView = new AppCompatImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppMethodBeat.i(49854);
                // The listener removes itself first, so the bitmap is built only on the first
                // layout pass.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = ((ImageView) mView).getWidth();
                int height = ((ImageView) mView).getHeight();
                // If either dimension is zero, a square the width of the screen is used instead.
                // Example: a 0x300 view on a 1080 px wide screen gets a 1080x1080 image.
                if (width != 0 && height != 0) {
                    imageView.setImageBitmap(createImage(qrString, width, height));
                } else {
                    imageView.setImageBitmap(createImage(qrString,
                            DoricUtils.getScreenWidth(), DoricUtils.getScreenWidth()));
                }
                AppMethodBeat.o(49854);
            }
        });
        AppMethodBeat.o(48404);
        return imageView;
    }

    @Override
    protected void blend(ImageView imageView, String prop, JSValue jsValue) {
        AppMethodBeat.i(48411);
        switch (prop) {
            // Non-string values are ignored and the previous string is kept.
            case "qrString":
                if (jsValue.isString()) {
                    qrString = jsValue.asString().value();
                }
                break;
            default:
                // Every other property is handled by ImageNode.
                super.blend(imageView, prop, jsValue);
        }
        AppMethodBeat.o(48411);
    }

    /**
     * 生成二维码，要转换的地址或字符串,可以是中文
     *
     * @return the QR code bitmap, or null if the content is empty or encoding fails
     */
    public static Bitmap createImage(String url, int width, int height) {
        AppMethodBeat.i(48432);
        // Null or empty content returns null without encoding, so the view shows no bitmap.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(48432);
            return null;
        }
        try {
            // UTF-8 lets non-ASCII text encode, level H sets the highest error correction, and a
            // margin of 0 removes the quiet zone.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            //字符转码格式设置
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别设置
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //空白边距设置
            hints.put(EncodeHintType.MARGIN, 0);
            //生成矩形
            BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row at y * width + x. For example, with width 200, point
            // (3, 2) goes to index 403. Set modules become opaque black and the rest opaque white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            AppMethodBeat.o(48432);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(48432);
        return null;
    }
}
