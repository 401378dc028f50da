/*
 * Tests smaller SDK rules on the shared SdkTestBase setup. They cover how Constant.updataUrl
 * builds its URLs, how InitSdkUrl fails over, reports and decrypts, and that onCreate needs the
 * MainSDK configs. A last test does a flag round trip through m.
 */
package com.sp.sdk;

import android.app.Activity;
import android.content.res.AssetManager;

import com.sp.sdk.core.MainSDK;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.InitSdkUrl;
import com.tencent.bugly.proguard.m;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RulesTest extends SdkTestBase {

    /**
     * getAssets throws, so any read of domain.json through this activity fails.
     */
    public static class NoAssetsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            throw new IllegalStateException("no assets");
        }
    }

    /**
     * Records each lookup outcome in results, either the URL found or the failure message, each
     * followed by ';'.
     */
    private final InitSdkUrl.CallBack domains = new InitSdkUrl.CallBack() {
        @Override
        public void availableBaseUrl(String url) {
            results.append(url).append(';');
        }

        @Override
        public void onFail(String message) {
            results.append(message).append(';');
        }
    };

    @Test
    public void updataUrlPrefixesPagesOnceAndPicksBoxUrl() {
        // A base URL without a trailing slash. Two updataUrl calls must add the slash once and
        // prefix the page URLs once.
        Constant.BASE_URL = "http://a.example";
        Constant.updataUrl();
        Constant.updataUrl();
        assertEquals("http://a.example/", Constant.BASE_URL);
        assertEquals(1, Constant.LOGIN_H5.split("http").length - 1);
        assertTrue(Constant.LOGIN_H5.endsWith("/login?sdk=3"));
        // IS_RELEASE "1" selects BOX_REALEASE_URL as the box URL, and "0" selects the game
        // config's BOX_TEST_URL.
        MainSDK.getGameConfig().put("IS_RELEASE", "1");
        MainSDK.getGameConfig().put("BOX_REALEASE_URL", "http://release.example");
        Constant.updataUrl();
        assertEquals("http://release.example", Constant.BASE_BOX_URL);
        MainSDK.getGameConfig().put("IS_RELEASE", "0");
        Constant.updataUrl();
        assertEquals(MainSDK.getGameConfig().get("BOX_TEST_URL"), Constant.BASE_BOX_URL);
    }

    @Test
    public void domainListFailsOverAndRewindsPastTheLast() throws Exception {
        // init() records its own entry first, so the check below looks only past the first ';'.
        init();
        InitSdkUrl.getInstance().reset();
        InitSdkUrl.getInstance().getAvailableBaseUrl(domains);
        InitSdkUrl.getInstance().getAvailableBaseUrl(domains);
        // After three calls since reset(), exactly one failure message is expected, and a fourth
        // call adds no second one.
        InitSdkUrl.getInstance().getAvailableBaseUrl(domains);
        assertEquals("域名地址获取失败;", results.toString().substring(results.indexOf(";") + 1));
        InitSdkUrl.getInstance().getAvailableBaseUrl(domains);
        assertEquals(1, results.toString().split("域名地址获取失败").length - 1);
    }

    @Test
    public void missingDomainJsonShowsToast() {
        // Swaps in an activity without assets; the lookup is expected to show a toast naming
        // domain.json.
        sdk.mGameActivity = Robolectric.buildActivity(NoAssetsActivity.class).get();
        InitSdkUrl.getInstance().getAvailableBaseUrl(domains);
        assertEquals("domain.json文件缺失,请确保该文件存放在assert目录下", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void decryptWithWrongOrNullKeyGivesNull() {
        String entry = "TzNoABQm9CqN5rCwimVkdRL7DwQALGPSWoNK8J9q4Wg=";
        // The entry decrypts only with this 16-character key. A wrong or null key gives null
        // instead of an exception.
        assertEquals("http://127.0.0.1:18080/domain", InitSdkUrl.Decrypt(entry, "sp_domain_key_16"));
        assertNull(InitSdkUrl.Decrypt(entry, "wrong_domain_key"));
        assertNull(InitSdkUrl.Decrypt(entry, null));
    }

    @Test
    public void onCreateWithoutMainSdkInitThrows() throws Exception {
        // Clears both static configs on MainSDK. onCreate must then throw a RuntimeException whose
        // message names plugin_config.properties.
        for (String name : new String[]{"sdkBaseConfig", "gameConfig"}) {
            Field field = MainSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        try {
            sdk.onCreate(game, null, 0, null);
            // fail() throws an AssertionError, which the RuntimeException catch does not swallow.
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("plugin_config.properties"));
        }
    }

    @Test
    public void crashFlagFlippedTwiceReturnsToFirstValue() throws Exception {
        // Expects flag 7 to be off at first, true under "7_app1" in bugly_switch after one b call,
        // and off again after a second.
        m flags = new m(game, "app1");
        assertFalse(flags.a(7));
        flags.b(7).get();
        assertTrue(game.getSharedPreferences("bugly_switch", 0).getBoolean("7_app1", false));
        flags.b(7).get();
        assertFalse(flags.a(7));
    }
}
