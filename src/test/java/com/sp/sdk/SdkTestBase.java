package com.sp.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MainController;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.entity.ConfigInfo;
import com.sp.stub.ChannelAPI;
import com.sp.stub.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试公共部分:服务端替身、游戏Activity,以及"网页"一方的动作
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity game;
    protected final MainController sdk = MainController.getInstance();
    protected final StringBuilder results = new StringBuilder();

    @Before
    public void startGame() throws Exception {
        GameServer.start();
        GameServer.config = new JSONObject();
        ChannelAPI.loginStatus = 1;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MainSDK.init(game);
    }

    /** 初始化并等到服务端的SDK配置已读取 */
    protected void init() throws Exception {
        final ConfigInfo config = MasterAPI.getInstance().getConfigInfo();
        sdk.onCreate(game, null, 0, new InitCallback() {
            @Override
            public void onResult(int status, String msg) {
                results.append("init ").append(status).append(';');
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MasterAPI.getInstance().getConfigInfo() != config;
            }
        });
    }

    protected void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.toString(), condition.call());
    }

    protected static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** 打开游戏最近启动的SDK网页 */
    protected SPWebviewActivity openedPage() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(SPWebviewActivity.class, intent).setup().get();
    }

    /** 像浏览器那样执行页面脚本:带上表单值请求页面地址,再把结果交给JS接口 */
    protected void submit(SPWebviewActivity page, String action, String form) throws Exception {
        String answer = fetch(page.getIntent().getStringExtra("URL") + form);
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((SPWebviewActivity.JsInterface) shadowOf(webView).getJavascriptInterface("Native")).postMessage(action, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
