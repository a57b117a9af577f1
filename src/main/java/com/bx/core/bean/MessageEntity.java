/*
 * Message list entry kept as private String fields behind getter and setter pairs. Payload fields
 * such as play_order_model or coupon_model are raw strings here, whereas SystemMessage holds the
 * same names as typed model objects. Identity rests on id alone: equals and hashCode both read
 * only id, so entries with the same id count as one in hashed collections.
 */
package com.bx.core.bean;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 消息列表实体
 */
public class MessageEntity implements Serializable {

    /**
     * 消息id
     */
    private String id;

    /**
     * 信息头
     */
    private String context;


    /**
     * 消息通知信息
     */
    private String context_title;

    /**
     * 详细解释
     */
    private String explain;


    /**
     * 接受者
     */
    private String to_user_token;

    /**
     * 网页地址
     */
    private String url;

    /**
     * 网页标题
     */
    private String url_title;

    /**
     * 创建时间
     */
    private String create_time;

    /**
     * 更新时间
     */
    private String update_time;

    /**
     * 消息通知类型
     */
    private String notify_type;
    private String out_id;

    /**
     * 消息状态
     */
    private String status;

    /**
     * 消息类别
     */
    private String type;
    /**
     * 陪玩订单消息体
     */
    private String play_order_model;


    /**
     * 大神服务回应消息体
     */
    private String god_response_model;


    /**
     * 提现订单消息体
     */
    private String withdraw_model;

    /**
     * couponcode消息体
     */
    private String coupon_model;

    /**
     * god_guides消息体
     */
    private String god_guides;

    /**
     * 发送者token
     */
    private String token;
    private String scheme;

    /**
     * 通知消息类别
     */
    private String notifyCategory;
    /**
     * The no-arg constructor leaves every field null until setters or a reflective parser fill
     * them.
     */
    public MessageEntity(){

    }


    // user_guides：用户陪玩订单消息体
    private String user_guides;

    // group_model：组队消息体
    private String group_model;


    /**
     * The accessors below neither validate nor convert; each getter returns exactly what its
     * setter last stored, or null.
     */
    public String getId() {
        return id;
    }

    /**
     * Changing id changes both equals and hashCode, so do not call this on an entry already inside
     * a HashSet or used as a HashMap key.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTo_user_token() {
        return to_user_token;
    }

    public void setTo_user_token(String to_user_token) {
        this.to_user_token = to_user_token;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }


    public String getContext_title() {
        return context_title;
    }

    public void setContext_title(String context_title) {
        this.context_title = context_title;
    }


    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_title() {
        return url_title;
    }

    public void setUrl_title(String url_title) {
        this.url_title = url_title;
    }


    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }


    /**
     * notify_type and notifyCategory are separate fields with separate accessors; setting one
     * leaves the other untouched.
     */
    public String getNotify_type() {
        return notify_type;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public String getOut_id() {
        return out_id;
    }

    public void setOut_id(String out_id) {
        this.out_id = out_id;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The payload is held as an unparsed string; turning it into a model is up to the caller.
     */
    public String getPlay_order_model() {
        return play_order_model;
    }

    public void setPlay_order_model(String play_order_model) {
        this.play_order_model = play_order_model;
    }

    public String getGod_response_model() {
        return god_response_model;
    }

    public void setGod_response_model(String god_response_model) {
        this.god_response_model = god_response_model;
    }

    public String getWithdraw_model() {
        return withdraw_model;
    }

    public void setWithdraw_model(String withdraw_model) {
        this.withdraw_model = withdraw_model;
    }


    public String getCoupon_model() {
        return coupon_model;
    }

    public void setCoupon_model(String coupon_model) {
        this.coupon_model = coupon_model;
    }


    public String getGod_guides() {
        return god_guides;
    }

    public void setGod_guides(String god_guides) {
        this.god_guides = god_guides;
    }

    /**
     * token is the sender's token, kept apart from to_user_token, which is the receiver.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getNotifyCategory() {
        return notifyCategory;
    }

    public void setNotifyCategory(String notifyCategory) {
        this.notifyCategory = notifyCategory;
    }

    public String getUser_guides() {
        return user_guides;
    }

    public void setUser_guides(String user_guides) {
        this.user_guides = user_guides;
    }

    public String getGroup_model() {
        return group_model;
    }

    public void setGroup_model(String group_model) {
        this.group_model = group_model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Two entries with equal id are equal even if every other field differs, e.g. the same id with
     * a different status.
     */
    @Override
    public boolean equals(Object o) {
        // Every return path calls AppMethodBeat.o with the same number passed to i.
        AppMethodBeat.i(62510);
        if (o instanceof MessageEntity) {
            MessageEntity temp = (MessageEntity) o;
            // id must be non-null on this side for the comparison; a null temp.id yields false.
            boolean sameId = id.equals(temp.id);
            AppMethodBeat.o(62510);
            return sameId;
        }
        // Any other type, or null, falls back to Object.equals, which returns false because o
        // cannot be this instance.
        boolean result = super.equals(o);
        AppMethodBeat.o(62510);
        return result;
    }

    /**
     * The hash comes from id alone, so entries that compare equal hash alike, as hashed
     * collections require.
     */
    @Override
    public int hashCode() {
        AppMethodBeat.i(62512);
        // id must be set before this entry is hashed.
        int hash = id.hashCode();
        AppMethodBeat.o(62512);
        return hash;
    }
}
