// Replacement for the app's long-connection server ("Mercury", Config.host()/port(); the manifest's
// MERCURY_HOST points the app here), on 127.0.0.1:8000 beside the API server, written from the
// app's own packet code (protocol.message.Packet / Header, CommandEnum, NextHeaderEnum):
// handshake, ping/pong, the identity push (userinfo), chat (CLIENT_IM_P2P) with its receive ack and
// delivery to the receiver (over its link when online; always into ImRoutes' inbox, which the HTTP
// sync reads), receive acks, read receipts, the offline session sync, the channel config, and the
// server pushes: 1113 when another user types, 1118 when the account signs in elsewhere, 1150/1151
// when a session is deleted, 2020 when a delivered message is not acked in time, and operator pushes.
// `act` lets another user (or the operator) act, for the start command's `im` step and the tests.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvatra.platform.mercury.common.global.CommandEnum;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import protocol.message.Header;
import protocol.message.Packet;

public class MercuryServer {
    /** Config.port() of the app. */
    public static final int DEFAULT_PORT = 8000;
    /** A message delivered over a link and not acked within this long is announced by push 2020. */
    public static final long RECEIVE_ACK_TIMEOUT_MS = 10_000L;

    /** One client connection; accId and token once its identity (userinfo) arrived. */
    public static class Link {
        final Socket socket;
        volatile String accId;
        volatile String name;
        volatile String token;
        volatile boolean foreground = true;
        /** Server pushes this link was sent, in order (their bodies). */
        public final List<String> pushes = new ArrayList<>();

        Link(Socket socket) {
            this.socket = socket;
        }
    }

    private final Gson gson = new Gson();
    private final LoginRoutes login;
    private final ImRoutes im;
    private final Map<String, Set<Link>> online = new ConcurrentHashMap<>();
    /** clientMsgId of each message delivered over a link and not yet receive-acked. */
    private final Set<String> unacked = ConcurrentHashMap.newKeySet();
    private final AtomicInteger msgIds = new AtomicInteger();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "mercury-timer");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket server;

    public MercuryServer(LoginRoutes login, ImRoutes im) {
        this.login = login;
        this.im = im;
        im.mercury = this;
    }

    void start(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        daemon("mercury-server", () -> {
            while (!server.isClosed()) {
                try {
                    Link link = new Link(server.accept());
                    daemon("mercury-link", () -> serve(link));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        online.values().forEach(links -> links.forEach(link -> close(link)));
        online.clear();
    }

    private static void daemon(String name, Runnable run) {
        Thread t = new Thread(run, name);
        t.setDaemon(true);
        t.start();
    }

    // ---- for the start command's `im` step and the tests ----

    /** The links the account is online on. */
    public Set<Link> links(String accId) {
        return online.getOrDefault(accId, Set.of());
    }

    /**
     * Another user (or the operator) acts, by phone: "PHONE say TO_PHONE TEXT" (a chat message),
     * "PHONE typing TO_PHONE", "PHONE login" (the account signs in on another device), "PHONE push BODY"
     * (an operator push to that account's links, as given).
     */
    public void act(String line) throws ApiServer.Failure {
        String[] p = line.trim().split("\\s+", 4);
        LoginRoutes.User user = userOf(p[0]);
        switch (p[1]) {
            case "say":
                say(user, userOf(p[2]).accId, p[3]);
                break;
            case "typing":
                typing(user.accId, userOf(p[2]).accId);
                break;
            case "login":
                signedIn(new Link(null), user, (String) signIn(p[0]).get("accessToken"));
                break;
            case "push":
                push(user.accId, line.trim().split("\\s+", 3)[2]);
                break;
            default:
                throw new ApiServer.Failure("400", "unknown action: " + line);
        }
    }

    /** A text message from the user to another account, as the user's client sends it. */
    private void say(LoginRoutes.User from, String toAccId, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("sessionId", toAccId);
        message.addProperty("clientMsgId", UUID.randomUUID().toString());
        message.addProperty("type", 0);
        JsonObject content = new JsonObject();
        content.addProperty("msg", text);
        message.addProperty("content", content.toString());
        JsonObject setting = new JsonObject();
        setting.addProperty("syncEnabled", true);
        setting.addProperty("shouldBeCounted", true);
        setting.addProperty("persistEnable", true);
        message.add("msgSetting", setting);
        message.addProperty("sessionType", 0);
        chat(from.accId, nameOf(from), message);
    }

    /** The sender is typing in the session with toAccId: push 1113 to the receiver. */
    private void typing(String fromAccId, String toAccId) {
        JsonObject data = new JsonObject();
        data.addProperty("from", fromAccId);
        data.addProperty("to", toAccId);
        data.addProperty("time", System.currentTimeMillis());
        data.addProperty("op", 1);
        push(toAccId, typed("1113", data));
    }

    // ---- events other parts of the server report ----

    /** A session was deleted over HTTP: the account's devices drop it (1151); deleted for all, the peer too (1150). */
    void sessionDeleted(String accId, String sessionId, boolean forAll) {
        long now = System.currentTimeMillis();
        JsonObject sync = new JsonObject();
        sync.addProperty("sessionId", sessionId);
        sync.addProperty("delSessionTime", now);
        sync.addProperty("delMessageTime", now);
        push(accId, typed("1151", sync));
        if (forAll) {
            JsonObject delete = new JsonObject();
            delete.addProperty("dtype", "sessionId");
            delete.addProperty("sessionId", accId);
            delete.addProperty("msgIds", "[]");
            push(sessionId, typed("1150", delete));
        }
    }

    /** A server push {"type":..,"data":..} (or any body) to every link of the account. */
    public void push(String accId, String body) {
        for (Link link : links(accId)) {
            synchronized (link.pushes) {
                link.pushes.add(body);
            }
            send(link, CommandEnum.SERVER_PUSH, body, header(NextHeaderEnum.MSG_ID, String.valueOf(msgIds.incrementAndGet())),
                    header(NextHeaderEnum.ACK_LEVEL, "1"));
        }
    }

    private static String typed(String type, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.add("data", data);
        return body.toString();
    }

    // ---- the protocol ----

    private void serve(Link link) {
        try {
            DataInputStream in = new DataInputStream(link.socket.getInputStream());
            while (true) {
                int type = in.readUnsignedByte();
                if (type == 0) {
                    write(link, new byte[]{0}); // pong
                    continue;
                }
                if (type != 0xF5) {
                    throw new IOException("unknown flag " + type);
                }
                Packet packet = new Packet();
                packet.setType(type);
                packet.setTag(in.readUnsignedByte());
                packet.setFlags(in.readUnsignedByte());
                byte[] rest = new byte[in.readInt() + 1];
                in.readFully(rest);
                ByteBuf frame = Unpooled.wrappedBuffer(rest);
                List<Header> headers = new ArrayList<>();
                int headerType = frame.readUnsignedByte();
                while (headerType != NextHeaderEnum.EMPTY.getType()) {
                    int next = frame.readUnsignedByte();
                    byte[] data = new byte[readVarint(frame)];
                    frame.readBytes(data);
                    headers.add(new Header((byte) headerType, data));
                    headerType = next;
                }
                byte[] payload = new byte[frame.readableBytes()];
                frame.readBytes(payload);
                packet.setHeaders(headers);
                packet.setPayload(payload);
                handle(link, packet);
            }
        } catch (IOException | RuntimeException e) {
            close(link);
        }
    }

    private void handle(Link link, Packet packet) {
        String body = new String(packet.getPayload(), StandardCharsets.UTF_8);
        int command = packet.getFlags();
        if (command == CommandEnum.CLIENT_HAND_SHAKE.getCommand()) {
            JsonObject hello = JsonParser.parseString(body).getAsJsonObject();
            link.foreground = hello.has("b") && hello.get("b").getAsInt() == 0;
            send(link, CommandEnum.SERVER_HAND_SHAKE, "{}");
        } else if (command == CommandEnum.CLIENT_PUSH.getCommand()) {
            clientPush(link, packet, JsonParser.parseString(body).getAsJsonObject());
        } else if (command == CommandEnum.CLIENT_IM_SYNC_SESSIONS.getCommand()) {
            Map<String, Object> answer = new java.util.LinkedHashMap<>();
            try {
                LoginRoutes.User user = login.loggedIn(tokenOf(auth(packet)));
                answer.put("code", "8000");
                answer.put("result", im.offlineSync(user, JsonParser.parseString(body).getAsJsonObject()));
            } catch (ApiServer.Failure failure) {
                answer.put("code", failure.code);
                answer.put("msg", failure.getMessage());
            }
            send(link, CommandEnum.SERVER_IM_SYNC_SESSIONS, gson.toJson(answer),
                    header(NextHeaderEnum.REQ_RESP_ID, headerText(packet, NextHeaderEnum.REQ_RESP_ID)));
        } else if (command == CommandEnum.CLIENT_IM_P2P.getCommand()) {
            JsonObject message = JsonParser.parseString(body).getAsJsonObject();
            JsonObject ack = new JsonObject();
            if (link.accId == null) {
                ack.addProperty("code", "41001");
                ack.addProperty("msg", "no identity on this link");
                ack.add("clientMsgId", message.get("clientMsgId"));
            } else {
                ack = chat(link.accId, link.name, message);
            }
            send(link, CommandEnum.SERVER_IM_RECEIVE_ACK, ack.toString());
        } else if (command == CommandEnum.CLIENT_IM_RECEIVE_ACK.getCommand()) {
            JsonObject ack = JsonParser.parseString(body).getAsJsonObject();
            unacked.remove(ack.has("clientMsgId") ? ack.get("clientMsgId").getAsString() : "");
        } else if (command == CommandEnum.CLIENT_IM_RECEIPT.getCommand() && link.accId != null) {
            JsonObject receipt = JsonParser.parseString(body).getAsJsonObject();
            read(link, receipt.get("sessionId").getAsString(), receipt.has("needSend") && receipt.get("needSend").getAsInt() == 1);
        } else if (command == CommandEnum.CLIENT_YUNXIN_CONFIG.getCommand()) {
            send(link, CommandEnum.SERVER_YUNXIN_CONFIG, gson.toJson(im.channelConfig()));
        }
        // CLIENT_ACK (acks of pushes) and CLIENT_PROBE need no answer.
    }

    /** The identity (userinfo: bind or, with isLogout, unbind the link) and the app state. */
    private void clientPush(Link link, Packet packet, JsonObject push) {
        JsonObject data = push.getAsJsonObject("data");
        String type = push.get("type").getAsString();
        if ("userinfo".equals(type)) {
            unbind(link);
            try {
                LoginRoutes.User user = login.loggedIn(tokenOf(auth(packet)));
                if (!data.get("isLogout").getAsBoolean() && user.accId.equals(data.get("accId").getAsString())) {
                    signedIn(link, user, tokenOf(auth(packet)));
                }
            } catch (ApiServer.Failure notLoggedIn) {
                // the link stays without identity: nothing is delivered over it
            }
        } else if ("appstate".equals(type)) {
            link.foreground = data.get("foreground").getAsBoolean();
        }
    }

    /** The account is on this link now; its links signed in with another login are kicked out (1118). */
    private void signedIn(Link link, LoginRoutes.User user, String token) {
        for (Link other : links(user.accId)) {
            if (!token.equals(other.token)) {
                JsonObject kick = new JsonObject();
                kick.addProperty("uid", user.uid);
                kick.addProperty("toast", "你的账号已在其他设备登录");
                kick.addProperty("type", "1");
                String body = typed("1118", kick);
                synchronized (other.pushes) {
                    other.pushes.add(body);
                }
                send(other, CommandEnum.SERVER_PUSH, body, header(NextHeaderEnum.MSG_ID, String.valueOf(msgIds.incrementAndGet())),
                        header(NextHeaderEnum.ACK_LEVEL, "1"));
                unbind(other);
            }
        }
        if (link.socket == null) {
            return; // a device that only signed in, with no connection here
        }
        link.accId = user.accId;
        link.name = nameOf(user);
        link.token = token;
        online.computeIfAbsent(user.accId, k -> ConcurrentHashMap.newKeySet()).add(link);
    }

    /**
     * A chat message from the account: stored in the receiver's inbox, delivered over the receiver's
     * links; the answer is the sender's receive ack.
     */
    private JsonObject chat(String fromAccId, String fromName, JsonObject message) {
        String toAccId = message.get("sessionId").getAsString();
        message.addProperty("sessionId", fromAccId);
        message.addProperty("fromAccId", fromAccId);
        if (!message.has("hmSI") || message.get("hmSI").isJsonNull()) {
            JsonObject hmSI = new JsonObject();
            hmSI.addProperty("fromName", fromName);
            hmSI.addProperty("fromAvatar", "");
            message.addProperty("hmSI", hmSI.toString());
        }
        Map<String, Object> stored = im.deliver(toAccId, fromName, message);
        String delivered = gson.toJson(stored);
        String clientMsgId = (String) stored.get("clientMsgId");
        for (Link link : links(toAccId)) {
            unacked.add(clientMsgId);
            send(link, CommandEnum.SERVER_IM_P2P, delivered);
            long sendTime = (Long) stored.get("sendTime");
            timer.schedule(() -> {
                if (unacked.remove(clientMsgId)) {
                    helpFind(toAccId, fromAccId, sendTime);
                }
            }, RECEIVE_ACK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        }
        JsonObject ack = new JsonObject();
        ack.addProperty("code", "8000");
        ack.addProperty("msg", "");
        ack.addProperty("fromAccId", fromAccId);
        ack.addProperty("sessionId", toAccId);
        ack.addProperty("clientMsgId", clientMsgId);
        ack.addProperty("sendTime", (Long) stored.get("sendTime"));
        return ack;
    }

    /** Push 2020: the account is asked to fetch the session's messages around the time over HTTP. */
    private void helpFind(String accId, String sessionId, long time) {
        JsonObject range = new JsonObject();
        range.addProperty("sessionId", sessionId);
        range.addProperty("start", String.valueOf(time - 1));
        range.addProperty("end", String.valueOf(time + 1));
        JsonArray ext = new JsonArray();
        ext.add(range);
        JsonObject data = new JsonObject();
        data.addProperty("accId", accId);
        data.add("ext", ext);
        push(accId, typed("2020", data));
    }

    /**
     * The link's account has read the session: its inbox messages from the peer are read; the peer
     * learns it (op 0, when the reader asks for it), the reader's other links mark the session read (op 1).
     */
    private void read(Link link, String peer, boolean tellPeer) {
        long now = System.currentTimeMillis();
        im.markRead(link.accId, peer, now);
        if (tellPeer) {
            for (Link other : links(peer)) {
                send(other, CommandEnum.SERVER_IM_RECEIPT, receipt(link.accId, 0, now));
            }
        }
        for (Link own : links(link.accId)) {
            if (own != link) {
                send(own, CommandEnum.SERVER_IM_RECEIPT, receipt(peer, 1, now));
            }
        }
    }

    private static String receipt(String sessionId, int op, long time) {
        JsonObject receipt = new JsonObject();
        receipt.addProperty("sessionId", sessionId);
        receipt.addProperty("op", op);
        receipt.addProperty("readTime", time);
        return receipt.toString();
    }

    // ---- helpers ----

    private static String nameOf(LoginRoutes.User user) {
        return user.nickname == null ? user.accId : user.nickname;
    }

    private LoginRoutes.User userOf(String phone) throws ApiServer.Failure {
        LoginRoutes.User user = login.user("86", phone);
        if (user == null) {
            signIn(phone);
            user = login.user("86", phone);
        }
        return user;
    }

    /** A code login of the phone, as the app's login screen makes it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> signIn(String phone) throws ApiServer.Failure {
        JsonObject body = new JsonObject();
        body.addProperty("nationCode", "86");
        body.addProperty("mobile", Base64.getEncoder().encodeToString(phone.getBytes(StandardCharsets.UTF_8)));
        body.addProperty("bizType", "3");
        body.addProperty("rid", "captcha passed");
        login.send(body);
        body.addProperty("verifyCode", login.lastCode("86", phone));
        body.addProperty("authToken", (String) ((Map<String, Object>) login.check(body)).get("checkResult"));
        return (Map<String, Object>) login.loginByCode(body);
    }

    private void unbind(Link link) {
        if (link.accId != null) {
            links(link.accId).remove(link);
            link.accId = null;
            link.token = null;
        }
    }

    private void close(Link link) {
        unbind(link);
        try {
            link.socket.close();
        } catch (IOException | NullPointerException ignored) {
        }
    }

    private static String auth(Packet packet) {
        return headerText(packet, NextHeaderEnum.AUTH);
    }

    /** The AUTH header is AuthHeader's JSON: {"accessToken": ..}. */
    private static String tokenOf(String auth) {
        JsonElement token = auth == null ? null : JsonParser.parseString(auth).getAsJsonObject().get("accessToken");
        return token == null ? "" : token.getAsString();
    }

    private static String headerText(Packet packet, NextHeaderEnum type) {
        for (Header header : packet.getHeaders()) {
            if (header.getType() == type.getType()) {
                return new String(header.getData(), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static Header header(NextHeaderEnum type, String text) {
        return new Header((byte) type.getType(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A frame in Packet.encodeTo's layout (that code itself needs the app's runtime): 0xF5, tag, command,
     * int length, the first header's type, per header the next one's type, varint length and data, payload.
     */
    private void send(Link link, CommandEnum command, String body, Header... headers) {
        byte[] payload = body.getBytes(StandardCharsets.UTF_8);
        int length = payload.length;
        for (Header h : headers) {
            length += 1 + varint(h.getData().length).length + h.getData().length;
        }
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(0xF5);
        buf.writeByte(4);
        buf.writeByte(command.getCommand());
        buf.writeInt(length);
        buf.writeByte(headers.length == 0 ? NextHeaderEnum.EMPTY.getType() : headers[0].getType());
        for (int i = 0; i < headers.length; i++) {
            buf.writeByte(i == headers.length - 1 ? NextHeaderEnum.EMPTY.getType() : headers[i + 1].getType());
            buf.writeBytes(varint(headers[i].getData().length));
            buf.writeBytes(headers[i].getData());
        }
        buf.writeBytes(payload);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        write(link, bytes);
    }

    /** Unsigned LEB128, as protocol.util.VarintUtil writes it. */
    private static byte[] varint(int value) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return out.toByteArray();
    }

    private static int readVarint(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            int b = buf.readUnsignedByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    private void write(Link link, byte[] bytes) {
        try {
            synchronized (link) {
                OutputStream out = link.socket.getOutputStream();
                out.write(bytes);
                out.flush();
            }
        } catch (IOException e) {
            close(link);
        }
    }
}
