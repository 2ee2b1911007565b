/*
 * Binder interface with one call, isLicensed, that can be made across processes. In Stub, the
 * service-side base, asInterface returns the local object when the binder lives in the same
 * process and otherwise wraps it in Proxy. Proxy marshals the call as transaction 1, and
 * onTransact on the other side unpacks it, runs isLicensed and writes the boolean back as an int.
 * Both sides must use the same descriptor string, because the interface token is checked on
 * receipt.
 */
package widget.dd.com.overdrop.license;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILicenseVerification extends IInterface {

    boolean isLicensed() throws RemoteException;

    abstract class Stub extends Binder implements ILicenseVerification {

        public static ILicenseVerification asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            IInterface iInterface = iBinder.queryLocalInterface("widget.dd.com.overdrop.pro.ILicenseVerification");
            // queryLocalInterface returns null for a binder from another process, so such calls go
            // through Proxy.
            if (iInterface == null || !(iInterface instanceof ILicenseVerification)) {
                return new Stub.Proxy(iBinder);
            }

            return (ILicenseVerification) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("widget.dd.com.overdrop.pro.ILicenseVerification");
                    boolean licensed = this.isLicensed();
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(licensed ? 1 : 0);
                    return true;

                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("widget.dd.com.overdrop.pro.ILicenseVerification");
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILicenseVerification {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean isLicensed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("widget.dd.com.overdrop.pro.ILicenseVerification");
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote in place of a result; the
                    // finally block recycles both parcels on every path.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
