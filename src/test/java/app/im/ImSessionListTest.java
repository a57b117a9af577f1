package app.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import apiserver.ApiServer;
import apiserver.TestLogin;
import app.db.repository.SessionRepository;
import app.hermes.bridge.HermesSdk;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.ModuleInitManager;
import com.velbevio.crush.init.RouterInit;
import app.channel.listener.ChannelListener;
import com.velvatra.hermes.channel.mercury.entity.MessageInstant;
import com.velvatra.hermes.channel.mercury.entity.MessageSetting;
import com.velvatra.hermes.common.consts.ChannelType;
import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISession;
import com.velvatra.hermes.db.entity.HSessionEntity;
import hermes.callback.ErrorCallback;
import app.channel.listener.MessageCallback;
import com.velvatra.hermes.sdk.adapter.interfaces.SessionListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import database.DatabaseHolder;
import offline.session.SessionSyncState;
import user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The modules as the start runs them after the agreement (IMModuleInit among them), then a login: the IM
 * logs in, syncs the offline sessions from the replacement server and the session list shows the
 * message a friend sent meanwhile; a message that then arrives on the channel is stored and moves
 * the session on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ImSessionListTest {

    @Test
    public void messageSentWhileAwayShowsInTheSessionListAfterLogin() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        ModuleInitManager.INSTANCE.initModules(app); // as the start does once the agreement is accepted

        Map<String, Object> answer = TestLogin.byCode(server, "13900000701");
        String accId = (String) answer.get("accId");
        server.im.send("friend-1", "Alice", accId, "hello there");

        List<ISession> changed = new CopyOnWriteArrayList<>();
        HermesSdk.INSTANCE.getSessionService().addSessionListeners(new SessionListener() {
            @Override
            public void onSessionsChanged(List<? extends ISession> sessions) {
                changed.addAll(sessions);
            }

            @Override
            public void deleteSessions(String... ids) {
            }

            @Override
            public void onSessionEvent(SessionSyncState state) {
            }
        });
        try {
            TestLogin.handOver(answer); // a user whose profile is complete goes straight in
            TestLogin.await(() -> !changed.isEmpty());
            assertTrue("no session change after login", !changed.isEmpty());

            List<ISession> page = new CopyOnWriteArrayList<>();
            HermesSdk.INSTANCE.getSessionService().updateSetting("", 20, (sessions, anchor, end) -> page.addAll(sessions));
            TestLogin.await(() -> !page.isEmpty());
            assertEquals(1, page.size());
            ISession session = page.get(0);
            assertEquals("friend-1", session.getContactId());
            assertEquals("hello there", session.getContent());
            assertEquals(1, session.getUnreadCount());
            assertEquals("Alice", session.getAnotherName());
            // counting the stored session gives 1, again: the count leaves the row in place
            FutureTask<int[]> counting = new FutureTask<>(() -> {
                SessionRepository repo = DatabaseHolder.database().getSessionRepository();
                List<HSessionEntity> stored = List.of(repo.getBySessionId(session.getContactId()));
                return new int[]{repo.count(stored), repo.count(stored)};
            });
            new Thread(counting).start(); // the database refuses the main thread
            assertArrayEquals(new int[]{1, 1}, counting.get());

            // the app's own long connection is up; a message another user sends now arrives over it
            TestLogin.await(() -> !server.mercury.links(accId).isEmpty());
            assertEquals(1, server.mercury.links(accId).size());
            String bob = (String) TestLogin.byCode(server, "13900000702").get("accId");
            Object link = server.mercury.links(accId).iterator().next();
            server.mercury.act("13900000701 push not json"); // a push body that is not JSON leaves the link up
            changed.clear();
            server.mercury.act("13900000702 say 13900000701 are you there?");
            TestLogin.await(() -> changed.stream().anyMatch(s -> "are you there?".equals(s.getContent())));
            ISession live = changed.stream().filter(s -> "are you there?".equals(s.getContent())).reduce((a, b) -> b).get();
            assertEquals(bob, live.getContactId());
            assertEquals("are you there?", live.getContent());
            assertEquals(1, live.getUnreadCount());
            assertEquals(java.util.Set.of(link), server.mercury.links(accId));

            List<IMessage> history = new CopyOnWriteArrayList<>();
            HermesSdk.INSTANCE.getChatService().queryHistory(0, bob, 0, 20, new ErrorCallback<List<IMessage>>() {
                @Override
                public void onResult(List<IMessage> result) {
                    history.addAll(result);
                }

                @Override
                public void onError(HermesException error) {
                }
            });
            TestLogin.await(() -> history.size() == 1);
            assertEquals(1, history.size());

            // the reply goes over the link: the server's ack marks it sent, and it is in Bob's inbox
            IMessage reply = HermesSdk.INSTANCE.getChatService().getMessageFactory().createTextMessage(0, bob, "yes, here");
            IMessage sent = send(reply);
            assertEquals(reply.getUuid(), sent.getUuid());
            assertEquals(1, sent.getMsgSendState());
            Map<String, Object> received = server.im.inbox(bob).get(0);
            assertEquals(accId, received.get("sessionId"));
            assertTrue(String.valueOf(received.get("content")).contains("yes, here"));
        } finally {
            com.velvatra.accountservice.AccountService.getInstance().logout();
            UserManager.getInstance().setLoggedIn(false);
            server.im.reset();
        }
    }

    /** Sends a message over the app's channel and waits for the answer: the sent message (the test fails on an error). */
    static IMessage send(IMessage message) throws InterruptedException {
        List<Object> result = new CopyOnWriteArrayList<>();
        HermesSdk.INSTANCE.getChatService().sendMessage(message, new MessageCallback<IMessage>() {
            @Override
            public void onResult(IMessage sent) {
                result.add(sent);
            }

            @Override
            public void onError(HermesException error) {
                result.add(error);
            }

            @Override
            public void onProgress(double progress) {
            }
        });
        TestLogin.await(() -> !result.isEmpty());
        assertTrue("send failed: " + result, !result.isEmpty() && result.get(0) instanceof IMessage);
        return (IMessage) result.get(0);
    }
}
