package billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BillingServiceStub extends Binder implements IInterface {

    public BillingServiceStub(String str) {
        attachInterface(this, str);
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above 0x00FFFFFF, IBinder.LAST_CALL_TRANSACTION, are system transactions and go to
        // Binder first.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            // User codes must carry the token registered by attachInterface.
            parcel.enforceInterface(getInterfaceDescriptor());
        }

        return handleTransaction(i, parcel, parcel2, i2);
    }

    /**
     * Subclasses override this. Returning false reports the code as unhandled.
     */
    public boolean handleTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
