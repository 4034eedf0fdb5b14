package app.more;

import android.view.View;
import android.widget.AdapterView;

import model.MoreMenuItem;

class MoreItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final More owner;

    MoreItemClickListener(More more1)
    {
        owner = more1;
    }

    /**
     * The list items must be MoreMenuItem. Each case must use the same icon resource as its menu
     * entry, and any other icon does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Menu entries are told apart by their icon resource
        switch (((MoreMenuItem)adapterview.getItemAtPosition(i)).getIcon())
        {
        default:
            return;

        case R.drawable.more_ic_about: 
            owner.onAboutClick();
            return;

        case R.drawable.more_ic_advise: 
            owner.onSuggestionsClick();
            return;

        case R.drawable.more_ic_invite: 
            owner.showDialog();
            return;

        case R.drawable.more_ic_pay: 
            owner.onPurchaseClick();
            return;

        case R.drawable.more_ic_privacy: 
            owner.onPrivacyClick();
            return;

        case R.drawable.more_ic_setting: 
            owner.onSettingsClick();
            break;
        }
    }
}
