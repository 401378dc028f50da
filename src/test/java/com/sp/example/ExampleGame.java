/*
 * Minimal host Activity that initializes the SDK and forwards lifecycle events, with login and pay
 * callbacks that print their results; ExampleRun drives it and hands these callback fields to the
 * SDK.
 */
package com.sp.example;

import android.app.Activity;
import android.os.Bundle;

import com.sp.sdk.core.MainController;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;

/**
 * 示例游戏:像游戏那样接入SDK,并打印每个回调的结果
 */
public class ExampleGame extends Activity {
    final LoginCallback login = new LoginCallback() {
        @Override
        public void onResult(LoginResult r) {
            System.out.println("login: " + r.getStatus() + " " + r.getMsg() + " user=" + r.getUsername() + " session=" + r.getSessionId());
        }
    };
    final PayCallback pay = new PayCallback() {
        @Override
        public void onResult(PayOrder o) {
            System.out.println("pay: " + o.getStatus());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before MainController's onCreate, which receives orientation 0 and prints the
        // init status and message.
        MainSDK.init(this);
        MainController.getInstance().onCreate(this, savedInstanceState, 0, new InitCallback() {
            @Override
            public void onResult(int status, String msg) {
                System.out.println("init: " + status + " " + msg);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainController.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainController.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy(), while onPause and onResume call super first.
        MainController.getInstance().onDestroy(this);
        super.onDestroy();
    }
}
