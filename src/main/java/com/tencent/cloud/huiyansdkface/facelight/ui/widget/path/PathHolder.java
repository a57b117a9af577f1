/*
 * Holds a drawing Path with a mode, a size and six floats, all starting empty or zero; only the
 * path can be replaced afterwards.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.widget.path;

import android.graphics.Path;

import com.bx.soraka.trace.core.AppMethodBeat;

/***
 * Path 相关信息的持有者
 */
public class PathHolder {
    private int mode;
    private Path path;
    private int size;

    private float[] matrixValues;

    public PathHolder() {
        AppMethodBeat.i(29714);
        mode = 0;
        path = new Path();
        size = 0;
        matrixValues = new float[6];
        AppMethodBeat.o(29714);
    }

    /***
     * path 不能为 null
     * @param path
     */
    public void setPath(Path path) {
        AppMethodBeat.i(29721);
        if (path == null) {
            IllegalArgumentException e = new IllegalArgumentException("path 不能为 null");
            AppMethodBeat.o(29721);
            throw e;
        }
        // The caller's own Path object is stored, not copied, so rewind() empties it for the
        // caller too while keeping its allocated storage.
        this.path = path;
        //重置内部数据
        this.path.rewind();
        AppMethodBeat.o(29721);
    }

}
