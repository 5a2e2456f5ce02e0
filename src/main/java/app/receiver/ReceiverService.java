/*
 * Defines a Binder interface with one call, sendBundle, which passes an optional Bundle to another
 * process and gets an int back. Stub.asInterface returns the object itself when the binder lives
 * in the calling process, and otherwise wraps it in Proxy. Proxy writes the call into a Parcel and
 * runs it as transaction code 1. If the remote side does not handle the code and a default
 * implementation is set, Proxy forwards the call to that implementation instead.
 */
package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceiverService extends IInterface {
    /**
     * Returns the int the receiving side writes after its exception header; any exception written
     * there is rethrown here.
     */
    int sendBundle(Bundle args) throws RemoteException;

    public static abstract class Stub extends Binder implements ReceiverService {
        public static ReceiverService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A null binder gives null, and a local object is returned as it is, so its calls skip
         * Parcel marshalling entirely.
         */
        public static ReceiverService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface is non-null only when a same-process object registered this
            // exact descriptor.
            IInterface iface = obj.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            if (iface != null && (iface instanceof ReceiverService)) {
                return (ReceiverService) iface;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements ReceiverService {
            private IBinder mRemote;
            /**
             * Read only through Stub.getDefaultImpl as a fallback target; it starts as null.
             */
            public static ReceiverService sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int sendBundle(Bundle data) throws RemoteException {
                // Both Parcels come from the pool and go back in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first so the receiving side can check the descriptor before
                    // it reads any argument.
                    _data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // A 1 or 0 presence flag comes before the Bundle, so the reader must read this
                    // int first to tell a null Bundle from a written one.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous. The fallback is used only when transact
                    // reports the code as unhandled and a default implementation exists; otherwise
                    // the reply is read.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().sendBundle(data);
                    }
                    // This must run before readInt, because the reply starts with the exception
                    // header.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
