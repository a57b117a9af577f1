/*
 * Data-access contract for ypp_analytictable: batch insert, plus delete, query and count of rows
 * whose createTime sorts before a given value.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import java.util.List;

public interface AnalyticRoomDao {

    //增加数据
    void insertAll(List<AnalyticRoomBean> datas);

    //删除数据
    int deleteBefore(String createTime);

    //查询数据
    List<AnalyticRoomBean> queryBefore(String createTime);

    //Count 数据
    int countBefore(String createTime);
}
