/*
 * Server-side binder that registers itself under a descriptor and passes incoming calls to
 * handleTransaction. That method refuses every code unless a subclass overrides it.
 */
package billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BillingServiceStub extends Binder implements IInterface {

    public BillingServiceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 16777215 is IBinder.LAST_CALL_TRANSACTION. Higher codes are system transactions that
        // Binder handles first, while user codes must carry the matching interface token or
        // enforceInterface throws.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }

        return handleTransaction(code, data, reply, flags);
    }

    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
