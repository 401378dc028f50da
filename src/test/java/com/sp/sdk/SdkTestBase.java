/*
 * Shared Robolectric setup for the SDK tests, playing both the game and the web pages around the
 * SDK. Before each test it starts the local GameServer if it isn't running, clears its config and
 * resets the channel stub's login status. It then grants storage permissions and builds a fresh
 * game activity for MainSDK. Recorder turns each SDK callback into text in results, and init() and
 * await() wait for background work by pumping the main looper. fetch(), openedPage(), submit() and
 * postMessage() act as a page would: they load the page URL with form values and hand the server's
 * answer to the page's JavaScript interface.
 */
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
import com.sp.sdk.entity.ConfigInfo;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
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
    /**
     * Static state such as Constant.sessionId and the GameServer maps is not reset here and
     * carries over between tests.
     */
    protected final MainController sdk = MainController.getInstance();
    /**
     * JUnit builds a new test instance for each test, so each test starts with an empty buffer.
     */
    protected final StringBuilder results = new StringBuilder();

    @Before
    public void startGame() throws Exception {
        // start() creates the server only once. config is replaced so server settings from an
        // earlier test don't leak, while accounts and orders stay.
        GameServer.start();
        GameServer.config = new JSONObject();
        // Some tests change this to 8, so it is set back to 1 for every test.
        ChannelAPI.loginStatus = 1;
        // Granted by default; the storage-denial test revokes one of them afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before any test body, since onCreate needs the configs loaded here; RulesTest
        // clears them to show the failure.
        MainSDK.init(game);
    }

    /** 把回调结果按 "名称 值...;" 记入 results */
    protected class Recorder implements InitCallback, LoginCallback, PayCallback, ExitListener, LogoutCallback,
            CertificationCallback, CertificationInfoCallback, SPCommonCallback, RewardVideoCallback, ExtendCallback {
        private final String name;

        protected Recorder(String name) {
            this.name = name;
        }

        /**
         * Appends "name v1 v2;" with a space before each value. A null becomes the text "null", so
         * a PayOrder without fields gives "pay 404 null null;".
         */
        private void add(Object... values) {
            results.append(name);
            for (Object value : values) {
                results.append(' ').append(value);
            }
            results.append(';');
        }

        public void onResult(int status, String msg) {
            add(status, msg);
        }

        public void onResult(LoginResult r) {
            add(r.getStatus(), r.getMsg());
        }

        public void onResult(PayOrder o) {
            add(o.getStatus(), o.getOrderid(), o.getExtendInfo());
        }

        public void onExit(int what, String message) {
            add(what, message);
        }

        public void onResult() {
            add();
        }

        public void onResult(int status, int age, String msg) {
            add(status, age, msg);
        }

        /**
         * The message is dropped and only "ok" is recorded.
         */
        public void onSuccess(String msg) {
            add("ok");
        }

        /**
         * Only the error message is recorded, as in "malls 请先登录;".
         */
        public void onError(String msg) {
            add(msg);
        }
    }

    /** 初始化并等到服务端的SDK配置已读取 */
    protected void init() throws Exception {
        // The current config object is captured before onCreate. The wait ends only when a
        // different ConfigInfo object is returned, so a config changed in place would not end it.
        final ConfigInfo config = MasterAPI.getInstance().getConfigInfo();
        sdk.onCreate(game, null, 0, new Recorder("init"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MasterAPI.getInstance().getConfigInfo() != config;
            }
        });
    }

    protected void await(Callable<Boolean> condition) throws Exception {
        // Checks the condition, then idles the main looper and sleeps 20 ms. This repeats for at
        // most 250 rounds, about 5 s of sleep.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle and check; on failure the message is the whole results buffer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.toString(), condition.call());
    }

    protected static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // The \A delimiter matches only at the start of input, so next() returns the whole body;
        // an empty body makes it throw.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** 打开游戏最近启动的SDK网页 */
    protected SPWebviewActivity openedPage() {
        // Takes the next started intent off the queue and runs setup(), so the page's WebView and
        // JS interface exist.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(SPWebviewActivity.class, intent).setup().get();
    }

    /** 像浏览器那样执行页面脚本:带上表单值请求页面地址,再把结果交给JS接口 */
    protected void submit(SPWebviewActivity page, String action, String form) throws Exception {
        // The page URL already has a query, so form starts with "&", for example
        // "&username=player1&password=pw" appended to the login page URL.
        postMessage(page, action, fetch(page.getIntent().getStringExtra("URL") + form));
    }

    protected void postMessage(SPWebviewActivity page, String action, String answer) {
        // Assumes the WebView is the first child of the content view and that the page registered
        // its interface as "Native".
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((SPWebviewActivity.JsInterface) shadowOf(webView).getJavascriptInterface("Native")).postMessage(action, answer);
        // Idling lets main-thread work started by the message run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
