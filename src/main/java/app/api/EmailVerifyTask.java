/*
 * Posts an email address and a verification code, then turns the server's numeric reply into
 * either onEmailVerified or an error dialog. Results arrive through the ProgressWebApiTask hooks
 * onSuccess and onError, not through an onPostExecute override as in the zone tasks.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.web_api.WebApiConstants.HttpMethod;

public class EmailVerifyTask extends ProgressWebApiTask {
	private String email;
    private EmailVerifyListener listener;

    public EmailVerifyTask(Context context
                           , String email
                           , String verificationCode
    ) {
		super(context);

        try {
            requestBody.put("Email", email);
            requestBody.put("VerificationCode", verificationCode);
            // Assigned only after both puts succeed, so email stays null if building the body
            // throws.
            this.email = email;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener = (EmailVerifyListener)context;
	}

	@Override
	protected String performRequest(String... params) {
		return super.performRequest(params);
	}
	
	@Override
	protected void onSuccess(String result) {
        // Reply codes are 1 for verified, -1 for internal error, -2 for code expired and -3 for
        // code already used. Any other value, including 0, gets the retry-later dialog. A
        // non-numeric reply makes parseInt throw NumberFormatException.
        int resultValue = Integer.parseInt(result);
        if (resultValue == 1) {
            listener.onEmailVerified(email);
        } else if(resultValue == -1) {
            listener.showVerificationError(buildDialog(R.string.title_net_error
                    , R.string.hint_internal_error)
            );
        } else if(resultValue == -2) {
            listener.showVerificationError(buildDialog(R.string.title_verification_code_expired
                    , R.string.hint_verification_expired)
            );
        } else if(resultValue == -3) {
            listener.showVerificationError(buildDialog(R.string.title_verification_code_has_used
                    , R.string.hint_verification_used)
            );
        } else {
            listener.showVerificationError(buildDialog(R.string.title_general_error
                    , R.string.hint_retry_later)
            );
        }
    }
    @Override
    protected void onError() {
        listener.showVerificationError(buildDialog(R.string.title_general_error
                , R.string.hint_retry_later)
        );
    }

    @Override
    protected String getUrlPath() {
		return "Verification/VerifyEmailCode";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}
}
