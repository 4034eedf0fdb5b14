/*
 * Declares a remote delegate for a map object placed by LatLng or LatLngBounds. It has setters
 * taking floats, a float pair, a boolean and a p, getters returning floats, a String, an int, a
 * LatLng and bounds, and a no-argument a().
 */
package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.p;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface j extends IInterface
{
    void a() throws RemoteException;

    void a( float f ) throws RemoteException;

    void a( float f, float f1 ) throws RemoteException;

    /**
     * Takes a p, the same type that d's methods return, so a value built by d can be handed to
     * this delegate.
     */
    void a( p object ) throws RemoteException;

    void a( LatLng latlng ) throws RemoteException;

    void a( LatLngBounds latlngbounds ) throws RemoteException;

    void a( boolean flag ) throws RemoteException;

    /**
     * Takes another delegate of the same interface and answers with a boolean.
     */
    boolean a( j other ) throws RemoteException;

    String b() throws RemoteException;

    void b( float f ) throws RemoteException;

    LatLng c() throws RemoteException;

    void c( float f ) throws RemoteException;

    float d() throws RemoteException;

    void d( float f ) throws RemoteException;

    float e() throws RemoteException;

    LatLngBounds f() throws RemoteException;

    float g() throws RemoteException;

    float h() throws RemoteException;

    boolean i() throws RemoteException;

    float j() throws RemoteException;

    int k() throws RemoteException;
}
