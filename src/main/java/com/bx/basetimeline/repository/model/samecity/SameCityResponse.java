/*
 * Deprecated typed wrapper for one same-city list row: type picks the row kind from seven
 * constants and data holds its payload of type T. getItemType hands type to the multi-item
 * adapter, and the other checks compare type against the known codes.
 */
package com.bx.basetimeline.repository.model.samecity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class SameCityResponse<T> implements MultiItemEntity, Serializable {
    public static final int DYNAMIC =1;
    public static final int NEARBYGOD =2;
    public static final int NOMOREDATA =3;
    public static final int TITLEBYRECOMMEND =4;
    public static final int HOMENEARBYGODV2 =5;
    public static final int HOMENEARBYHOTCITY =6;
    public static final int HOMENEARBYLIVEROOM =7;
    /**
     * 类型
     */
    public int type;
    /**
     * 内容
     */
    public T data;

    Integer[] typesArr;
    List<Integer> mList;

    /**
     * Each instance builds its own list of the seven known codes; Arrays.asList returns a
     * fixed-size list backed by that array.
     */
    public SameCityResponse() {
        AppMethodBeat.i(117400);
        typesArr = new Integer[]{DYNAMIC,NEARBYGOD,NOMOREDATA,TITLEBYRECOMMEND,HOMENEARBYGODV2,HOMENEARBYHOTCITY,HOMENEARBYLIVEROOM};
        mList = Arrays.asList(typesArr);
        AppMethodBeat.o(117400);
    }

     /**
     * 是否是 需要注入的item
     */
    public boolean isInjectData() {
        AppMethodBeat.i(117402);
        // contains boxes type and compares with equals, so a code outside the list, such as 0,
        // gives false.
        boolean contains = mList.contains(type);
        AppMethodBeat.o(117402);
        return contains;
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * 是否是 时间线动态
     */
    public boolean isTimelineData() {
        return type == DYNAMIC;
    }

    public boolean isNoMoreData() {
        return type == NOMOREDATA;
    }

}
