/*
 * Robolectric tests that drive the shared MainController through its SP and channel flows against
 * the local GameServer, and check what the SDK hands back. Each test starts from SdkTestBase's
 * setup and calls init() or spLogin(). It then acts as the game would and asserts on the text the
 * Recorders append to results, on activities started from the game, on toasts and dialogs, and on
 * the float ball window. Expected strings are cumulative, so an extra init() or callback partway
 * through a test shows up as an extra entry. The server keeps accounts, sessions and queued orders
 * in static maps for the whole run.
 */
package com.sp.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.activity.SplashActivity;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.view.FloatManager;
import com.sp.stub.ChannelAPI;
import com.sp.stub.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainControllerTest extends SdkTestBase {
    /**
     * One-entry result arrays passed with a one-permission array, so index 0 answers the camera or
     * storage request.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    /**
     * Both Recorders write into this test's results buffer, and their names prefix each entry; a
     * successful login becomes "login 1 登录成功;".
     */
    private final Recorder login = new Recorder("login");
    private final Recorder pay = new Recorder("pay");

    /**
     * SDK_CHANNEL, the stub ChannelAPI and login_sys must be set before init(), because init()
     * waits until the SDK has read the server config. Each call adds another "init 1 初始化成功;"
     * entry, which is why expected strings after a mode switch contain one.
     */
    private void channelMode() throws Exception {
        MainSDK.getGameConfig().put("SDK_CHANNEL", "1");
        sdk.setChannelAPI(new ChannelAPI());
        GameServer.config.put("login_sys", 0);
        init();
    }

    /**
     * login() starts the page activity, openedPage() consumes its intent, and submit() sends the
     * form to the server's /login. The server keeps the first password given for a name, so
     * player1 must log in with "pw" in every test of the run; any other password gets status 0.
     */
    private void spLogin() throws Exception {
        init();
        sdk.login(login);
        submit(openedPage(), Constant.LOGIN_PAGE_RECEIVER, "&username=player1&password=pw");
        awaitResults("login 1 登录成功;");
    }

    /**
     * Matches with contains rather than equals, so earlier entries such as the init one don't
     * matter.
     */
    private void awaitResults(final String expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.toString().contains(expected);
            }
        });
    }

    /**
     * Only the latest toast is compared, so a later toast appearing before the check hides an
     * earlier match.
     */
    private void awaitToast(final String expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Only the tail is checked, and the whole buffer is printed on failure. The tail may span
     * several entries.
     */
    private void assertEnds(String expected) {
        assertTrue(results.toString(), results.toString().endsWith(expected));
    }

    private TextView floatBall() {
        // Idling first runs pending window additions or removals, so the search sees the current
        // windows.
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // The ball is recognised as a TextView showing "SP" whose context is this game
            // activity.
            if (view.getContext() == game && view instanceof TextView && "SP".equals(((TextView) view).getText().toString())) {
                return (TextView) view;
            }
        }
        return null;
    }

    private String nextUrl() {
        // getNextStartedActivity takes the intent off the queue, so each call reads a different
        // started activity. With none started it returns null, and reading the extra throws.
        return shadowOf(game).getNextStartedActivity().getStringExtra("URL");
    }

    @Test
    public void initReadsConfigsFindsBaseUrlAndReportsDevice() throws Exception {
        // With SDK_SPLASH set to "1", init is expected to start SplashActivity first.
        MainSDK.getSdkBaseConfig().put("SDK_SPLASH", "1");
        init();
        assertEquals("init 1 初始化成功;", results.toString());
        // The base URL comes from the domain lookup against the local server, with a trailing
        // slash added.
        assertEquals("http://127.0.0.1:18080/", Constant.BASE_URL);
        assertEquals(SplashActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Moves the looper clock on two seconds so delayed work runs. The device report then
        // arrives in the background, hence the polling of the server's request log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameServer.requests.toString().contains("/sdk/device_active");
            }
        });
    }

    @Test
    public void selfCheckReportsCalledMethods() throws Exception {
        init();
        // The self-check is logged after a delay, so the clock is moved on before the logs under
        // Constant.TAG are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String logs = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Constant.TAG)) {
            logs += item.msg;
        }
        // Expects onCreate marked as called and login as not called, since only init() has run.
        assertTrue(logs.contains("onCreate=已调用 login=未调用"));
    }

    @Test
    public void spLoginSavesAccountAndShowsFloat() throws Exception {
        spLogin();
        // The account saved for player1 keeps an empty password even though "pw" was submitted.
        assertEquals("", CommonUtil.getLoginAccount("player1").getPassword());
        assertTrue(floatBall() != null);
        // A second login opens the page again. Creating and destroying that page without a submit
        // is expected to answer 404 with the user-cancelled text.
        sdk.login(login);
        Robolectric.buildActivity(SPWebviewActivity.class, shadowOf(game).getNextStartedActivity()).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        awaitResults("login 404 用户取消登陆;");
    }

    @Test
    public void notInitialisedAnswers404() throws Exception {
        // Sets the private isInit flag to false through reflection to reach the not-initialised
        // branch.
        Field isInit = sdk.getClass().getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(sdk, false);
        sdk.login(login);
        sdk.pay("o1", "p1", "desc", "ext", pay);
        // Pay answers a PayOrder with no order id or extension set, and Recorder writes those
        // nulls as "null".
        assertEquals("login 404 SDK未能正常初始化,请重启游戏;pay 404 null null;", results.toString());
    }

    @Test
    public void updateSwitchOpensDownload() throws Exception {
        // With update_switch 1 and a download_url, login is expected to open that URL and answer
        // 404 after the init entry.
        GameServer.config.put("update_switch", 1).put("download_url", "http://127.0.0.1:18080/game.apk");
        init();
        sdk.login(login);
        assertEquals("http://127.0.0.1:18080/game.apk", shadowOf(game).getNextStartedActivity().getDataString());
        assertEquals("init 1 初始化成功;login 404 游戏版本过低需要更新才能游玩;", results.toString());
    }

    @Test
    public void channelLoginSavesAccountAndStatus8SwitchesToSpLogin() throws Exception {
        // In channel mode the stub answers login at once as channel_user, with loginStatus as its
        // status.
        channelMode();
        sdk.login(login);
        awaitResults("login 1 渠道登录;");
        // Kept to show that the later switch leaves the channel account's stored password
        // unchanged.
        String password = CommonUtil.getLoginAccount("channel_user").getPassword();
        CommonUtil.saveLoginAccount(game, "sp_user", "", 1001);
        // Status 8 from the channel is expected to switch the SDK to SP login (login system 1) and
        // give the empty-password SP account a password.
        ChannelAPI.loginStatus = 8;
        sdk.login(login);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MasterAPI.getInstance().getLoginSys());
        assertEquals(password, CommonUtil.getLoginAccount("channel_user").getPassword());
        assertFalse(CommonUtil.getLoginAccount("sp_user").getPassword().isEmpty());
        // Reset before the page's message, so the channel login that the message starts answers 1
        // and ends results with "login 1 渠道登录;".
        ChannelAPI.loginStatus = 1;
        // openedPage() takes the SP login page started by the switch. A status 8 answer from that
        // page is expected to switch back to channel login (login system 0).
        postMessage(openedPage(), Constant.LOGIN_PAGE_RECEIVER, "{\"status\":8}");
        assertEquals(0, MasterAPI.getInstance().getLoginSys());
        assertEnds("login 1 渠道登录;");
    }

    @Test
    public void logoutCallsListenerAndClearsSession() throws Exception {
        spLogin();
        // onResult() with no arguments records just "logout;".
        sdk.setLogoutListener(new Recorder("logout"));
        sdk.logout();
        assertEnds("logout;");
        // Logout is expected to clear the static session id and remove the float ball window.
        assertNull(Constant.sessionId);
        assertNull(floatBall());
    }

    @Test
    public void spPayOpensCashierAndChannelPayAnswersUnpaid() throws Exception {
        spLogin();
        // In SP mode, pay opens the cashier with order id, product id, ext and session in the URL.
        // It also records "pay 7 null null;", the first entry expected below.
        sdk.pay("o1", "p1", "desc", "ext", pay);
        assertTrue(nextUrl().contains(Constant.PAY_SUBMIT + "?order_id=o1&product_id=p1&ext=ext&session_id="));
        // After a re-init in channel mode, the stub answers each pay with status 0 and echoes the
        // order id and ext, giving "pay 0 o2 ext2;".
        channelMode();
        sdk.pay("o2", "p2", "desc", "ext2", pay);
        awaitResults("pay 7 null null;init 1 初始化成功;pay 0 o2 ext2;");
    }

    @Test
    public void gameDataGoesToTheEndpointOfItsType() throws Exception {
        init();
        GameData data = new GameData();
        data.setServerid("s9");
        data.setRolename("hero");
        // Index type - 1 maps types 1, 2 and 3 to the enter-game, create-role and level endpoints.
        final String[] paths = {Constant.ENTER_GAME, Constant.ENTER_ROLE, Constant.ENTER_LEVEL};
        for (int type = 1; type <= 3; type++) {
            final String path = paths[type - 1];
            // Each request must reach its own endpoint with game_id=1001 first and server_id=s9
            // later in the query. Requests accumulate, so each wait only needs the new line to
            // appear.
            sdk.setGameData(data, type);
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return GameServer.requests.toString().matches(".*" + path + "\\?game_id=1001.*&server_id=s9.*");
                }
            });
        }
        // setGameData is expected to fill the game name, here "Demo", into the passed object.
        assertEquals("Demo", data.getGameName());
    }

    @Test
    public void userPagesAndFloatMenu() throws Exception {
        spLogin();
        sdk.getPersonalCenter();
        // The expected user-centre URL joins session_id to USER_CENTER with "&".
        assertTrue(nextUrl().startsWith(Constant.USER_CENTER + "&session_id=" + Constant.sessionId));
        sdk.getPackageCenter();
        // The gift URL is expected to be GAME_GIFT followed directly by 1001, with nothing after
        // it.
        assertEquals(Constant.GAME_GIFT + "1001", nextUrl());
        // Clicking the ball opens its menu, and the back key is expected to close it again.
        floatBall().performClick();
        assertTrue(FloatManager.getInstance(game).getFloatIsShowing());
        sdk.onBackPressed(game);
        assertFalse(FloatManager.getInstance(game).getFloatIsShowing());
    }

    @Test
    public void mallsNeedLogin() throws Exception {
        Recorder callback = new Recorder("malls");
        spLogin();
        // With a session, the malls page opens with webview_ismalls set and with session and game
        // id in the URL. onSuccess records only "malls ok".
        sdk.startSurroundingMalls(game, callback);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("webview_ismalls", false));
        assertTrue(intent.getStringExtra("URL").startsWith("http://127.0.0.1:18080/mall?session_id=" + Constant.sessionId + "&game_id=1001"));
        // Clearing the static session makes the second call end in onError with the please-log-in
        // text.
        Constant.sessionId = null;
        sdk.startSurroundingMalls(game, callback);
        assertEnds("malls ok;malls 请先登录;");
    }

    @Test
    public void scanLoginVerifiesCodeWithServer() throws Exception {
        spLogin();
        // Child 3 of the popup content is taken to be the scan entry, so reordering the menu
        // breaks this test.
        floatBall().performClick();
        ((ViewGroup) FloatManager.getInstance(game).getPopupWindow().getContentView()).getChildAt(3).performClick();
        // Request code 110 is the camera request. Denial shows a toast, and a grant starts the
        // zxing SCAN intent for a result.
        assertEquals(110, shadowOf(game).getLastRequestedPermission().requestCode);
        sdk.onRequestPermissionsResult(game, 110, new String[]{Manifest.permission.CAMERA}, DENIED);
        assertEquals("无法使用扫一扫功能,若要使用扫码功能请在设置中开启相机权限", ShadowToast.getTextOfLatestToast());
        sdk.onRequestPermissionsResult(game, 110, new String[]{Manifest.permission.CAMERA}, GRANTED);
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(game).getNextStartedActivityForResult().intent.getAction());
        // Result code 111 carries the scan. The server answers with the success text because the
        // request's session belongs to player1.
        sdk.onActivityResult(game, 111, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "qr1"));
        awaitToast("扫码登录成功: qr1");
    }

    @Test
    public void validUserShowsServerAnswer() throws Exception {
        spLogin();
        // The server answers "用户有效" only when user_id equals the user of the request's session,
        // here player1.
        sdk.validUser("player1", 3);
        awaitToast("用户有效");
    }

    @Test
    public void certificationPageAndInfo() throws Exception {
        spLogin();
        sdk.showCertification(new Recorder("cert"));
        // Characters 6 to 9 of the id card give the birth year 2000, so the server stores the
        // current year minus 2000 as player1's age.
        submit(openedPage(), Constant.USER_PAGE_RECEIVER, "&real_name=a&id_card=110101200001011234");
        Recorder info = new Recorder("info");
        sdk.getCertificationInfo(info);
        // The expected age is computed the same way, and status 11 holds while that age is at
        // least 18.
        awaitResults("cert 1 认证成功;info 11 " + (Calendar.getInstance().get(Calendar.YEAR) - 2000) + " 已成年;");
        // With anti_addiction_mock set and a re-init, the info is expected to report an adult aged
        // 18 instead of the stored age.
        GameServer.config.put("anti_addiction_mock", 1);
        init();
        sdk.getCertificationInfo(info);
        assertEnds("info 11 18 已成年;");
    }

    @Test
    public void deniedStoragePermissionReinitsUnderTenStarts() throws Exception {
        // Denied after setup granted it, so init waits for the permission result and records
        // nothing yet.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        init();
        assertEquals("", results.toString());
        // A denial answering request 102 lets init finish and report success.
        sdk.onRequestPermissionsResult(game, 102, storage, DENIED);
        assertEquals("init 1 初始化成功;", results.toString());
        // Sets start_times to 10 and the value under "102" to 0 before a second start; a second
        // denial still ends in a success entry.
        game.getSharedPreferences("sp_sdk", 0).edit().putInt("start_times", 10).putInt("102", 0).commit();
        init();
        sdk.onRequestPermissionsResult(game, 102, storage, DENIED);
        assertEquals("init 1 初始化成功;init 1 初始化成功;", results.toString());
    }

    @Test
    public void lifecycleHidesFloatAndReleasesReceivers() throws Exception {
        spLogin();
        // onPause removes the float ball window and onResume adds it back.
        sdk.onPause(game);
        assertNull(floatBall());
        sdk.onResume(game);
        assertTrue(floatBall() != null);
        // Request code 109 is expected to rerun initialisation after the login entry. Taking the
        // substring from the first "login" drops the earlier init entry.
        sdk.onActivityResult(game, 109, Activity.RESULT_OK, null);
        assertEquals("login 1 登录成功;init 1 初始化成功;", results.toString().substring(results.indexOf("login")));
        // onDestroy must leave no receiver registered on the application.
        sdk.onDestroy(game);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void exitAsksInSpAndHandsToChannel() throws Exception {
        Recorder exit = new Recorder("exit");
        init();
        // In SP mode, exit shows a dialog whose negative button records "exit 0 取消退出".
        sdk.exit(exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        channelMode();
        // In channel mode, exit goes to the stub, which answers 1 at once.
        sdk.exit(exit);
        assertEnds("exit 0 取消退出;init 1 初始化成功;exit 1 渠道退出;");
    }

    @Test
    public void adsAndExtendGoToChannel() throws Exception {
        Recorder video = new Recorder("video");
        init();
        // SP mode has no reward video and answers 404. In channel mode the call goes to the stub,
        // which answers 1.
        sdk.getRewardVideo(video);
        channelMode();
        sdk.getRewardVideo(video);
        // The stub echoes the method name and the parameters' JSON text, giving "share {}" for an
        // empty object.
        sdk.extendMethod(game, "share", new JSONObject(), new Recorder("extend"));
        assertEnds("video 404 SP渠道无此功能;init 1 初始化成功;video 1 激励视频已播放;extend 1 share {};");
    }

    @Test
    public void pushedOrderIsShownAsMessage() throws Exception {
        spLogin();
        // Fetching the cashier URL, as the page would, makes the server queue an order message for
        // the session's user.
        sdk.pay("o7", "gem", "desc", "", pay);
        fetch(nextUrl());
        // The next login is expected to pick up the queued message and show it as a toast.
        sdk.login(login);
        submit(openedPage(), Constant.LOGIN_PAGE_RECEIVER, "&username=player1&password=pw");
        awaitToast("订单 o7 已提交: gem");
    }
}
