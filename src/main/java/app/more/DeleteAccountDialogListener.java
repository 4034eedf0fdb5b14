/*
 * Ends the DeleteAccount screen with result -1, Activity.RESULT_OK, so the caller sees a confirmed
 * outcome.
 */
package app.more;

import android.content.DialogInterface;

class DeleteAccountDialogListener
    implements DialogInterface.OnClickListener
{
    final DeleteAccount owner;

    DeleteAccountDialogListener(DeleteAccount deleteaccount)
    {
        owner = deleteaccount;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.setResult(-1);
        owner.finish();
    }
}
