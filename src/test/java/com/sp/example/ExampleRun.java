/*
 * Runs ExampleGame under Robolectric through one full session: login by submitting credentials to
 * the opened page, game data, a payment, a second login followed by a wait for a toast, logout,
 * and exit confirmed on its dialog. The game and sdk fields and the await, submit, openedPage and
 * fetch helpers come from SdkTestBase.
 */
package com.sp.example;

import android.content.DialogInterface;
import android.os.Looper;

import com.sp.sdk.SdkTestBase;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.logic.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 运行示例游戏(mvn -q test -Dtest=ExampleRun):服务端替身在本机;网页的一方由这里像浏览器那样完成
 */
public class ExampleRun extends SdkTestBase {

    @Test
    public void run() throws Exception {
        // setup() takes the Activity through create, start and resume, so its onCreate has already
        // called the SDK.
        final ExampleGame example = Robolectric.buildActivity(ExampleGame.class).setup().get();
        game = example;
        // Polls until Constant.BASE_URL is non-empty before any login is attempted.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Constant.BASE_URL.isEmpty();
            }
        });
        System.out.println("BASE_URL from domain.json: " + Constant.BASE_URL);
        sdk.login(example.login);
        submit(openedPage(), Constant.LOGIN_PAGE_RECEIVER, "&username=demo&password=123456");
        GameData data = new GameData();
        data.setServerid("s1");
        data.setRoleid("r1");
        data.setRolename("hero");
        data.setRolelevel(1);
        sdk.setGameData(data, 1);
        sdk.pay("order-1", "gem60", "60 gems", "ext", example.pay);
        // pay must have started an Activity, otherwise getNextStartedActivity returns null and
        // this line throws; that Activity's "URL" extra is fetched and printed.
        System.out.println("cashier page: " + fetch(shadowOf(game).getNextStartedActivity().getStringExtra("URL")));
        sdk.login(example.login);
        submit(openedPage(), Constant.LOGIN_PAGE_RECEIVER, "&username=demo&password=123456");
        // After the second login the run waits until some toast has been shown, then prints its
        // text.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        System.out.println("message: " + ShadowToast.getTextOfLatestToast());
        sdk.setLogoutListener(new LogoutCallback() {
            @Override
            public void onResult() {
                System.out.println("logout: session=" + Constant.sessionId);
            }
        });
        sdk.logout();
        sdk.exit(new ExitListener() {
            @Override
            public void onExit(int what, String message) {
                System.out.println("exit: " + what + " " + message);
            }
        });
        // Requires exit to have shown an AlertDialog; idling the main looper after the click runs
        // whatever the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
