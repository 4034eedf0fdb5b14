/*
 * Relays each callback from its superclass to the stored listener, always passing the stored
 * adapter as the first argument; a(int) also forwards the error code unchanged.
 */
package com.google.ads.mediation.a;

import com.google.android.gms.ads.b.d;

final class b_2 extends com.google.android.gms.ads.a_2 {
    private final a_2 a;
    private final d b;

    public b_2(a_2 adapter, d listener) {
        this.a = adapter;
        this.b = listener;
    }

    @Override
    public void a() {
        this.b.a(this.a);
    }

    @Override
    public void a(int errorCode) {
        this.b.a(this.a, errorCode);
    }

    @Override
    public void b() {
        // Two listener calls in a fixed order: e first, then b.
        this.b.e(this.a);
        this.b.b(this.a);
    }

    @Override
    public void c() {
        this.b.c(this.a);
    }

    @Override
    public void d() {
        this.b.d(this.a);
    }
}
