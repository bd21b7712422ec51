/*
 * Requests an API token by posting the configured user and password to getToken and reports the
 * result through a TokenCallback. The call returns at once, and the callback runs when the
 * response arrives. ChaptersManager calls it when a response carries code 500, then stores the new
 * token in DataManager itself.
 */
package es.lannerio.votv.managers;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;

import es.lannerio.votv.BuildConfig;
import es.lannerio.votv.TokenCallback;
import es.lannerio.votv.model.Token;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TokenManager {
    /**
     * The token is neither returned nor stored here; it is only handed to callback.success.
     */
    public static void retrieveToken(final TokenCallback callback) {
        JSONObject jsonObjectBody = new JSONObject();
        try {
            jsonObjectBody.put("user", BuildConfig.User);
            jsonObjectBody.put("pass", BuildConfig.Password);
        } catch (JSONException e) {
            Timber.e(e);
        }
        AndroidNetworking.post(BuildConfig.APIbaseURL + "getToken").addJSONObjectBody(jsonObjectBody).setTag("token").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                Token token = new Gson().fromJson(response, Token.class);
                // A refused login answers with no data object, which is a failure.
                if (token.getData() == null) {
                    callback.failure();
                    return;
                }
                // Only the token string inside the data object is passed on.
                callback.success(token.getData().getToken());
            }

            @Override
            public void onError(ANError anError) {
                // Network or HTTP errors are logged and reported as failure.
                Timber.e(anError);
                callback.failure();
            }
        });
    }
}
