/*
 * Adapts a support-library Fragment to the n type by forwarding every method to the matching
 * Fragment getter, setter or action. Activity, resources and view results pass through s.a before
 * being returned. Views handed in for context menus pass through s.a and are cast back to View.
 * Parent and target fragments are wrapped with the same factory, so a fragment without one yields
 * null.
 */
package com.google.android.gms.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public final class u extends n {
    private Fragment a;

    /**
     * Private, so instances come only from the static factory.
     */
    private u(Fragment fragment) {
        this.a = fragment;
    }

    /**
     * A null fragment yields null rather than a wrapper.
     */
    public static u a(Fragment fragment) {
        return fragment != null ? new u(fragment) : null;
    }

    @Override
    public p a() {
        return s.a(this.a.getActivity());
    }

    @Override
    public Bundle b() {
        return this.a.getArguments();
    }

    @Override
    public int c() {
        return this.a.getId();
    }

    @Override
    public m d() {
        return a(this.a.getParentFragment());
    }

    @Override
    public p e() {
        return s.a(this.a.getResources());
    }

    @Override
    public boolean f() {
        return this.a.getRetainInstance();
    }

    @Override
    public String g() {
        return this.a.getTag();
    }

    @Override
    public m h() {
        return a(this.a.getTargetFragment());
    }

    @Override
    public int i() {
        return this.a.getTargetRequestCode();
    }

    @Override
    public boolean j() {
        return this.a.getUserVisibleHint();
    }

    @Override
    public p k() {
        return s.a(this.a.getView());
    }

    @Override
    public boolean l() {
        return this.a.isAdded();
    }

    @Override
    public boolean m() {
        return this.a.isDetached();
    }

    @Override
    public boolean n() {
        return this.a.isHidden();
    }

    @Override
    public boolean o() {
        return this.a.isInLayout();
    }

    @Override
    public boolean p() {
        return this.a.isRemoving();
    }

    @Override
    public boolean q() {
        return this.a.isResumed();
    }

    @Override
    public boolean r() {
        return this.a.isVisible();
    }

    @Override
    public void a(p wrappedView) {
        // s.a must give back an actual View here, or the cast throws ClassCastException.
        this.a.registerForContextMenu((View) s.a(wrappedView));
    }

    @Override
    public void a(boolean hasMenu) {
        this.a.setHasOptionsMenu(hasMenu);
    }

    @Override
    public void b(boolean menuVisible) {
        this.a.setMenuVisibility(menuVisible);
    }

    @Override
    public void c(boolean retain) {
        this.a.setRetainInstance(retain);
    }

    @Override
    public void d(boolean isVisibleToUser) {
        this.a.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void a(Intent intent) {
        this.a.startActivity(intent);
    }

    @Override
    public void a(Intent intent, int requestCode) {
        // The request code goes to the fragment unchanged, so the result comes back through this
        // fragment's onActivityResult.
        this.a.startActivityForResult(intent, requestCode);
    }

    @Override
    public void b(p wrappedView) {
        this.a.unregisterForContextMenu((View) s.a(wrappedView));
    }
}
