/*
 * Declares a remote delegate whose seven calls each return a p, built from nothing, a float, an
 * int, a Bitmap or one of three string variants; e.java receives these calls over Binder.
 */
package com.google.android.gms.maps.model.a;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.p;

public interface d extends IInterface
{
    p a() throws RemoteException;

    p a( float f ) throws RemoteException;

    p a( int i ) throws RemoteException;

    p a( Bitmap bitmap ) throws RemoteException;

    p a( String s ) throws RemoteException;

    p b( String s ) throws RemoteException;

    p c( String s ) throws RemoteException;
}
