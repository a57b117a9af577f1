package com.velvatra.lux.component.banner;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * banner的布局器
 */
public interface LuxBannerViewHolder extends Serializable {
    /**
     * @param context  上下文
     * @param tag  Model
     * @param view LayoutInflater.from(context).inflate(layoutId(),null) 的view
     * @param position 条目在数据中的位置
     */
    void convertView(Context context,Object tag, View view, int position);

    /**
     * @return 返回替换view的layoutID
     */
    int layoutId();
}
