/*
 * Base class for binder client proxies. It holds the remote binder, the interface descriptor and a
 * version number, and has helpers to build, send and unpack transactions. A caller gets a parcel
 * from createRequestParcel or createRequestParcelAlt, which already carries the descriptor token,
 * and writes its arguments into it. It then passes the parcel to one transact helper. Every helper
 * recycles the request parcel, so the caller must not touch it afterwards. The helpers that return
 * a reply hand it to the caller, who reads the results and must recycle it.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TransactionProxy implements IInterface {
    public final int version;
    public final IBinder remote;
    public final String descriptor;

    public TransactionProxy(IBinder binder, String descriptor, int version) {
        this.version = version;
        this.remote = binder;
        this.descriptor = descriptor;
    }

    public void transactAndReadException(Parcel parcel, int code) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.remote.transact(code, parcel, reply, 0);
                // readException rethrows any exception the remote side wrote at the head of the
                // reply, so a remote failure surfaces here instead of as a bad result.
                reply.readException();
            } finally {
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // Throwables, including a checked RemoteException from transact, pass through rethrow
            // unchanged, which is why this method has no throws clause.
            throw rethrow(thrown);
        }
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    public Parcel createRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    public Parcel transactAndReadReturn(Parcel parcel, int code) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.remote.transact(code, parcel, reply, 0);
                reply.readException();
                // On success the reply is positioned just past its exception header, ready for the
                // caller to read results; the caller owns it from here.
                return reply;
            } catch (RuntimeException e) {
                // The caller never receives the reply when a runtime exception occurs, such as one
                // raised by readException, so it is recycled here before rethrowing.
                reply.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchecked, so checked exceptions pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * There is no reply parcel, so no remote exception is read.
     */
    public void transactOneway(Parcel parcel) throws RemoteException {
        try {
            // Sends with transaction code 2 and FLAG_ONEWAY, so the call returns without waiting
            // for the remote side.
            this.remote.transact(2, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Same flow as transactAndReadReturn, except that RemoteException is declared in the signature
     * instead of being passed through rethrow.
     */
    public Parcel transactWithReply(Parcel parcel, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Behaves exactly like createRequestParcel: a fresh parcel with the descriptor token written
     * first.
     */
    public Parcel createRequestParcelAlt() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }
}
