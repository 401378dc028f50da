/*
 * Implements IChannelAPI with no real channel behind it: initialization succeeds at once and every
 * other feature either does nothing or answers "not available". Callbacks run synchronously on the
 * calling thread before the method returns, with status 404 and the NONE text; methods that take
 * no callback only log, and the lifecycle hooks are empty. No state is kept between calls, and a
 * null callback fails with a NullPointerException.
 */
package com.sp.sdk.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * SP自有渠道(SDK_CHANNEL=0):初始化直接成功,渠道功能一律答复没有
 */
public class SPChannelAPI implements IChannelAPI {
    /**
     * Message text put into every 404 reply and every log line below.
     */
    protected static final String NONE = "SP渠道无此功能";

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState, ConfigParams configParams, InitCallback callback) {
        // Succeeds immediately without reading configParams, so initialization never waits on this
        // channel.
        callback.onResult(1, "初始化成功");
    }

    @Override
    public void login(LoginCallback callBack) {
        // Only status and message are set; username and session id keep whatever LoginResult
        // defaults to, so callers must check the status before reading them.
        LoginResult result = new LoginResult();
        result.setStatus(404);
        result.setMsg(NONE);
        callBack.onResult(result);
    }

    @Override
    public void logout() {
    }

    @Override
    public void setLogoutListener(LogoutCallback cb) {
    }

    @Override
    public void pay(String orderId, String productId, String productDesc, String extInfo, PayCallback callBack) {
        // All order arguments are ignored; the PayOrder carries only the 404 status and message.
        PayOrder order = new PayOrder();
        order.setStatus(404);
        order.setMsg(NONE);
        callBack.onResult(order);
    }

    @Override
    public void setGameData(GameData data) {
    }

    @Override
    public void getRewardVideo(RewardVideoCallback callback) {
        callback.onResult(404, NONE);
    }

    @Override
    public void getBanner(int scrollingTime) {
        // The banner and other ad calls have no callback, so this log line under Constant.TAG is
        // the only trace of the unsupported request.
        LogUtil.i(Constant.TAG, "getBanner: " + NONE);
    }

    @Override
    public void getUnifiedAD() {
        LogUtil.i(Constant.TAG, "getUnifiedAD: " + NONE);
    }

    @Override
    public void getFullScreenVideo() {
        LogUtil.i(Constant.TAG, "getFullScreenVideo: " + NONE);
    }

    @Override
    public void getDrawFeed() {
        LogUtil.i(Constant.TAG, "getDrawFeed: " + NONE);
    }

    @Override
    public void getCertificationInfo(CertificationInfoCallback callback) {
        callback.onResult(404, 0, NONE);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onStart(Activity context) {
    }

    @Override
    public void onResume(Activity context) {
    }

    @Override
    public void onPause(Activity context) {
    }

    @Override
    public void onStop(Activity context) {
    }

    @Override
    public void onRestart(Activity context) {
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
    }

    @Override
    public void onBackPressed(Activity context) {
    }

    @Override
    public void onDestroy(Activity context) {
    }

    @Override
    public void extendMethod(Activity context, String methodName, JSONObject methodParams, ExtendCallback callBack) {
        callBack.onResult(404, NONE);
    }

    @Override
    public void exit(ExitListener exitListener) {
        // The game's ExitListener decides what to do with 404; this class shows no exit dialog of
        // its own.
        exitListener.onExit(404, NONE);
    }
}
