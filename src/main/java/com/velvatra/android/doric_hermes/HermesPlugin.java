/*
 * Exposes the Hermes messaging and session API to JS under the plugin name hermes. Each JS method
 * hands its args object and promise, unchanged, to one of three bridges built from this plugin's
 * Doric context. Message operations go to the message bridge, session operations to the session
 * bridge, and session details to the session-info bridge. The plugin holds no state of its own
 * beyond these bridges. setFilter is the one call that reaches all three, and teardown releases
 * each bridge after the base class teardown.
 */
package com.velvatra.android.doric_hermes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;

import hermes.HermesMessageBridge;
import hermes.SessionBridge;
import hermes.SessionInfoBridge;
import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "hermes")
public class HermesPlugin extends DoricJavaPlugin {

    /**
     * Serves sending, receiving, history and deletion of messages; it is released with dispose.
     */
    private final HermesMessageBridge messageDelegate;
    /**
     * Serves session queries, session flags and session change callbacks; it is released with
     * destroy.
     */
    private final SessionBridge sessionDelegate;
    /**
     * Serves session details and their change callbacks; it is released with destroy.
     */
    private final SessionInfoBridge sessionInfoDelegate;

    /**
     * All three bridges are built from the same context the plugin receives.
     */
    public HermesPlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(46466);
        messageDelegate = new HermesMessageBridge(doricContext);
        sessionDelegate = new SessionBridge(doricContext);
        sessionInfoDelegate = new SessionInfoBridge(doricContext);
        AppMethodBeat.o(46466);
    }

    /**
     * Registers the JS callback for send-state changes with the message bridge. Nothing is kept in
     * this plugin, so how long the callback lives is up to the bridge.
     */
    @DoricMethod
    public void setSendMessageStateCallback(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46470);
        messageDelegate.listenSendState(args, promise);
        AppMethodBeat.o(46470);
    }

    /**
     * Follows the same pattern for send progress updates, routed to the message bridge's
     * listenProgress.
     */
    @DoricMethod
    public void setSendMessageProgressCallback(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46473);
        messageDelegate.listenProgress(args, promise);
        AppMethodBeat.o(46473);
    }

    /**
     * Starts the message bridge's polling with the receive callback taken from args. The session
     * and session-info bridges use the same startPolling name for their change callbacks.
     */
    @DoricMethod
    public void setOnReceiveCallback(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46481);
        messageDelegate.startPolling(args, promise);
        AppMethodBeat.o(46481);
    }

    /**
     * History lookup is done by the message bridge's fetchHistory, which reads its own fields from
     * args.
     */
    @DoricMethod
    public void loadMessagesBySessionId(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46483);
        messageDelegate.fetchHistory(args, promise);
        AppMethodBeat.o(46483);
    }

    /**
     * The five send methods from here to sendLocationMessage differ only in which message-bridge
     * method they call. Args pass through untouched, so the fields each message type needs are
     * read by the bridge, not here.
     */
    @DoricMethod
    public void sendTextMessage(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46488);
        messageDelegate.sendText(args, promise);
        AppMethodBeat.o(46488);
    }

    @DoricMethod
    public void sendImageMessage(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46493);
        messageDelegate.sendImage(args, promise);
        AppMethodBeat.o(46493);
    }

    @DoricMethod
    public void sendAudioMessage(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46497);
        messageDelegate.sendAudio(args, promise);
        AppMethodBeat.o(46497);
    }

    @DoricMethod
    public void sendVideoMessage(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46502);
        messageDelegate.sendVideo(args, promise);
        AppMethodBeat.o(46502);
    }

    @DoricMethod
    public void sendLocationMessage(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46507);
        messageDelegate.sendLocation(args, promise);
        AppMethodBeat.o(46507);
    }

    /**
     * Removes a single message via the message bridge. deleteAllMessage below goes to
     * clearSessionHistory instead.
     */
    @DoricMethod
    public void deleteMessage(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46512);
        messageDelegate.deleteMessage(args, promise);
        AppMethodBeat.o(46512);
    }

    @DoricMethod
    public void deleteAllMessage(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46514);
        messageDelegate.clearSessionHistory(args, promise);
        AppMethodBeat.o(46514);
    }

    @DoricMethod
    public void getMessage(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46518);
        messageDelegate.queryMessage(args, promise);
        AppMethodBeat.o(46518);
    }

    /**
     * Passes the same args and promise to all three bridges in turn, message bridge first, so that
     * each applies whatever filter settings it reads from args. A bridge added to this class would
     * need the same call here to see filter changes.
     */
    @DoricMethod
    public void setFilter(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46523);
        messageDelegate.configureListening(args, promise);
        sessionDelegate.setConfig(args, promise);
        sessionInfoDelegate.setConfig(args, promise);
        AppMethodBeat.o(46523);
    }

    @DoricMethod
    public void sendReadReceipt(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46527);
        sessionDelegate.deleteSession(args, promise);
        AppMethodBeat.o(46527);
    }

    /**
     * Single-session lookup is answered by the session bridge.
     */
    @DoricMethod
    public void getSession(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46531);
        sessionDelegate.getSession(args, promise);
        AppMethodBeat.o(46531);
    }

    @DoricMethod
    public void deleteSession(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46534);
        sessionDelegate.syncSession(args, promise);
        AppMethodBeat.o(46534);
    }

    /**
     * Loading the session list is done entirely by the session bridge.
     */
    @DoricMethod
    public void loadSessions(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46540);
        sessionDelegate.loadSessions(args, promise);
        AppMethodBeat.o(46540);
    }

    /**
     * Sets a session's no-disturb flag through the session bridge, which reads the session and
     * flag fields from args.
     */
    @DoricMethod
    public void setSessionNoDisturb(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46542);
        sessionDelegate.setNoDisturb(args, promise);
        AppMethodBeat.o(46542);
    }

    @DoricMethod
    public void sessionIsNoDisturb(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46544);
        sessionDelegate.isSessionExists(args, promise);
        AppMethodBeat.o(46544);
    }

    /**
     * Sets a session's top flag through the session bridge; its field names are read there.
     */
    @DoricMethod
    public void setSessionTop(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46549);
        sessionDelegate.setTop(args, promise);
        AppMethodBeat.o(46549);
    }

    @DoricMethod
    public void sessionIsTop(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46551);
        sessionDelegate.queryNoDisturb(args, promise);
        AppMethodBeat.o(46551);
    }

    /**
     * Session change notifications start here through the session bridge's startPolling.
     */
    @DoricMethod
    public void setOnSessionChangedCallback(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46555);
        sessionDelegate.startPolling(args, promise);
        AppMethodBeat.o(46555);
    }

    /**
     * Details for one session come from the session-info bridge.
     */
    @DoricMethod
    public void getSessionInfo(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46560);
        sessionInfoDelegate.getSessionInfo(args, promise);
        AppMethodBeat.o(46560);
    }

    /**
     * Registers the session-info change callback by starting that bridge's polling.
     */
    @DoricMethod
    public void setOnSessionInfoChangedCallback(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46564);
        sessionInfoDelegate.startPolling(args, promise);
        AppMethodBeat.o(46564);
    }

    /**
     * The base teardown runs first. Each bridge is then released in the order it was built,
     * message bridge first.
     */
    @Override
    public void onTearDown() {
        AppMethodBeat.i(46573);
        super.onTearDown();
        if (messageDelegate != null) {
            messageDelegate.dispose();
        }
        if (sessionDelegate != null) {
            sessionDelegate.destroy();
        }
        if (sessionInfoDelegate != null) {
            sessionInfoDelegate.destroy();
        }
        AppMethodBeat.o(46573);
    }
}
