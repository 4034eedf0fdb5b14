/*
 * Changes an account's email with PUT, sending the id, new email and password in the body. The
 * integer reply is reported to the context, which must implement UpdateAccountEmailListener.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class UpdateAccountEmailTask extends ProgressWebApiTask {

    private String email;
    private UpdateAccountEmailListener listener;

    public UpdateAccountEmailTask(Context context, int accountId, String email, String password) {
        super(context);

        try {
            requestBody.put("Id", accountId);
            requestBody.put("Email", email);
            requestBody.put("Password", password);

            // Kept only so onSuccess can pass the new address back. It stays null if a put above
            // throws.
            this.email = email;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        listener = (UpdateAccountEmailListener) context;
    }

    @Override
    protected String performRequest(String... arguments) {
        return super.performRequest(arguments);
    }

    @Override
    protected void onSuccess(String result) {
        // A non-integer body throws NumberFormatException here. Any positive value is success, -1
        // and -2 each get their own error dialog, and 0 or any other negative value gets the
        // generic failure dialog.
        int returnValue = Integer.parseInt(result);

        if (returnValue > 0) {
            listener.onEmailUpdated(email);
        } else if (returnValue == -1) {
            listener.showEmailUpdateDialog(buildDialog(R.string.error_title, R.string.email_duplicated));
        } else if (returnValue == -2) {
            listener.showEmailUpdateDialog(buildDialog(R.string.account_error_title, R.string.account_email_not_match));
        } else {
            listener.showEmailUpdateDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
        }
    }

    @Override
    protected void onError() {
        // Used when the request itself fails, with the same dialog as an unknown reply.
        listener.showEmailUpdateDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
    }

    @Override
    protected String getUrlPath() {
        return "Account/UpdateAccountEmail";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
