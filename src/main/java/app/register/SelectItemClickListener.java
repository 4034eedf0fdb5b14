/*
 * List item click handler. It gets the clicked entry from the parent by position, which reads the
 * adapter's current filtered items, and passes it to Select.onCountryPicked.
 */
package app.register;

import android.view.View;
import android.widget.AdapterView;

import model.ChatMessageInfo;

class SelectItemClickListener implements AdapterView.OnItemClickListener
{
    final Select select;

    SelectItemClickListener(Select select)
    {
        this.select = select;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
    {
        select.onCountryPicked((ChatMessageInfo)parent.getItemAtPosition(pos));
    }
}
