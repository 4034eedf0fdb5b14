package app.register;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

class SelectQueryListener implements android.support.v7.widget.o
{
    final Select select;

    SelectQueryListener(Select select)
    {
        this.select = select;
    }

    @Override
    public boolean a(String query)
    {
        InputMethodManager imm = (InputMethodManager)select.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(select.getCurrentFocus().getWindowToken(), 0);
        return false;
    }

    @Override
    public boolean b(String query)
    {
        select.adapter.getFilter().filter(query);
        return false;
    }
}
