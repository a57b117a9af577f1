/*
 * Contract for one chat message: ids, sender and session, message type, text and attachment, time,
 * direction, remote extension map, config, and local read, send and attachment-download states as
 * ints. Implementations supply almost all of it; only isDelete and setDelete have defaults. A
 * class that overrides neither never records deletion.
 */
package com.velvatra.hermes.common.entity;

import com.velvatra.hermes.common.consts.MsgDirectionEnum;
import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

import java.io.Serializable;
import java.util.Map;

public interface IMessage extends Serializable {
    String getDbMsgId();

    @Deprecated
    String getUuid();

    String getHmSI();

    void setFromAccount(String fromAccount);

    String getFromAccount();

    String getSessionId();

    ISessionInfo getSender();

    MsgTypeEnum getMsgType();

    void setContent(String content);

    String getContent();

    void setAttachment(MsgAttachment attachment);

    MsgAttachment getAttachment();

    long getTime();

    SessionTypeEnum getSessionType();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    Map<String, Object> getRemoteExtension();

    MsgDirectionEnum getDirect();

    boolean isRemoteRead();

    void setConfig(HMMessageConfig config);

    HMMessageConfig getConfig();

    void setParentType(int parentType);

    int getParentType();

    /**
     * 设置消息阅读状态
     */
    void setMsgReadState(int status);

    int getMsgReadState();

    /**
     * 设置消息发送状态
     */
    void setMsgSendState(int status);

    int getMsgSendState();

    int getChannelType();

    /**
     * Untyped slot for caller data; the interface puts no limit on what is stored.
     */
    void setTag(Object tag);

    Object getTag();

    /**
     * Returns 0 whatever setDelete received, because the default setDelete stores nothing;
     * override both together.
     */
    default int isDelete() {
        return 0;
    }

    /**
     * 设置删除标记
     */
    default void setDelete(int deleteType) {

    }
    /**
     * 设置附件下载状态
     */
    void setMsgAttachState(int msgAttachState);

    int getMsgAttachState();

}
