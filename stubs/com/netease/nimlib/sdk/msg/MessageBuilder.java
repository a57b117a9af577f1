// Stand-in for the NetEase NIM IM SDK (not served by any registry): only the members the app calls.
// Builds plain outgoing messages; the absent SDK never sends them.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * Builds messages that live only in memory; the image, audio, video and location builders ignore
 * their file, duration, size and coordinates and attach nothing, so getAttachment gives null,
 * unlike the NIM SDK, which wraps these in an attachment on the message.
 */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        return new Message(sessionId, type, MsgTypeEnum.text, text);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file) {
        return new Message(sessionId, type, MsgTypeEnum.image, null);
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum type, File file, long duration) {
        return new Message(sessionId, type, MsgTypeEnum.audio, null);
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum type, File file, long duration, int width, int height, String displayName) {
        return new Message(sessionId, type, MsgTypeEnum.video, null);
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum type, double latitude, double longitude, String address) {
        return new Message(sessionId, type, MsgTypeEnum.location, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, MsgAttachment attachment) {
        Message message = new Message(sessionId, type, MsgTypeEnum.custom, null);
        message.attachment = attachment;
        return message;
    }

    private static final class Message implements IMMessage {
        private final String uuid = UUID.randomUUID().toString();
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final MsgTypeEnum msgType;
        private final String content;
        private final long time = System.currentTimeMillis();
        private MsgAttachment attachment;
        private Map<String, Object> remoteExtension;
        private CustomMessageConfig config;

        Message(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.msgType = msgType;
            this.content = content;
        }

        public String getUuid() { return uuid; }
        public String getSessionId() { return sessionId; }
        public SessionTypeEnum getSessionType() { return sessionType; }
        public String getFromAccount() { return null; }
        public MsgTypeEnum getMsgType() { return msgType; }
        public MsgStatusEnum getStatus() { return MsgStatusEnum.sending; }
        public AttachStatusEnum getAttachStatus() { return AttachStatusEnum.def; }
        public String getContent() { return content; }
        public long getTime() { return time; }
        public MsgAttachment getAttachment() { return attachment; }
        public boolean isRemoteRead() { return false; }
        public Map<String, Object> getRemoteExtension() { return remoteExtension; }
        public void setRemoteExtension(Map<String, Object> remoteExtension) { this.remoteExtension = remoteExtension; }
        public CustomMessageConfig getConfig() { return config; }
        public void setConfig(CustomMessageConfig config) { this.config = config; }
    }
}
