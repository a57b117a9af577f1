/*
 * Subscribes to the "event_account_logout" bridge event and answers every such event by logging
 * the current account out through AccountService, whatever the event carries.
 */
package app.account;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountService;

import h5.bridge.EventDispatcher;

public class AccountLogoutHandler {

    public static void registerLogoutListener() {
        AppMethodBeat.i(85229);
        EventDispatcher.INSTANCE.registerPlugin("event_account_logout", event -> onLogout(event));
        AppMethodBeat.o(85229);
    }

    private static void onLogout(String event) {
        AppMethodBeat.i(85232);
        AccountService.getInstance().logout();
        AppMethodBeat.o(85232);
    }

}
