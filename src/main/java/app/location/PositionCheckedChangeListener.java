/*
 * Switches the Position screen between its share and receive fragments when the radio selection
 * changes, ignoring any other id, then invalidates the activity's options menu so the menu is
 * prepared again for the fragment now shown.
 */
package app.location;

import android.widget.RadioGroup;

class PositionCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
{
    final Position position;

    PositionCheckedChangeListener( Position position )
    {
        this.position = position;
    }

    @Override
    public void onCheckedChanged( RadioGroup group, int checkedId )
    {
        switch( checkedId )
        {
            case R.id.share:
                position.showShareFragment();
                break;
            case R.id.receive:
                position.showReceiveFragment();
                break;
            default:
                break;
        }
        position.getActivity().supportInvalidateOptionsMenu();
    }
}
