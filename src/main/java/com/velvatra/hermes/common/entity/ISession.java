/*
 * Contract for one conversation: contact id and type, session type, the last message with its
 * sender, time, content and attachment, plus pin, mute and unread state, draft text, an extension
 * map and local send status. The only ways to change state through this interface are setIsTop,
 * setDraft, setExtension, setMsgSendStatus and clearUnreadCount; every other member only reads.
 * SessionLimits holds two static ints, 0 and 1000, shared by every user of the class.
 */
package com.velvatra.hermes.common.entity;

import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

import java.io.Serializable;
import java.util.Map;

public interface ISession extends Serializable {

    /**
     * 获取会话id
     */
    String getContactId();



    /**
     * 获取会话类型
     */
    SessionTypeEnum getSessionType();


    /**
     * 发送人账号
     */
    String getFromAccount();


    /**
     * @return 发送人昵称
     */
    String getFromNick();

    /**
     * @return 时间戳
     */
    long getTime();

    IMessage getLastMessage();


    /**
     * @return 返回最近消息ID
     */
    String getRecentMessageId();

    /**
     * @return 是否置顶
     */
    boolean isTop();

    /**
     * 置顶
     */
    void setIsTop(boolean top);

    /**
     * @return 消息类型
     */
    MsgTypeEnum getMsgType();

    /**
     * 获取最近消息
     */
    String getContent();

    String lastContent();

    boolean msgHasRead();

    /**
     * 获取设置
     */
    int getSetType();

    /**
     * 获取未读消息数
     */
    int getUnreadCount();

    /**
     * 获取草稿
     */
    String getDraft();

    /**
     * 设置草稿
     */
    void setDraft(String draft);
    /**
     * 获取扩展字段
     * @return 可为 null
     */
    Map<String, Object> getExtension();


    /**
     * 设置扩展字段
     */
    void setExtension(Map<String, Object> extension);

    ISessionInfo getSessionInfo();

    MsgAttachment getAttachment();

    /**
     * @return 本地Session会话状态，发送状态
     */
    int getMsgSendStatus();

    /**
     * 设置本地Session会话状态，发送状态
     */
    void setMsgSendStatus(int status);

    int getContactType();
    /**
     * 免打扰
     */
    boolean isNoDisturb();

    //清空未读数
    void clearUnreadCount();

    String getAnotherName();
    public String getAnotherAvatar();

    //提到自己标志
    public String getTeamAtMsg();

    public int getContactSetType();

    /**
     * Both fields are public, static and not final, so any code can change these bounds for the
     * whole process.
     */
    class SessionLimits {
        public static int baseValue = 0;
        public static int maxValue = 1000;
    }
}
