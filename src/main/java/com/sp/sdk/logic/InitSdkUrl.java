/*
 * Resolves the SDK's API base address by walking an encrypted list of lookup endpoints read from
 * domain.json. getAvailableBaseUrl decrypts the entry at domainIndex with the key from the string
 * resource dec_domain_key and sends a GET with game and device parameters. It then decrypts the
 * reply's data and iv fields and passes api_url to CallBack.availableBaseUrl. A failed request or
 * unreadable reply calls getAvailableBaseUrl again, so entries are tried in order until one
 * succeeds or the list runs out and onFail is reported. The singleton keeps domainIndex between
 * calls, and reset returns it to 0.
 */
package com.sp.sdk.logic;

import android.app.Activity;
import android.util.Log;

import com.sp.sdk.core.MainController;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.utils.AESEncryptor;
import com.sp.sdk.utils.LogUtil;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XCommUtil;
import com.sp.sdk.utils.XDeviceManager;
import com.sp.sdk.utils.XDevicesUtil;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitSdkUrl {

    /**
     * Set on each call; the retry callbacks below use the method parameter, which shadows this
     * field.
     */
    private CallBack callBack;
    private static InitSdkUrl instance;
    /**
     * Index of the next domain.json entry to try. Because the singleton keeps it, a new lookup
     * continues where the last one stopped unless reset is called first.
     */
    private int domainIndex = 0;

    private InitSdkUrl() {
    }

    public static synchronized InitSdkUrl getInstance() {
        if (instance == null)
            instance = new InitSdkUrl();
        return instance;
    }

    public void getAvailableBaseUrl(CallBack callBack) {
        this.callBack = callBack;
        Activity context = MainController.getInstance().mGameActivity;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(getJsonArr());
            // With three entries, attempts use indexes 0, 1 and 2. The fourth call sees 3 >= 3,
            // reports onFail and restarts at 0, returning before the increment at the end.
            if (domainIndex >= jsonArray.length()) {
                callBack.onFail("域名地址获取失败");
                domainIndex = 0;
                return;
            }
            String key = context.getResources().getString(XResourceUtil.getStringId(context, "dec_domain_key"));
            getDomain(Decrypt(jsonArray.getString(domainIndex), key), new OKHttpCallback() {
                @Override
                public void onSuccess(String result, Object tag) {
                    LogUtil.d(Constant.TAG, "获取域名: "+result);
                        try {
                            // The reply must be a JSON object whose data field is decrypted with
                            // ParamsGenerate.getEncryptKey and the reply's own iv; the plaintext
                            // must itself be JSON.
                            JSONObject decryJson = new JSONObject(result);
                            String data = decryJson.getString("data");
                            String iv = decryJson.getString("iv");
                            String decryptData = AESEncryptor.decrypt(ParamsGenerate.getEncryptKey(), iv, data);
                            JSONObject decryDataJson = new JSONObject(decryptData);
                            // optString yields an empty string when api_url is absent, and that
                            // value is still delivered as a success rather than triggering a
                            // retry.
                            String api_url = decryDataJson.optString("api_url");
                            callBack.availableBaseUrl(api_url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse or decrypt failure moves on to the next entry, relying on
                            // domainIndex having advanced.
                            getAvailableBaseUrl(callBack);
                        }
                }

                @Override
                public void onFailure(Exception ex) {
                    LogUtil.d(Constant.TAG, "获取域名地址失败: "+ex.getMessage());
                    getAvailableBaseUrl(callBack);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed entry also lands here, not only a missing file. It is reported through
            // onFail.
            ToastUtils.toastShort(MainController.getInstance().mGameActivity, "domain.json文件缺失,请确保该文件存放在assert目录下");
            callBack.onFail("域名地址获取失败");
        }
        // The index also advances after a JSONException. A retry started from a callback reads the
        // following entry once this call has returned.
        domainIndex++;
    }

    private String getJsonArr() {
        return XCommUtil.getJson("domain.json", MainController.getInstance().mGameActivity);
    }


    private void getDomain(String url, OKHttpCallback callBack) {
        OkHttpParams params = new OkHttpParams();
        addParams(params);
        OkHttp.getInstance(MainController.getInstance().mGameActivity).get(url, params, callBack);
    }

    private void addParams(OkHttpParams params){
            params.put("sdk_ver", MainSDK.getSdkBaseConfig().get("SDK_VERSION"));
            params.put("platform", "3");
            params.put("game_id", MasterAPI.getInstance().getGameParams().getGameId());
            params.put("channel", MasterAPI.getInstance().getGameParams().getReferer());
            // Device fields are sent only after the user has agreed. The preference defaults to
            // false, so until then only the game fields and package name are sent.
            boolean isAgree = XPreferenceUtil.getPreference(MainController.getInstance().mGameActivity, Constant.IS_AGREE_LOGIN_SCHEME, false);
            if (isAgree) {
                params.put("device_imei", XDeviceManager.getInstance().getImei(MainController.getInstance().mGameActivity));
                params.put("device_model", XDevicesUtil.getPhoneModel());
                params.put("device_os", "Android " + XDevicesUtil.getSysVersion());
                params.put("device_isp", String.valueOf(XDevicesUtil.getCarrierType(MainController.getInstance().mGameActivity)));
                params.put("device_cpuinfo", XDevicesUtil.getCpuName());
                params.put("device_network", XDevicesUtil.buildNetworkState(MainController.getInstance().mGameActivity));
            }
            params.put("app_pack", MainController.getInstance().mGameActivity.getPackageName());
    }

    public void reset(){
        // Call before starting a fresh lookup so it begins at the first entry.
        domainIndex =0;
    }

    public interface CallBack {
        void availableBaseUrl(String url);
        void onFail(String message);
    }


    /**
     * 解密
     *
     * @param value     待解密字符串
     * @param secretKey 解密密钥
     */
    public static String Decrypt(String value, final String secretKey) {
        // Returns null for a null key and for any failure below, so callers must handle null. The
        // key's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or 32 bytes
        // long, or init throws and the outer catch returns null.
        if (secretKey == null) {
            return null;
        }
        String rValue = "";
        try {
            byte[] raw = secretKey.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // The input must be Base64 text; a null value throws here and is handled by the outer
            // catch.
            byte[] encrypted = Base64.decodeBase64(value.getBytes());
            try {
                // ECB with PKCS5 padding needs no IV; a wrong key or corrupted input typically
                // fails the padding check here.
                byte[] original = cipher.doFinal(encrypted);
                rValue = new String(original, "utf-8");
                LogUtil.d("dec  url == " + rValue);
                return rValue;
            } catch (Exception e) {
                Log.e("spsdk", "解析aes字符串异常，请检查清单文件配置" + e.toString());
                return null;
            }
        } catch (Exception e) {
            Log.e("spsdk", "解析aes字符串异常" + e.toString());
            return null;
        }
    }
}
