/*
 * Handles custom notifications of type badge_info_message_type, with RedDotUpdateEntity given to
 * the base class as payload class; onAction casts the payload and passes it to
 * RedDotUpdater.updateBadges.
 */
package com.mt.container.msgnotify.reddot;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.notify.custom.BaseCustomNotificationAction;

public class RedDotMessageHandler extends BaseCustomNotificationAction {
    public RedDotMessageHandler() {
        super("badge_info_message_type", RedDotUpdateEntity.class);
    }

    public void handleBadgeInfo(String sessionId, RedDotUpdateEntity badgeInfoEntity) {
        AppMethodBeat.i(91925);
        RedDotUpdater.updateBadges(badgeInfoEntity);
        AppMethodBeat.o(91925);

    }

    @Override
    public void onAction(String sessionId, Object badgeInfoEntity) {
        AppMethodBeat.i(91932);
        // A payload of any other type makes this cast throw ClassCastException; the session id
        // goes unused.
        handleBadgeInfo(sessionId, (RedDotUpdateEntity) badgeInfoEntity);
        AppMethodBeat.o(91932);
    }
}
