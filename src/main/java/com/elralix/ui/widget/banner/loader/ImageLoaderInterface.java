package com.elralix.ui.widget.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Class Name:ImageLoaderInterface
 * Describe:bannerimage的加载器必须继承这个类 其实创建一个ImageView,完成图片的加载逻辑
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    /**
     * 展示图片的实现
     *
     * @param context 你最熟知的
     * @param path    系统返回的图片的路径，自己要知道图片路径，才能展示图片
     * @param imageView
     */
    void displayImage(Context context, Object path, T imageView);

    /**
     * 创建与初始化显示的 ImageView
     * @param context 你最熟知的
     * @return 实例化的View
     */
    T createImageView(Context context);
}
