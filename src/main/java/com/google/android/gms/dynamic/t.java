/*
 * Callback type that b_2 passes to its subclass's a(t) when it needs a delegate.
 */
package com.google.android.gms.dynamic;

public interface t<T extends a_2> {
    void a(T delegate);
}
