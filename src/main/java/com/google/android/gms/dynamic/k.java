/*
 * Deferred action that b_2 queues and later runs against a delegate; its int gives the level used
 * to trim the queue.
 */
package com.google.android.gms.dynamic;

interface k {
    void a(a_2 delegate);

    int a();
}
