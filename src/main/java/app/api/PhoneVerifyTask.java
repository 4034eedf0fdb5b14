/*
 * Posts a full phone number and a verification code, then maps the server's numeric reply to
 * onSuccess or one of several error dialogs. It uses the ProgressWebApiTask hooks: onSuccess
 * receives the reply text and onError covers a failed request. Both use the same retry-later
 * dialog for unknown outcomes.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.web_api.WebApiConstants.HttpMethod;

public class PhoneVerifyTask extends ProgressWebApiTask {
    /**
     * Initialized final ints are compile-time constants, which lets them serve as the switch case
     * labels below.
     */
    private final int successCode = 1;
    private final int zeroCode = 0;
    private final int minusOneCode = -1;
    private final int minusTwoCode = -2;
    private final int minusThreeCode = -3;
    private PhoneVerifyListener listener;

    public PhoneVerifyTask(Context context
                           , String phoneNumber
                           , String verificationCode) {
        super(context);
        try {
            requestBody.put("FullPhoneNumber", phoneNumber);
            requestBody.put("VerificationCode", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener = (PhoneVerifyListener) context;
	}

	@Override
	protected String performRequest(String... params) {
		return super.performRequest(params);
	}
	
	@Override
	protected void onSuccess(String result) {
        // A non-numeric reply makes parseInt throw NumberFormatException before any callback runs.
        int resultValue = Integer.parseInt(result);
        switch (resultValue) {
            case successCode:
                listener.onSuccess();
                break;
            // Zero and any unlisted code show the same retry-later dialog. For example, a reply of
            // 5 falls through to default.
            case zeroCode:
                listener.showVerificationError(buildDialog(R.string.title_general_error
                        , R.string.hint_retry_later)
                );
                break;
            // -1 is reported as an internal network error, while -2 and -3 tell the user the code
            // expired or was already used.
            case minusOneCode:
                listener.showVerificationError(buildDialog(R.string.title_net_error
                        , R.string.hint_internal_error)
                );
                break;
            case minusTwoCode:
                listener.showVerificationError(buildDialog(R.string.title_verification_code_expired
                        , R.string.hint_verification_expired)
                );
                break;
            case minusThreeCode:
                listener.showVerificationError(buildDialog(R.string.title_verification_code_has_used
                        , R.string.hint_verification_used)
                );
                break;
            default:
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
		return "Verification/VerifyPhoneCode";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}
}
