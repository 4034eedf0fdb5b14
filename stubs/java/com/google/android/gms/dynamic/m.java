// Stand-in for Google Play services' fragment-wrapper binder interface (obfuscated `m`), which the
// first-commit dynamic.u implements for a support Fragment: a() getActivity, b() getArguments,
// c() getId, d() getParentFragment, e() getResources, f() getRetainInstance, g() getTag,
// h() getTargetFragment, i() getTargetRequestCode, j() getUserVisibleHint, k() getView, l() isAdded,
// m() isDetached, n() isHidden, o() isInLayout, p() isRemoving, q() isResumed, r() isVisible,
// a(p) registerForContextMenu, a(boolean) setHasOptionsMenu, b(boolean) setMenuVisibility,
// c(boolean) setRetainInstance, d(boolean) setUserVisibleHint, a(Intent) startActivity,
// a(Intent, int) startActivityForResult, b(p) unregisterForContextMenu.
package com.google.android.gms.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface m extends IInterface {
	p a() throws RemoteException;

	Bundle b() throws RemoteException;

	int c() throws RemoteException;

	m d() throws RemoteException;

	p e() throws RemoteException;

	boolean f() throws RemoteException;

	String g() throws RemoteException;

	m h() throws RemoteException;

	int i() throws RemoteException;

	boolean j() throws RemoteException;

	p k() throws RemoteException;

	boolean l() throws RemoteException;

	boolean m() throws RemoteException;

	boolean n() throws RemoteException;

	boolean o() throws RemoteException;

	boolean p() throws RemoteException;

	boolean q() throws RemoteException;

	boolean r() throws RemoteException;

	void a(p view) throws RemoteException;

	void a(boolean hasMenu) throws RemoteException;

	void b(boolean menuVisible) throws RemoteException;

	void c(boolean retain) throws RemoteException;

	void d(boolean isVisibleToUser) throws RemoteException;

	void a(Intent intent) throws RemoteException;

	void a(Intent intent, int requestCode) throws RemoteException;

	void b(p view) throws RemoteException;
}
