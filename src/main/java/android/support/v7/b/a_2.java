/*
 * Abstract contract with no behavior of its own: subclasses implement title setting, a menu
 * inflater, a menu accessor and one no-argument method.
 */
package android.support.v7.b;

import android.view.Menu;
import android.view.MenuInflater;

public abstract class a_2 {

    public abstract void a(CharSequence title);

    public abstract MenuInflater a();

    public abstract  void c();

    public abstract  Menu b();
}
