/*
 * Connects to one bank service for serviceKey and reports each stage to owner.handler as a message
 * whose obj is that key. On connect it wraps the binder, calls fetchData with a ResultEvent that
 * reports as 2003, and arms a delayed 2006 set by owner.timeoutMillis. Returned data is decoded
 * with sessionSalt and stored as a ready session, then 2002 is posted. On disconnect 2005 is
 * posted.
 */
package com.unionpay.mobile.android.hce;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.unionpay.mobile.android.hce.service.HceBankService;

final class BankServiceConnection implements ServiceConnection {
    final ResultListeners owner;
    final String serviceKey;
    final String sessionSalt;

    BankServiceConnection(ResultListeners owner, String serviceKey, String sessionSalt) {
        this.owner = owner;
        this.serviceKey = serviceKey;
        this.sessionSalt = sessionSalt;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        AppMethodBeat.i(79820);
        // Drops any 2006 still queued for this key. Handler matches the message object by
        // reference, so every message here uses the same serviceKey instance.
        this.owner.handler.removeMessages(2006, this.serviceKey);
        HceBankService service = null;
        try {
            service = HceBankService.HceBankServiceStub.asInterface(iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the binder is null or wrapping it fails, nothing is posted at all, so no 2006 will
        // fire for this key.
        if (service != null) {
            String data = null;
            try {
                // The delayed 2006 is posted only after fetchData returns; if the call throws,
                // 2006 is posted at once for this key.
                data = service.fetchData(this.owner.requestInfo, this.owner.requestData, new ResultEvent(2003, this.serviceKey, this.owner.handler));
                Message obtainMessage = this.owner.handler.obtainMessage(2006, this.serviceKey);
                this.owner.handler.sendMessageDelayed(obtainMessage, this.owner.timeoutMillis);
            } catch (RemoteException e2) {
                e2.printStackTrace();
                this.owner.handler.sendMessage(this.owner.handler.obtainMessage(2006, this.serviceKey));
            } catch (Exception e3) {
                this.owner.handler.sendMessage(this.owner.handler.obtainMessage(2006, this.serviceKey));
            }
            // Data is null when fetchData threw or returned null. In that case no session is
            // stored and only the already posted 2006 follows.
            if (data != null) {
                String sessionData = ExtMessageHandler.decode(data, this.sessionSalt);
                ServiceSession serviceSession = (ServiceSession) this.owner.sessions.get(this.serviceKey);
                if (serviceSession == null) {
                    serviceSession = new ServiceSession(this.serviceKey);
                }
                serviceSession.setData(sessionData);
                serviceSession.setService(service);
                // The session is filled, marked ready and put in the map before 2002 goes out, so
                // the code handling 2002 finds it complete.
                serviceSession.markReady();
                this.owner.sessions.put(this.serviceKey, serviceSession);
                Message obtainMessage2 = this.owner.handler.obtainMessage(2002, this.serviceKey);
                this.owner.handler.sendMessage(obtainMessage2);
            }
        }
        AppMethodBeat.o(79820);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        AppMethodBeat.i(79787);
        // Removing the pending 2006 leaves 2005 as the only message that reports the lost service.
        this.owner.handler.removeMessages(2006, this.serviceKey);
        Message obtainMessage = this.owner.handler.obtainMessage(2005, this.serviceKey);
        this.owner.handler.sendMessage(obtainMessage);
        AppMethodBeat.o(79787);
    }
}
