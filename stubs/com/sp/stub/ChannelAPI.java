package com.sp.stub;

import android.app.Activity;
import android.util.Log;

import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.master.SPChannelAPI;

import org.json.JSONObject;

import java.util.UUID;

/**
 * 替身(stand-in): 渠道SDK(SDK_CHANNEL=1)的登录、支付、广告和退出服务。
 * 登录答复一个已登录的渠道用户(状态由 loginStatus 决定,仅测试会改);支付一律答复未支付。
 */
public class ChannelAPI extends SPChannelAPI {
    public static int loginStatus = 1;

    @Override
    public void login(LoginCallback callBack) {
        LoginResult result = new LoginResult();
        result.setStatus(loginStatus);
        result.setUsername("channel_user");
        result.setSessionId(UUID.randomUUID().toString());
        result.setToken(UUID.randomUUID().toString());
        result.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        result.setMsg("渠道登录");
        callBack.onResult(result);
    }

    @Override
    public void pay(String orderId, String productId, String productDesc, String extInfo, PayCallback callBack) {
        PayOrder order = new PayOrder();
        order.setOrderid(orderId);
        order.setProductid(productId);
        order.setProductdesc(productDesc);
        order.setExtendInfo(extInfo);
        order.setStatus(0);
        order.setMsg("未支付");
        callBack.onResult(order);
    }

    @Override
    public void getRewardVideo(RewardVideoCallback callback) {
        callback.onResult(1, "激励视频已播放");
    }

    @Override
    public void getBanner(int scrollingTime) {
        Log.i("ChannelAPI", "横幅广告已展示(替身), 轮播 " + scrollingTime + " 秒");
    }

    @Override
    public void getUnifiedAD() {
        Log.i("ChannelAPI", "信息流广告已展示(替身)");
    }

    @Override
    public void getFullScreenVideo() {
        Log.i("ChannelAPI", "全屏视频广告已展示(替身)");
    }

    @Override
    public void getDrawFeed() {
        Log.i("ChannelAPI", "竖版视频广告已展示(替身)");
    }

    @Override
    public void extendMethod(Activity context, String methodName, JSONObject methodParams, ExtendCallback callBack) {
        callBack.onResult(1, methodName + " " + methodParams);
    }

    @Override
    public void getCertificationInfo(CertificationInfoCallback callback) {
        callback.onResult(0, 0, "渠道用户未实名");
    }

    @Override
    public void exit(ExitListener exitListener) {
        exitListener.onExit(1, "渠道退出");
    }
}
