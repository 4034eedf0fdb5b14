/*
 * Holds lifecycle work for a delegate that may not exist yet. Actions that need the delegate go
 * through a(Bundle, k): they run at once when field a is set; otherwise they are queued in c, any
 * saved state is merged into b, and the subclass's a(t) is asked for the delegate with callback
 * d_2. Lifecycle calls with nothing to replay forward to the delegate when it is present, or else
 * trim the queue by level. a(LayoutInflater, ...) returns a FrameLayout that shows a fallback
 * message while no delegate exists.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

public abstract class b_2<T extends a_2> {
    private final t<T> d_2 = new c(this);
    T a;
    Bundle b;
    LinkedList<k> c;

    // Drops queued actions whose lifecycle level is at or above the given one
    private void a(int level) {
        // Trimming works only from the tail and stops at the first lower level; for example, with
        // queued levels 1, 2, 5, a(2) removes 5 and 2 and keeps 1.
        while (!this.c.isEmpty() && this.c.getLast().a() >= level) {
            this.c.removeLast();
        }
    }

    // Runs the action at once if the delegate exists, otherwise queues it and requests the delegate
    private void a(Bundle bundle, k pendingAction) {
        if (this.a != null) {
            pendingAction.a(this.a);
            return;
        }
        if (this.c == null) {
            this.c = new LinkedList();
        }
        this.c.add(pendingAction);
        if (bundle != null) {
            if (this.b == null) {
                // The first bundle is cloned so later edits by the caller don't reach the stash;
                // later bundles are merged over it, with new keys replacing old ones.
                this.b = (Bundle) bundle.clone();
            } else {
                this.b.putAll(bundle);
            }
        }
        // This request is made again for each action queued while the delegate is missing.
        a(this.d_2);
    }

    public static void b(FrameLayout frameLayout) {
        Context context = frameLayout.getContext();
        int status = com.google.android.gms.common.e.a(context);
        String message = com.google.android.gms.common.e.b(context, status);
        String buttonText = com.google.android.gms.common.e.c(context, status);
        LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
        // A vertical stack of a message and an optional button, each sized to wrap its content
        // (-2).
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        frameLayout.addView(linearLayout);
        TextView textView = new TextView(frameLayout.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        textView.setText(message);
        linearLayout.addView(textView);
        // The button appears only when a button label exists for the status.
        if (buttonText != null) {
            Button button = new Button(context);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(buttonText);
            linearLayout.addView(button);
            button.setOnClickListener(new h(context, status));
        }
    }

    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FrameLayout frameLayout = new FrameLayout(layoutInflater.getContext());
        a(bundle, new f(this, frameLayout, layoutInflater, viewGroup, bundle));
        // If the delegate already existed, the view action ran above, so the fallback view is
        // added only while the delegate is still missing.
        if (this.a == null) {
            a(frameLayout);
        }
        return frameLayout;
    }

    /**
     * The subclass must obtain the delegate and pass it to the callback.
     */
    protected abstract void a(t<T> callback);

    public T a() {
        return this.a;
    }

    public void a(Bundle bundle) {
        a(bundle, new e(this, bundle));
    }

    public void g() {
        if (this.a != null) {
            this.a.f();
        } else {
            a(1);
        }
    }

    public void f() {
        if (this.a != null) {
            this.a.e();
        } else {
            a(2);
        }
    }

    public void a(Activity activity, Bundle bundle, Bundle savedInstanceState) {
        a(savedInstanceState, new d(this, activity, bundle, savedInstanceState));
    }

    public void h() {
        if (this.a != null) {
            this.a.g();
        }
    }

    public void d() {
        if (this.a != null) {
            this.a.c();
        } else {
            a(5);
        }
    }

    public void c() {
        a(null, new j(this));
    }

    public void b(Bundle bundle) {
        if (this.a != null) {
            this.a.b(bundle);
        } else if (this.b != null) {
            // Without a delegate, state stashed from earlier bundles is copied out so it survives
            // the next save and restore.
            bundle.putAll(this.b);
        }
    }

    public void b() {
        a(null, new i(this));
    }

    public void e() {
        if (this.a != null) {
            this.a.d();
        } else {
            a(4);
        }
    }

    protected void a(FrameLayout frameLayout) {
        b(frameLayout);
    }
}
