package com.bx.timeline.utils;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * timeline - util
 * 角度工具
 */
public class AngleUtils {

    /**
     * Compute the angle in [0, 360] 计算位于x轴和y轴之间的指定点的角度，范围在0-360之间
     * 某些方法处理的是x和y坐标，但是在某些Android方法中，则向上为负，向下为正
     * 在这些情况下，请传递-y的倍数以生成角度的正确结果（0-360）
     *
     * @param x1 the x-coordinate of first point
     * @param y1 the y-coordinate of first point
     * @param x2 the x-coordinate of second point
     * @param y2 the y-coordinate of second point
     */
    public static double calculateAngle(float x1, float y1, float x2, float y2) {
        AppMethodBeat.i(17692);
        // y is flipped, so upward movement on screen gives a positive angle; adding π moves
        // atan2's range to [0, 2π].
        double angle = (Math.atan2(y1 - y2, x2 - x1) + Math.PI) * 180 / Math.PI;
        // Undoes the π shift, e.g. moving right gives 0 and moving up gives 90.
        angle = (angle + 180) % 360;
        AppMethodBeat.o(17692);
        return angle;
    }

    /**
     * 计算两点之间的角度，返回对应的方向（左，右，上或下）
     * 手势的方向在屏幕上是不变的，例如 - 向上滑动总是以上。
     *
     */
    public static Direction getDirection(float x1, float y1, float x2, float y2) {
        AppMethodBeat.i(17699);
        double angle = calculateAngle(x1, y1, x2, y2);
        Direction direction = Direction.fromAngle(angle);
        AppMethodBeat.o(17699);
        return direction;
    }

}
