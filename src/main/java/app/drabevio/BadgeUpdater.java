/*
 * Runnable that redraws one action-bar tab with a badge count. It first stores the count on the
 * activity field for tab index 1, 2 or 3. In portrait it shows the tab_item view with the count
 * and icon when the count is at least 1, and the plain icon otherwise. In landscape it shows the
 * title with no icon, whatever the count.
 */
package app.drabevio;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BadgeUpdater
		implements Runnable
{
	final int				badgeCount;
	final int				menuIndex;
	final int				iconRes;
	final BirdieViewApp	app;

	BadgeUpdater(BirdieViewApp app, int menuIndex, int badgeCount, int iconRes)
	{
		this.app = app;
		this.menuIndex = menuIndex;
		this.badgeCount = badgeCount;
		this.iconRes = iconRes;
	}

	@Override
	public void run()
	{
		android.support.v7.app.ActionBar.Tab tab = app.getSupportActionBar().getTabAt(menuIndex);

		// Other indexes store no count but the tab is still redrawn.
		switch (menuIndex)
		{
			case 1:
				app.trackCount = badgeCount;
				break;

			case 2:
				app.zoneCount = badgeCount;
				break;

			case 3:
				app.chatCount = badgeCount;
				break;

			default:
				break;
		}

		String tabTitle = app.getTabTitle(menuIndex);

		if (app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// A count of 0 or below takes the plain-icon branch.
			if (badgeCount >= 1)
			{
				tab.setText((CharSequence) null);

	
				tab.setCustomView((View) null);
				tab.setCustomView(R.layout.tab_item);

				TextView countView =
						(TextView) tab.getCustomView().findViewById(R.id.tab_text);
	
				ImageView tabIcon =
						(ImageView) tab.getCustomView().findViewById(R.id.tab_icon);

				// For example, a badgeCount of 5 puts "5" in the badge text.
				countView.setText(Integer.toString(badgeCount));
				
				tabIcon.setBackgroundResource(iconRes);
			}
			else
			{
				tab.setCustomView((View) null);

				tab.setIcon(iconRes);

				tab.setText((CharSequence) null);
			}
		}
		else if (app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			tab.setCustomView((View) null);
			tab.setText(tabTitle);

			tab.setIcon((Drawable) null);
		}
	}
}
