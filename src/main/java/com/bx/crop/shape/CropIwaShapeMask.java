package com.bx.crop.shape;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 发布动态裁剪图片形状遮罩接口
 *
 */
public interface CropIwaShapeMask extends Serializable {

	/**
	 * 应用遮罩到裁剪的图片
	 *
	 * @param bitmap 裁剪的图片
	 * @return 图片
	 */
	Bitmap applyMaskTo(Bitmap bitmap);
}
