/*
 * Sends the account's pairs of maximize and minimize timestamps to the server with a PUT, then
 * compares the reply with stored preferences. The reply's LoginTime must equal the stored login
 * time; a mismatch only calls lastLoginDateNotMatch and changes nothing. On a match, an expiry in
 * the past calls premiumExpired for a stored premium account and successUsageInfo otherwise. The
 * stored account type, login time and expiry are then replaced, and closed usage rows are deleted
 * locally.
 */
package app.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import common.AppPreferences;
import common.DateTimeUtils;
import common.LocalDatabase;
import model.KeyValue;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class UsageInfoTask extends JsonArrayWebApiTask {

    private UsageInfoListener listener;

    public UsageInfoTask(Context context, BroadcastReceiver br
            , int accountId
            , LinkedList<KeyValue> mmKvList
            ) {
        super(context);
        // The receiver must implement UsageInfoListener, or the cast throws ClassCastException.
        this.listener = (UsageInfoListener) br;
        try {
            // Each KeyValue becomes one array element holding the account id, with key as
            // MaximizeAppAt and value as MinimizeAppAt, so two pairs give a two-element array. An
            // empty list still sends one element with only the account id.
            if (mmKvList.size() > 0) {
                JSONObject jo;
                for (KeyValue kv : mmKvList) {
                    jo = new JSONObject();
                    jo.put("AccountId", accountId);
                    jo.put("MaximizeAppAt", kv.key);
                    jo.put("MinimizeAppAt", kv.value);
                    requestBody.put(jo);
                }
            } else {
                JSONObject jo = new JSONObject();
                jo.put("AccountId", accountId);
                requestBody.put(jo);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void dismissDialog() {
        this.progressDialog.dismiss();
    }

    @Override
    protected void onSuccess(String resultJsonStr) {
        // Read before the reply is handled, so the comparisons below use the values stored before
        // this call.
        String oldAccountType = AppPreferences.getAccountType(context);
        String oldLoginTimeStr = AppPreferences.getLoginTime(context);

        String loginTimeStr;
        String typeStr;
        String expiredAtStr;
        try {
            JSONObject jo =new  JSONObject(resultJsonStr);
            loginTimeStr = jo.getString("LoginTime");
            typeStr = jo.getString("AccountType");
            expiredAtStr = jo.getString("ExpiredAt");
        } catch (JSONException e) {
            listener.failedUsageInfo();
            Log.e("ExpiredAt", "JSONException");
            return;
        }

        long loginTime = DateTimeUtils.parseIsoToMillis(loginTimeStr);
        long oldLoginTime = DateTimeUtils.parseIsoToMillis(oldLoginTimeStr);

        if (loginTime != oldLoginTime) {            // server login time differs from the stored one
            listener.lastLoginDateNotMatch();
        } else {
            long expiredAt = DateTimeUtils.parseIsoToMillis(expiredAtStr);

            if (expiredAt < System.currentTimeMillis()) {   // account has expired
                // Compares against the stored type, which at this point still holds the previous
                // value. The reply's typeStr is saved only afterwards.
                if (AppPreferences.getAccountType(context).equals("premium")) {
                    listener.premiumExpired();
                } else {
                    listener.successUsageInfo();
                }
            } else {
                listener.successUsageInfo();
            }

            // The broadcast fires only when the reply's type differs from the one stored before,
            // and only after the listener callback has already run.
            if (!oldAccountType.equals(typeStr)) {
                context.sendBroadcast(new Intent("garvelix.drabevio.ACCOUNT_TYPE_CHANGE"));
            }

            AppPreferences.setLoginTime(context, loginTimeStr);
            AppPreferences.setAccountType(context, typeStr);
            AppPreferences.setExpiredAt(context, expiredAtStr);
            LocalDatabase.deleteClosedUsage(context);
        }
    }

    @Override
    protected String getUrlPath() {
        return "UsageInfo";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }

    @Override
    protected void onError() {
        listener.failedUsageInfo();
        Log.e("ExpiredAt", "returnNullResult");
    }
}
