/*
 * Calls the game makes into the SDK: the same login, pay, ad, certification, extension, exit and
 * lifecycle calls as IChannelAPI, plus SDK-side features the channel contract lacks, such as the
 * personal, package and service centers, the surrounding mall, user validation and the
 * certification dialog. Where IChannelAPI takes a ConfigParams and bare GameData, this interface
 * takes a screen orientation int at creation and a dataType next to GameData. Lifecycle methods
 * mirror the Activity callbacks of the same names and receive the Activity.
 */
package com.sp.sdk.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.sdk.core.callback.CertificationCallback;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.core.callback.SPCommonCallback;
import com.sp.sdk.entity.GameData;

import org.json.JSONObject;

/**
 * 游戏调用SDK的接口
 */
public interface IGameController {
    /**
     * ExampleGame passes 0 for orientation; the InitCallback receives an int status and a message.
     */
    void onCreate(Activity context, Bundle savedInstanceState, int orientation, InitCallback initCallback);
    void login(LoginCallback callBack);
    void logout();
    void setLogoutListener(LogoutCallback cb);
    void pay(String orderId, String productId, String productDesc, String extInfo, PayCallback callBack);
    /**
     * ExampleRun passes dataType 1 right after logging in, with server id, role id, role name and
     * level set.
     */
    void setGameData(GameData data, int dataType);
    void getRewardVideo(RewardVideoCallback callback);
    void getBanner(int scrollingTime);
    void getUnifiedAD();
    void getFullScreenVideo();
    void getDrawFeed();
    void getPersonalCenter();
    void getPackageCenter();
    void getServiceCenter();
    void startSurroundingMalls(Activity context, SPCommonCallback callBack);
    void validUser(String userId, int serviceId);
    void showCertification(CertificationCallback callback);
    void getCertificationInfo(CertificationInfoCallback callback);
    void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults);
    void onStart(Activity context);
    void onResume(Activity context);
    void onPause(Activity context);
    void onStop(Activity context);
    void onRestart(Activity context);
    void onNewIntent(Activity context, Intent intent);
    void onBackPressed(Activity context);
    void onDestroy(Activity context);
    void extendMethod(Activity context, String methodName, JSONObject methodParams, ExtendCallback callBack);
    void exit(ExitListener exitListener);
}
