/*
 * Singleton that holds the SDK's own state: game params, server config, login system, current user
 * and pending page callbacks. init finds a usable base URL and then fetches the SDK config. Login,
 * payment and certification open SPWebviewActivity through openPage, and their results come back
 * through mPageReceiver. That receiver must be registered with registerReceiver beforehand and is
 * unregistered in onDestroy. Server reports go through MainModel.get, which adds game_id and
 * session_id, and their callbacks run on the main thread.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.callback.CertificationCallback;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.BoxUser;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigInfo;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.GameParams;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.InitSdkUrl;
import com.sp.sdk.logic.MainModel;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.LogUtil;
import com.sp.sdk.utils.SensorManagerHelper;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.view.FloatManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SP自有功能:域名与配置、网页登录支付、用户页面和服务端上报
 */
public class MasterAPI {
    private static final MasterAPI instance = new MasterAPI();
    /**
     * Set by init. openPage, dialogs, toasts and preferences all use it, so these calls need init
     * to have run first.
     */
    public Activity mActivity;
    public MainModel mMainModel = new MainModel();
    public BoxUser mBoxUser;
    private GameParams mGameParams;
    /**
     * Starts as empty JSON, so the getters return defaults (0, "" or false) until the server
     * config arrives.
     */
    private ConfigInfo mConfigInfo = new ConfigInfo(new JSONObject());
    private GameData mGameData;
    private CPParams mCpParams;
    private String mUserName;
    private int mLoginSys = 1;//0--渠道登录 1--SP登录
    private boolean isHadVoucher;
    /**
     * Holds the pending login callback, which the receiver clears on delivery.
     */
    private SPCallback<LoginResult> mLoginCallback;
    private CertificationCallback mCertificationCallback;

    /**
     * 网页通过JS接口回传的结果
     */
    private final BroadcastReceiver mPageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JSONObject json;
            try {
                // Missing or malformed data becomes an empty object, so status reads as 0 and a
                // login reports onFailure(0).
                json = new JSONObject(intent.getStringExtra("data"));
            } catch (Exception e) {
                json = new JSONObject();
            }
            int status = json.optInt("status");
            if (Constant.LOGIN_PAGE_RECEIVER.equals(intent.getAction())) {
                // The callback is taken and cleared before any branch, so each login callback
                // fires at most once.
                SPCallback<LoginResult> callback = mLoginCallback;
                mLoginCallback = null;
                if (callback == null) {
                    return;
                }
                // Only status 1 counts as success. For example, 202 from a page closed without a
                // result goes to onFailure(202).
                if (status != 1) {
                    callback.onFailure(status);
                    return;
                }
                LoginResult result = new LoginResult();
                result.setUsername(json.optString("username"));
                result.setSessionId(json.optString("session_id"));
                result.setToken(json.optString("token"));
                result.setTimestamp(json.optString("timestamp"));
                result.setRealAuth(json.optInt("real_auth") == 1);
                // Stored globally, so later MainModel.get calls include session_id.
                Constant.sessionId = result.getSessionId();
                // Keeps any saved password for this username; a username not seen before is saved
                // with an empty password. The game id goes through Integer.parseInt, so a
                // non-numeric id throws here.
                Account account = CommonUtil.getLoginAccount(result.getUsername());
                CommonUtil.saveLoginAccount(mActivity, result.getUsername(), account == null ? "" : account.getPassword(),
                        Integer.parseInt(mGameParams.getGameId()));
                callback.onSuccess(1, result);
            } else if (mCertificationCallback != null) {
                mCertificationCallback.onResult(status, json.optString("msg"));
                mCertificationCallback = null;
            }
        }
    };

    public static MasterAPI getInstance() {
        return instance;
    }

    /**
     * Reads the game id and channel from MainSDK's configs, so MainSDK.init must have loaded both
     * files first.
     */
    public void init(Activity activity, int orientation, boolean isInit) {
        mActivity = activity;
        mGameParams = new GameParams((String) MainSDK.getGameConfig().get(Constant.META_GAME_ID),
                (String) MainSDK.getSdkBaseConfig().get(Constant.META_CHANNELS));
        // This is asynchronous: BASE_URL changes only when availableBaseUrl runs. Calls that use
        // BASE_URL before then use whatever value Constant already held.
        InitSdkUrl.getInstance().getAvailableBaseUrl(new InitSdkUrl.CallBack() {
            @Override
            public void availableBaseUrl(String url) {
                Constant.BASE_URL = url;
                Constant.updataUrl();
                mMainModel.get(Constant.BASE_URL + Constant.SDK_CONFIG, new MainModel.JsonCallback() {
                    @Override
                    public void onResult(JSONObject json) {
                        mConfigInfo = new ConfigInfo(json);
                        // The server's login_sys replaces the current value only when the field is
                        // present.
                        mLoginSys = json.optInt("login_sys", mLoginSys);
                        // A missing field saves 0.
                        XPreferenceUtil.savePreference(mActivity, "animation_switch", json.optInt("animation_switch"));
                    }
                });
            }

            @Override
            public void onFail(String message) {
                ToastUtils.toastShort(mActivity, message);
            }
        });
    }

    /**
     * Must run before login or showCertification, or their page results are not received.
     */
    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Constant.LOGIN_PAGE_RECEIVER);
        filter.addAction(Constant.USER_PAGE_RECEIVER);
        context.registerReceiver(mPageReceiver, filter);
    }

    /**
     * 在SPWebviewActivity中打开网页,页面通过 Constant.NATIVE_INTERFACE 回传结果
     *
     * @param keyValues 参数名与参数值交替排列
     */
    public void openPage(String url, String... keyValues) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // keyValues must have an even length. For ("a","1","b") the loop reads index 3 and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            builder.appendQueryParameter(keyValues[i], keyValues[i + 1]);
        }
        Intent intent = new Intent(mActivity, SPWebviewActivity.class);
        intent.putExtra("URL", builder.build().toString());
        intent.putExtra("JAVASCRIPT_INTERFACE", Constant.NATIVE_INTERFACE);
        mActivity.startActivity(intent);
    }

    public void login(Activity activity, SPCallback<LoginResult> callback) {
        // Replaces any callback still pending, so an earlier login that never got a result is not
        // notified. mCpParams must have been set through setCpParams first.
        mLoginCallback = callback;
        openPage(Constant.LOGIN_H5, "game_id", mGameParams.getGameId(), "cp_name", mCpParams.getCpName());
    }

    public void logout() {
        // Clearing mUserName also stops onResume from recreating the float view.
        mUserName = null;
        mBoxUser = null;
        Constant.sessionId = null;
        FloatManager.getInstance(mActivity).removeView();
    }

    public void thirdPay(String orderId, String extInfo, String productId) {
        // When setGameData was never called, server_id and role_id are sent as empty strings.
        openPage(Constant.BASE_URL + Constant.PAY_SUBMIT, "order_id", orderId, "product_id", productId, "ext", extInfo,
                "session_id", Constant.sessionId, "game_id", mGameParams.getGameId(),
                "server_id", mGameData == null ? "" : mGameData.getServerid(), "role_id", mGameData == null ? "" : mGameData.getRoleid());
    }

    public void updataApk() {
        // Opens an empty URI if the server config has not arrived, because getDownloadUrl then
        // returns "".
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mConfigInfo.getDownloadUrl())));
    }

    public void startScrollText() {
        // Unlike the other requests, this address is not prefixed with BASE_URL.
        mMainModel.get(Constant.SCROLL_TEXT_URL, new MainModel.JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                if (!TextUtils.isEmpty(json.optString("msg"))) {
                    ToastUtils.clientToastLong(mActivity, json.optString("msg"));
                }
            }
        });
    }

    /**
     * 推送订单交给 com.sp.msg 消息接收者显示
     */
    public void getPushOrder() {
        mMainModel.get(Constant.BASE_URL + Constant.GET_PUSH_ORDERS, new MainModel.JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                JSONArray orders = json.optJSONArray("orders");
                // The null check in the loop condition handles a missing "orders" array, and each
                // order's msg is broadcast separately.
                for (int i = 0; orders != null && i < orders.length(); i++) {
                    mActivity.sendBroadcast(new Intent(Constant.MSG_RECEIVER).putExtra("msg", orders.optJSONObject(i).optString("msg")));
                }
            }
        });
    }

    public void getIsHadVoucher() {
        mMainModel.get(Constant.BASE_URL + Constant.IS_HAD_VOUCHER, new MainModel.JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                // Only an explicit 1 sets the flag; a failed request leaves the previous value.
                isHadVoucher = json.optInt("had") == 1;
            }
        });
    }

    public boolean isHadVoucher() {
        return isHadVoucher;
    }

    public void setGameData(GameData data) {
        mGameData = data;
        String[] paths = {Constant.ENTER_GAME, Constant.ENTER_ROLE, Constant.ENTER_LEVEL};
        // The data is stored even when dataType is out of range. Type 1 reports ENTER_GAME, 2
        // reports ENTER_ROLE and 3 reports ENTER_LEVEL; 0 or 4 are stored but not reported.
        if (data.getDataType() < 1 || data.getDataType() > paths.length) {
            return;
        }
        mMainModel.get(Constant.BASE_URL + paths[data.getDataType() - 1], new MainModel.JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                LogUtil.i(Constant.TAG, "上报游戏数据: " + json.optString("msg"));
            }
        }, "server_id", data.getServerid(), "role_id", data.getRoleid(), "role_name", data.getRolename(),
                "role_level", data.getRolelevel(), "game_name", data.getGameName());
    }

    public GameData getGameData() {
        return mGameData;
    }

    public void validUser(String userId, int serviceId) {
        mMainModel.get(Constant.BASE_URL + Constant.VALID_USER, new MainModel.JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                ToastUtils.toastShort(mActivity, json.optString("msg"));
            }
        }, "user_id", userId, "service_id", serviceId);
    }

    public void showCertification(CertificationCallback callback) {
        // The result arrives in mPageReceiver under USER_PAGE_RECEIVER. Closing the page without
        // posting sends 202 under the login action, which this callback does not receive.
        mCertificationCallback = callback;
        openPage(Constant.BASE_URL + Constant.REAL_NAME_AUTHENTICATION, "session_id", Constant.sessionId);
    }

    public void getCertificationInfo(final CertificationInfoCallback callback) {
        mMainModel.get(Constant.BASE_URL + Constant.ANTI_ADDICTION, new MainModel.JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                // Missing fields read as 0 or "". A failed request never calls the callback,
                // because the default onFailure only logs.
                callback.onResult(json.optInt("status"), json.optInt("age"), json.optString("msg"));
            }
        });
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // The scan result is read from the SCAN_RESULT extra; this branch expects data to be
        // non-null.
        if (requestCode == FloatManager.REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            mMainModel.get(Constant.BASE_URL + Constant.VERIFY_QRCODE, new MainModel.JsonCallback() {
                @Override
                public void onResult(JSONObject json) {
                    ToastUtils.toastShort(mActivity, json.optString("msg"));
                }
            }, "code", data.getStringExtra("SCAN_RESULT"));
        }
    }

    public void exit(final ExitListener listener) {
        // The listener gets 1 for exit and 0 for cancel. Dismissing the dialog by back or an
        // outside tap calls neither.
        new AlertDialog.Builder(mActivity).setMessage("确定要退出游戏吗?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(1, "退出游戏");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(0, "取消退出");
                    }
                }).show();
    }

    public void onStart(Activity context) {
    }

    public void onResume(Activity context) {
        // The float view is shown only once a user name is set, and the window manager is updated
        // before the view is created.
        if (!TextUtils.isEmpty(mUserName)) {
            FloatManager.getInstance(context).updateWindowManager(context);
            FloatManager.getInstance(context).createView();
        }
    }

    public void onPause(Activity context) {
        // Removed on every pause and recreated in onResume.
        FloatManager.getInstance(context).removeView();
    }

    public void onStop(Activity context) {
    }

    public void onRestart(Activity context) {
    }

    public void onDestroy(Activity context) {
        // Must be the context passed to registerReceiver. Android throws IllegalArgumentException
        // when unregistering a receiver that was never registered there.
        context.unregisterReceiver(mPageReceiver);
        SensorManagerHelper.release();
        FloatManager.getInstance(context).removeView();
    }

    public GameParams getGameParams() {
        return mGameParams;
    }

    public ConfigInfo getConfigInfo() {
        return mConfigInfo;
    }

    public void setCpParams(CPParams cpParams) {
        mCpParams = cpParams;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * Toggles between 0 and 1. Any other value, such as 2 from the server, becomes 0.
     */
    public void updateLoginSys() {
        mLoginSys = mLoginSys == 0 ? 1 : 0;
    }

    public int getLoginSys() {
        return mLoginSys;
    }
}
