/*
 * Serializable order record for a play session. It holds ids, both parties, game and category,
 * price and totals, location, payment, timing, rating, complaint and push-type fields. Every field
 * is a string, including prices, coordinates, flags and timestamps, so callers must parse values
 * before doing arithmetic or comparisons. The nested InfoModel extends BaseModel, so
 * BaseModel.fromJson can build it, and it also carries the custom icon and text.
 */
package com.mt.repository.model.wywk;

import java.io.Serializable;

/**
 * 订单
 */
public class PlayOrderModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String status;
    public String token; //订单号
    public String nickname;
    public String avatar; //头像
    public String gender;
    public String birthday;
    public String game_name; //游戏名称
    public String is_rate; //是否评价
    public String god_is_rate; //陪玩师是否评价
    public String rate_score; //服务评分
    public String name;
    public String price; //价格
    public String hours; //时常或个数
    public String is_free; //是否免费陪练
    public String info;
    public String unit;
    public String god_id; //陪玩师id
    public String user_id; //下单用户
    public String cat_icon; //分类小图标
    public String cat_name; //分类名称
    public String distance; //陪玩师距离
    public String play_category;
    public String play_poi_lng;
    public String play_poi_lat;
    public String store_id; //商家id
    public String play_poi_name; //陪玩地点
    public String play_poi_address;
    public String god_avatar; //陪玩师头像
    public String is_admin_send; //订单是否是后台推送
    public String create_time; //创建时间
    public String update_time;
    public String pay_type; //支付方式
    public String coupon_id; //优惠券id
    public String total_fee; //订单总价
    public String pay_time; //支付时间
    public String exchange_time; //兑换时间
    public String begin_time; //开始时间
    public String end_time; //完成时间
    public String out_id; //是否是邀约陪练订单
    public String order_type;
    public String is_hidden; //是否隐藏
    public String is_show_complete; //求陪玩是否显示完成
    public String memo; //备注
    public String nameTo;
    public String msg;
    public String is_shensu; //是否申请申诉
    public String is_online; //是否支持线上交易
    public String notify_type; //获取推送通知类型
    public String is_god; //是否是陪玩师
    public String response_count; //发起订单的响应数量
    public String pre_status; //预约状态

    /**
     * InfoModel uses camel-case field names, unlike the snake case of the outer record, and Gson
     * maps JSON keys to these exact names by default.
     */
    public static class InfoModel extends BaseModel{
        public String catIcon;
        public String gameArea ;
        public String gameGrading ;
        public String gameName ;
        public String unit ;
    }
}
