/*
 * View click handler that passes the click to Welcome.onRegisterClicked, which starts Register for
 * a result.
 */
package app.register;

import android.view.View;

class WelcomeRegisterClickListener implements android.view.View.OnClickListener
{
    final Welcome welcome;

    WelcomeRegisterClickListener(Welcome welcome)
    {
        this.welcome = welcome;
    }

    @Override
    public void onClick(View v)
    {
        welcome.onRegisterClicked();
    }
}
