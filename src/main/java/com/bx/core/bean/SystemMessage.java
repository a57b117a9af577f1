/*
 * System message held in public fields whose payloads are typed models (coupon, play order, group
 * apply and invite, withdraw, guide lists) rather than strings. It defines three int codes for
 * order kinds.
 */
package com.bx.core.bean;

import com.mt.repository.model.wywk.GodGuideModel;
import com.mt.repository.model.wywk.GodResponseModel;
import com.mt.repository.model.wywk.GroupApplyModel;
import com.mt.repository.model.wywk.GroupInviteModel;
import com.mt.repository.model.wywk.PlayOrderModel;
import com.mt.repository.model.wywk.UserGuideModel;
import com.mt.repository.model.wywk.WithdrawModel;
import com.mt.repository.model.wywk.Youhuiquan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 系统消息bean
 */
public class SystemMessage implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * Order kind codes 1 to 3; no field in this class uses them directly, and type is a String.
     */
    public static final int TYPE_NORMAL_ORDER = 1;   // 普通单
    public static final int TYPE_INSTANT_ORDER = 2;  // 即时单
    public static final int TYPE_NEW_INSTANT_ORDER = 3;  // 新即单


    public String id;
    public String to_user_token;   // 接收者token
    public String out_id;
    /**
     * Each payload model field starts null; nothing here ties which one is set to type or
     * notify_type.
     */
    public Youhuiquan coupon_model;    // 优惠券模型
    public PlayOrderModel play_order_model;   // 陪玩订单模型
    public GodResponseModel god_response_model; // 大神服务响应模型
    public GroupApplyModel group_apply_model;  // 入组申请模型
    public GroupInviteModel invite_group_model; // 被邀请入组模型
    public WithdrawModel withdraw_model; // 提现订单模型
    public String notify_type;    // 通知类型
    public String context_title;     // 消息标题
    public String context;    // 消息内容
    public String explain;    // 详细解释
    public String status;     // 消息状态
    public String url;   // 链接url
    public String url_title;  // 链接标题
    public String create_time;    // 消息创建时间
    public String update_time;
    public String type; // 消息类型
    /**
     * Both guide lists start null and are not created here, so check before iterating.
     */
    public ArrayList<GodGuideModel> god_guides;   // 大神指导
    public ArrayList<UserGuideModel> user_guides; // 用户指导
    public String scheme;
}
