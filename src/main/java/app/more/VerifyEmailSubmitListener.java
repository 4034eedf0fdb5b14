/*
 * Reads the code typed into VerifyEmail and runs an EmailVerifyTask with the activity, its email
 * and that code; the code is not trimmed.
 */
package app.more;

import android.view.View;

import app.api.EmailVerifyTask;

class VerifyEmailSubmitListener implements View.OnClickListener {

    final VerifyEmail verifyEmail;

    VerifyEmailSubmitListener(VerifyEmail verifyEmail) {
        this.verifyEmail = verifyEmail;
    }

    @Override
    public void onClick(View v) {
        String code = verifyEmail.codeInput.getText().toString();
        EmailVerifyTask task = new EmailVerifyTask(verifyEmail, verifyEmail.email, code);
        task.execute();
    }
}
