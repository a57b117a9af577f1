/*
 * Binder interface with two calls, fetchData (code 1) and sendData (code 2). On the calling side
 * the proxy writes the descriptor token, the strings in order and the callback binder into one
 * Parcel, then reads the reply. On the serving side onTransact reads in the same order, calls the
 * implementation and writes the reply. Both sides must keep the same descriptor, codes and
 * argument order.
 */
package com.unionpay.mobile.android.hce.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bx.soraka.trace.core.AppMethodBeat;

public interface HceBankService extends IInterface {

    public static abstract class HceBankServiceStub extends Binder implements HceBankService {

        private static final class HceBankServiceProxy implements HceBankService {
            private IBinder remote;

            HceBankServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final String fetchData(String str, String str2, BankServiceCallback resultEvent) throws RemoteException {
                AppMethodBeat.i(79118);
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token must equal the descriptor that enforceInterface checks on the
                    // receiving side, which throws SecurityException when the two differ.
                    obtain.writeInterfaceToken("com.unionpay.mobile.android.hce.service.IHCEBankService");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // A null callback is sent as a null binder, so the slot still occupies its
                    // place in the parcel.
                    obtain.writeStrongBinder(resultEvent != null ? resultEvent.asBinder() : null);
                    // Flags 0 makes the call wait until the remote side has filled the reply
                    // parcel.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // The stub writes an exception header before the result, so this must be read
                    // first. It rethrows a failure reported by the remote side.
                    obtain2.readException();
                    String readString = obtain2.readString();
                    return readString;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                    AppMethodBeat.o(79118);
                }
            }

            @Override
            public final void sendData(String str, String str2, String str3, BankServiceCallback resultEvent) throws RemoteException {
                AppMethodBeat.i(79136);
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.unionpay.mobile.android.hce.service.IHCEBankService");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    obtain.writeStrongBinder(resultEvent != null ? resultEvent.asBinder() : null);
                    this.remote.transact(2, obtain, obtain2, 0);
                    // sendData returns nothing, but the header is still read so remote failures
                    // reach the caller.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                    AppMethodBeat.o(79136);
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }
        }

        /**
         * A null binder gives null. A same-process object that implements this interface is
         * returned directly, and any other binder is wrapped in a proxy.
         */
        public static HceBankService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.unionpay.mobile.android.hce.service.IHCEBankService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof HceBankService)) {
                return new HceBankServiceProxy(iBinder);
            }
            return (HceBankService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface("com.unionpay.mobile.android.hce.service.IHCEBankService");
                    // Java evaluates arguments left to right, so the reads run as string, string,
                    // binder, which is the order the proxy writes them.
                    String fetchData = fetchData(parcel.readString(), parcel.readString(), BankServiceCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    // Writes the no-exception header and then the string, matching the proxy's
                    // readException followed by readString.
                    parcel2.writeString(fetchData);
                    return true;
                case 2:
                    parcel.enforceInterface("com.unionpay.mobile.android.hce.service.IHCEBankService");
                    sendData(parcel.readString(), parcel.readString(), parcel.readString(), BankServiceCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                case 1598968902:
                    // Binder INTERFACE_TRANSACTION: answer with the interface descriptor
                    parcel2.writeString("com.unionpay.mobile.android.hce.service.IHCEBankService");
                    return true;
                default:
                    // Codes not handled here go to Binder's default handling.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }

    String fetchData(String str, String str2, BankServiceCallback resultEvent) throws RemoteException;

    void sendData(String str, String str2, String str3, BankServiceCallback resultEvent) throws RemoteException;
}
