/*
 * Static bridge between AnalyticBean objects and the Room table. Beans become JSON rows stamped
 * with the current time and are inserted in batches; later they are read, counted or deleted by a
 * cutoff time. Each database call catches its exceptions, so a failure shows only as a stack trace
 * and a zero count or an empty list.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;

import java.util.ArrayList;
import java.util.List;

public class AnalyticRoomStore {

    /**
     * One Gson instance serves both serialising and parsing.
     */
    private static Gson gson = new Gson();
    /**
     * 转换成room对象
     */
    public static AnalyticRoomBean toRoomBean(AnalyticBean bean){
        if (bean == null) return null;

        AnalyticRoomBean roomBean = new AnalyticRoomBean();
        // num stays 0, so the insert lets SQLite assign the id.
        roomBean.jsonData = gson.toJson(bean);
        // Stored as millisecond text, which lets the DAO's createTime comparisons take
        // String.valueOf of a long cutoff.
        roomBean.createTime = String.valueOf(System.currentTimeMillis());

        return roomBean;
    }

    /**
     * 批量插入
     */
    public static void insertAll(List<AnalyticRoomBean> beans) {
        // Null or empty input returns without opening the database.
        if (beans == null || beans.size() == 0) return;
        try {
            AnalyticDataBase.getInstance().getAnalyticRoomDao().insertAll(beans);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除之前的内容
     */
    public static int deleteBefore(long time) {
        // Returns 0 both when nothing matched and when the delete failed.
        int rs = 0;
        try {
            String times = String.valueOf(time);
            rs = AnalyticDataBase.getInstance().getAnalyticRoomDao().deleteBefore(times);
        } catch (Exception e){
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * 查询time前的所有
     */
    public static List<AnalyticBean> queryBefore(long time) {
        List<AnalyticBean> list = new ArrayList<>();
        List<AnalyticRoomBean> rs = null;
        try {
            String times = String.valueOf(time);
            rs = AnalyticDataBase.getInstance().getAnalyticRoomDao().queryBefore(times);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Rows whose JSON fails to parse are skipped, so the list can be shorter than countBefore
        // reports for the same cutoff.
        if (rs != null){
            for (AnalyticRoomBean room : rs) {
                try {
                    AnalyticBean bean = gson.fromJson(room.jsonData, AnalyticBean.class);
                    list.add(bean);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 条数
     */
    public static int countBefore(long time){
        int rs = 0;
        try {
            String times = String.valueOf(time);
            rs = AnalyticDataBase.getInstance().getAnalyticRoomDao().countBefore(times);
        } catch (Exception e){
            e.printStackTrace();
        }
        return rs;
    }

}
