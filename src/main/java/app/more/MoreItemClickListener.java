package app.more;

import android.view.View;
import android.widget.AdapterView;

import model.MenuItem2;

class MoreItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final More owner;

    MoreItemClickListener(More more1)
    {
        owner = more1;
    }

    /**
     * The list items must be MenuItem2. Each case must use the same icon resource as its menu
     * entry, and any other icon does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Menu entries are told apart by their icon resource
        switch (((MenuItem2)adapterview.getItemAtPosition(i)).getIcon())
        {
        default:
            return;

        case 2130837833: 
            owner.onAboutClick();
            return;

        case 2130837834: 
            owner.onSuggestionsClick();
            return;

        case 2130837835: 
            owner.showDialog();
            return;

        case 2130837836: 
            owner.onPurchaseClick();
            return;

        case 2130837837: 
            owner.onPrivacyClick();
            return;

        case 2130837838: 
            owner.onSettingsClick();
            break;
        }
    }
}
