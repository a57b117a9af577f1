package com.bx.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bx.crop.config.TableSpec;

/**
 * The crop view the crop shapes draw on; it holds the overlay settings they read.
 */
public class CropIwaView extends FrameLayout {
    private final TableSpec config = new TableSpec();

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableSpec getConfig() {
        return config;
    }
}
