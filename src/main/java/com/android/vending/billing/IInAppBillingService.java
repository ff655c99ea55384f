/*
 * Binder plumbing for the store's billing interface. Stub is the receiving side: onTransact checks
 * the interface token, reads each method's arguments from the parcel, calls the subclass's
 * implementation and writes a no-exception header plus the result. Proxy is the calling side: it
 * writes the same token and arguments in the same order, makes a synchronous transact and reads
 * the header and result back. Bundles travel as a 0/1 presence int followed by the bundle, so
 * readBundle, writeBundle and withBundle must stay in step.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The store's in-app billing interface (Binder form of its AIDL), with the calls the app makes.
 */
public interface IInAppBillingService extends IInterface {

    /**
     * Returns a response code; GoogleIABService treats 0 as supported and anything else as a setup
     * failure.
     */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /**
     * continuationToken may be null, as GoogleIABService passes it; the proxy writes it as a null
     * string.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        /**
         * Written by writeInterfaceToken and checked by enforceInterface on every call, so both
         * ends must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        /**
         * These are the method codes on the wire. Stub and Proxy share them, and the remote
         * service must number its methods the same way, so none may be changed.
         */
        static final int TRANSACTION_isBillingSupported = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getSkuDetails = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_consumePurchase = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getBuyIntentExtraParams = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registering this object lets queryLocalInterface find it, so asInterface gives
            // in-process callers the object itself instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so its calls go through a
            // Proxy that marshals them into transact.
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isBillingSupported:
                    // Reads and checks the token that Proxy.args wrote first; a mismatch throws
                    // SecurityException before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int supported = isBillingSupported(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    // writeNoException comes before the value because the proxy calls
                    // readException before readInt.
                    reply.writeInt(supported);
                    return true;
                case TRANSACTION_getSkuDetails:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads consume int, string,
                    // string, bundle in the order Proxy wrote them.
                    writeBundle(reply, getSkuDetails(data.readInt(), data.readString(), data.readString(), readBundle(data)));
                    return true;
                case TRANSACTION_getPurchases:
                    data.enforceInterface(DESCRIPTOR);
                    writeBundle(reply, getPurchases(data.readInt(), data.readString(), data.readString(), data.readString()));
                    return true;
                case TRANSACTION_consumePurchase:
                    data.enforceInterface(DESCRIPTOR);
                    int consumed = consumePurchase(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(consumed);
                    return true;
                case TRANSACTION_getBuyIntentExtraParams:
                    data.enforceInterface(DESCRIPTOR);
                    writeBundle(reply, getBuyIntentExtraParams(data.readInt(), data.readString(), data.readString(),
                            data.readString(), data.readString(), readBundle(data)));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Inverse of writeBundle and withBundle: a 0 flag means null, and any other value means a
         * Bundle follows.
         */
        private static Bundle readBundle(Parcel parcel) {
            return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
        }

        private static void writeBundle(Parcel reply, Bundle bundle) {
            // Writes the no-exception header itself, so the bundle-returning cases in onTransact
            // must not write one too.
            reply.writeNoException();
            if (bundle == null) {
                reply.writeInt(0);
            } else {
                reply.writeInt(1);
                bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            }
        }

        private static class Proxy implements IInAppBillingService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Starts every request with the token, api version, package and one more string, which
             * is the type, purchaseToken or sku depending on the method. Callers append any later
             * arguments to the returned parcel.
             */
            private static Parcel args(int apiVersion, String packageName, String third) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                data.writeString(third);
                return data;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flag 0 makes a synchronous two-way call that blocks until the service
                    // replies; readException rethrows an exception the service reported.
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // The request parcel is recycled whether or not the call throws; the reply is
                    // left for callInt or callBundle to read and recycle.
                    data.recycle();
                }
                return reply;
            }

            private int callInt(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            private Bundle callBundle(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                }
            }

            /**
             * Uses the same presence flag as writeBundle, with write flags 0 because this bundle
             * is an argument.
             */
            private static Parcel withBundle(Parcel data, Bundle bundle) {
                if (bundle == null) {
                    data.writeInt(0);
                } else {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                }
                return data;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
                return callInt(TRANSACTION_isBillingSupported, args(apiVersion, packageName, type));
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
                return callBundle(TRANSACTION_getSkuDetails, withBundle(args(apiVersion, packageName, type), skusBundle));
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
                Parcel data = args(apiVersion, packageName, type);
                // The order int, package, type, token matches the four reads in the getPurchases
                // case of onTransact.
                data.writeString(continuationToken);
                return callBundle(TRANSACTION_getPurchases, data);
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
                return callInt(TRANSACTION_consumePurchase, args(apiVersion, packageName, purchaseToken));
            }

            @Override
            public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) throws RemoteException {
                // The order int, package, sku, type, payload, bundle matches the six reads in
                // onTransact.
                Parcel data = args(apiVersion, packageName, sku);
                data.writeString(type);
                data.writeString(developerPayload);
                return callBundle(TRANSACTION_getBuyIntentExtraParams, withBundle(data, extraParams));
            }
        }
    }
}
