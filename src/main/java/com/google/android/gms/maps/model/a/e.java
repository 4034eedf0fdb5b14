/*
 * Connects the d interface to Android's Binder transport on the receiving side. The static
 * a(IBinder) turns a binder into a d. onTransact decodes each numbered call from the request
 * parcel and invokes the matching d method, which a subclass implements. It then writes the
 * returned p back into the reply as a binder. Codes map as: 1 a(int), 2 a(String), 3 b(String), 4
 * a(), 5 a(float), 6 a(Bitmap), 7 c(String).
 */
package com.google.android.gms.maps.model.a;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.p;

public abstract class e extends Binder
    implements d
{

    /**
     * A null binder gives null. queryLocalInterface returns the object itself when it lives in
     * this process, so its calls skip parcel marshalling. Any other binder is wrapped in f.
     */
    public static d a(IBinder ibinder)
    {
        d delegate;
        if(ibinder == null)
        {
            delegate = null;
        } else
        {
            IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            if(iinterface != null && (iinterface instanceof d))
                delegate = (d)iinterface;
            else
                delegate = new f(ibinder);
        }
        return delegate;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        // Each code must match the one the sending side writes for the same method, so renumbering
        // a case breaks existing callers.
        switch(i)
        {
        case 1:
        {
            // enforceInterface checks the descriptor token that the caller wrote first and throws
            // SecurityException on a mismatch, so a parcel built for another interface is rejected
            // before any argument is read.
            parcel.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            p result = a(parcel.readInt());
            // The no-exception header has to come before the result, because the caller reads the
            // reply in that order.
            parcel1.writeNoException();
            // A null result travels as a null binder, so the caller receives null rather than an
            // error.
            IBinder ibinder = null;
            if(result != null)
                ibinder = result.asBinder();
            parcel1.writeStrongBinder(ibinder);
            return true;
        }
        case 2:
        {
            parcel.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            p result = a(parcel.readString());
            parcel1.writeNoException();
            IBinder ibinder = null;
            if(result != null)
                ibinder = result.asBinder();
            parcel1.writeStrongBinder(ibinder);
            return true;
        }
        case 3:
        {
            parcel.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            p result = b(parcel.readString());
            parcel1.writeNoException();
            IBinder ibinder = null;
            if(result != null)
                ibinder = result.asBinder();
            parcel1.writeStrongBinder(ibinder);
            return true;
        }
        case 4:
        {
            parcel.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            p result = a();
            parcel1.writeNoException();
            IBinder ibinder = null;
            if(result != null)
                ibinder = result.asBinder();
            parcel1.writeStrongBinder(ibinder);
            return true;
        }
        case 5:
        {
            parcel.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            p result = a(parcel.readFloat());
            parcel1.writeNoException();
            IBinder ibinder = null;
            if(result != null)
                ibinder = result.asBinder();
            parcel1.writeStrongBinder(ibinder);
            return true;
        }
        case 6:
        {
            parcel.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            Bitmap bitmap;
            // A leading int flags whether a Bitmap follows: 0 means null, and any other value
            // means a Bitmap parcel comes next.
            if(parcel.readInt() != 0)
                bitmap = Bitmap.CREATOR.createFromParcel(parcel);
            else
                bitmap = null;
            p result = a(bitmap);
            parcel1.writeNoException();
            IBinder ibinder = null;
            if(result != null)
                ibinder = result.asBinder();
            parcel1.writeStrongBinder(ibinder);
            return true;
        }
        case 7:
        {
            parcel.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            p result = c(parcel.readString());
            parcel1.writeNoException();
            IBinder ibinder = null;
            if(result != null)
                ibinder = result.asBinder();
            parcel1.writeStrongBinder(ibinder);
            return true;
        }
        // This code equals IBinder.INTERFACE_TRANSACTION. It answers with the descriptor only and
        // calls enforceInterface on nothing.
        case 1598968902:
            parcel1.writeString("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            return true;
        default:
            // Unknown codes go to Binder's default handling, which returns false for codes it
            // doesn't recognise.
            return super.onTransact(i, parcel, parcel1, j);
        }
    }
}
