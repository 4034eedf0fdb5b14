// Stand-in for Google Play services' binder proxy (obfuscated `f`) of the bitmap-descriptor-factory
// interface `d`, made by the first-commit `e.a(IBinder)` for a binder of another process: each call
// is a transaction with the code and arguments that `e.onTransact` reads.
package com.google.android.gms.maps.model.a;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.p;

/**
 * Each call writes the interface token and its one argument into a parcel, makes one blocking
 * binder transaction under its own code, rethrows any remote exception from the reply, and returns
 * the reply's binder wrapped in an object that only hands it back, or null.
 */
final class f implements d {
	private static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate";

	private final IBinder remote;

	f(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private interface Args {
		void write(Parcel data);
	}

	private p call(int code, Args args) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (args != null)
				args.write(data);
			remote.transact(code, data, reply, 0);
			reply.readException();
			final IBinder binder = reply.readStrongBinder();
			if (binder == null)
				return null;
			return new p() {
				@Override
				public IBinder asBinder() {
					return binder;
				}
			};
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public p a(final int resourceId) throws RemoteException {
		return call(1, new Args() {
			public void write(Parcel data) {
				data.writeInt(resourceId);
			}
		});
	}

	@Override
	public p a(final String assetName) throws RemoteException {
		return call(2, new Args() {
			public void write(Parcel data) {
				data.writeString(assetName);
			}
		});
	}

	@Override
	public p b(final String fileName) throws RemoteException {
		return call(3, new Args() {
			public void write(Parcel data) {
				data.writeString(fileName);
			}
		});
	}

	@Override
	public p a() throws RemoteException {
		return call(4, null);
	}

	@Override
	public p a(final float hue) throws RemoteException {
		return call(5, new Args() {
			public void write(Parcel data) {
				data.writeFloat(hue);
			}
		});
	}

	@Override
	public p a(final Bitmap bitmap) throws RemoteException {
		return call(6, new Args() {
			public void write(Parcel data) {
				if (bitmap != null) {
					data.writeInt(1);
					bitmap.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
			}
		});
	}

	@Override
	public p c(final String absolutePath) throws RemoteException {
		return call(7, new Args() {
			public void write(Parcel data) {
				data.writeString(absolutePath);
			}
		});
	}
}
