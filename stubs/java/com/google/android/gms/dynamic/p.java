// Stand-in for Google Play services' object-wrapper binder interface (obfuscated `p`): an object
// passed across a binder; s wraps and unwraps it.
package com.google.android.gms.dynamic;

import android.os.IInterface;

public interface p extends IInterface {
}
