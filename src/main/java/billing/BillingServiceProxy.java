/*
 * Client-side wrapper around a remote IBinder for the descriptor it is given, defaulting to the
 * in-app billing service descriptor. Callers build a request with newParcel or newTokenParcel,
 * which write the interface token first. They then send it with transactOneway, transact or
 * transactReply. Each send recycles the request parcel, so the parcel must not be reused
 * afterward.
 */
package billing;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BillingServiceProxy implements IInterface {

    public final IBinder remote;
    public final String descriptor;
    public final int type;

    public BillingServiceProxy(IBinder remote) {
        this.remote = remote;
        type = 1;
        descriptor = "com.android.vending.billing.IInAppBillingService";
    }

    public BillingServiceProxy(IBinder remote, String descriptor, int type) {
        this.type = type;
        if (type != 2) {
            this.remote = remote;
            this.descriptor = descriptor;
            return;
        }
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Sends with flag 1, IBinder.FLAG_ONEWAY, so no reply is read. Any failure, checked or not, is
     * rethrown unchanged through sneakyThrow.
     */
    public void transactOneway(int code, Parcel data) {
        try {
            try {
                remote.transact(code, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    /**
     * The returned reply belongs to the caller, who must recycle it. readException rethrows an
     * exception the remote side wrote, and on a RuntimeException the reply is recycled before
     * rethrowing.
     */
    public Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException exception) {
            reply.recycle();
            throw exception;
        } finally {
            data.recycle();
        }

        return reply;
    }
    public Parcel newParcel() {
        switch (this.type) {
            default: {
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(descriptor);
                return parcel;
            }
            case 0: {
                Parcel parcel2 = Parcel.obtain();
                parcel2.writeInterfaceToken(descriptor);
                return parcel2;
            }
        }
    }

    public Parcel newTokenParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * Behaves like transact: the reply goes to the caller, and the request parcel is recycled in
     * every case.
     */
    public Parcel transactReply(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        switch (type) {
            default:
                return remote;
            case 1:
                return remote;
            case 0:
                return remote;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
