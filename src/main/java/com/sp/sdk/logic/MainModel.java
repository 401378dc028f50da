/*
 * Builds GET requests to the SDK server. Each call adds game_id from MasterAPI, adds session_id
 * when a session exists, then the caller's pairs, and hands the request to OkHttp. JsonCallback
 * parses the body as a JSONObject before onResult. Parse errors and transport failures go to
 * onFailure, which by default only logs, so callers that do not override it get no failure signal.
 */
package com.sp.sdk.logic;

import android.app.Activity;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.BoxUser;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.utils.LogUtil;
import com.sp.sdk.utils.XDeviceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端接口:每个请求带上游戏id和当前会话
 */
public class MainModel {

    public abstract static class JsonCallback implements OKHttpCallback<String> {
        public abstract void onResult(JSONObject json);

        @Override
        public void onSuccess(String result, String tag) {
            try {
                // A body that is not a JSON object, such as an array or HTML, throws JSONException
                // and is treated as a failure.
                onResult(new JSONObject(result));
            } catch (JSONException e) {
                onFailure(e);
            }
        }

        @Override
        public void onFailure(Exception e) {
            LogUtil.d("请求失败: " + e);
        }
    }

    /**
     * @param keyValues 参数名与参数值交替排列
     */
    public void get(String url, JsonCallback callback, Object... keyValues) {
        OkHttpParams params = new OkHttpParams();
        // Requires MasterAPI.init to have run; before that getGameParams returns null.
        params.put("game_id", MasterAPI.getInstance().getGameParams().getGameId());
        // Present only after a login stored a session, and absent again after logout clears it.
        if (Constant.sessionId != null) {
            params.put("session_id", Constant.sessionId);
        }
        // Caller pairs go into the same map after the defaults, so they can override game_id or
        // session_id. An odd count throws ArrayIndexOutOfBoundsException, and a non-String key
        // throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        OkHttp.getInstance(MasterAPI.getInstance().mActivity).get(url, params, callback);
    }

    /**
     * Reports device activation with the IMEI and OAID from XDeviceManager; the reply is only
     * logged.
     */
    public void active(Activity activity) {
        get(Constant.BASE_URL + Constant.DEVICE_ACTIVE, new JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                LogUtil.i(Constant.TAG, "设备激活: " + json.optString("msg"));
            }
        }, "device_imei", XDeviceManager.getInstance().getImei(activity), "oaid", XDeviceManager.getInstance().getOAID());
    }

    /**
     * Sends uid as the result and a BoxUser built from token as the tag. onFailure is overridden
     * so that errors reach the caller instead of only being logged.
     */
    public void boxLogin(final OKHttpCallback<BoxUser> callback) {
        get(Constant.BASE_BOX_URL + Constant.BOX_SP_SESSION_LOGIN, new JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                callback.onSuccess(json.optString("uid"), new BoxUser(json.optString("token")));
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }
}
