/*
 * Shows the app invite dialog with fixed link and preview-image content, but only when
 * AppInviteDialog.canShow() allows it. The owner's dialog is dismissed either way.
 */
package app.more;

import android.view.View;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

class MoreInviteListener
    implements android.view.View.OnClickListener
{
    final More owner;

    MoreInviteListener(More more1)
    {
        owner = more1;
    }

    @Override
    public void onClick(View view)
    {
        if (AppInviteDialog.canShow())
        {
            AppInviteContent content = (new AppInviteContent.Builder()).setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID").setPreviewImageUrl("http://www.app.example/public/fb_share_ad_en.png").build();
            AppInviteDialog.show(owner, content);
        }
        // Dismissal sits outside the check, so the menu dialog closes even when no invite can be
        // shown.
        owner.dialog.dismiss();
    }
}
