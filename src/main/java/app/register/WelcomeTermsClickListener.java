/*
 * View click handler that passes the click to Welcome.onTermsClicked, which opens the Terms
 * screen.
 */
package app.register;

import android.view.View;

class WelcomeTermsClickListener implements android.view.View.OnClickListener
{
    final Welcome welcome;

    WelcomeTermsClickListener(Welcome welcome)
    {
        this.welcome = welcome;
    }

    @Override
    public void onClick(View v)
    {
        welcome.onTermsClicked();
    }
}
