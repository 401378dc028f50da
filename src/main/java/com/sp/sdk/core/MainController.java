/*
 * Routes a game's SDK calls on Android through one lazily created controller that owns the game
 * activity and hands each call either to the shared MasterAPI layer or to a plugged-in
 * IChannelAPI. The SDK_CHANNEL config value and MasterAPI's login system make that choice for
 * login, pay and exit. setChannelAPI has to be called before onCreate, because onCreate starts
 * channel initialization on mIChannelAPI at once. That initialization finishes in a UI-thread
 * callback, which may stop to ask for permissions. Permission and activity results call
 * initChannel again, so init can run several times before login and pay pass their isInit gate.
 */
package com.sp.sdk.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.plugin.interfaces.PluginListener;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.activity.SplashActivity;
import com.sp.sdk.aotutest.manager.ADTestManager;
import com.sp.sdk.core.callback.CertificationCallback;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.core.callback.SPCommonCallback;
import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.BoxUser;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.InitSdkUrl;
import com.sp.sdk.logic.MsgBroadcastReceiver;
import com.sp.sdk.master.IChannelAPI;
import com.sp.sdk.master.IGameController;
import com.sp.sdk.plugin.AdSystem;
import com.sp.sdk.plugin.OaIdApi;
import com.sp.sdk.utils.AESEncryptor;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.LogUtil;
import com.sp.sdk.utils.PermissionUtils;
import com.sp.sdk.utils.SensorManagerHelper;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XDeviceManager;
import com.sp.sdk.utils.XDevicesUtil;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.view.FloatManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.util.List;

import org.json.JSONObject;

/**
 *	文件名：MainController
 *	描 述：渠道控制器
 */
public class MainController implements IGameController {
    
    /**
     * Activity from onCreate, used afterwards as the context for preferences, UI-thread posts, the
     * float window and started activities; init needs it set before it runs because its error
     * messages read its package name.
     */
    public Activity mGameActivity;
    /**
     * Keeps startRunSplash from launching SplashActivity more than once, even if onCreate runs
     * again on the same singleton.
     */
    private boolean isRunSplash = false;
    /**
     * Read from the DEBUG_TAG config inside init, so logs written before init in onCreate use a
     * null tag.
     */
    private String TAG;
    /**
     * Game's init callback, reached only through initSuccessCallBack when channel init reports
     * code 1.
     */
    private InitCallback mSPInitCallback;
    private Bundle mSavedInstanceState;
    private int mScreenOrientation = 0;
    private ConfigParams mConfigParams;
    /**
     * Set true only when the channel init callback gets code 1; login and pay answer with status
     * 404 until then.
     */
    private boolean isInit = false;

    /**
     * Parsed from the game config after init returns; 0 sends login, pay and exit to MasterAPI,
     * any other value lets getLoginSys decide between MasterAPI and the channel.
     */
    private int SDK_CHANNEL = 1;//0--spsdk  1--渠道sdk
    private MsgBroadcastReceiver mMsgBroadcastReceiver;
    /**
     * Same SDK_CHANNEL setting compared as a string inside init, ahead of initChannel, because the
     * init callback reads it to decide whether the game hears of success before or after the
     * permission prompts.
     */
    private boolean isSpChannel;
    private IChannelAPI mIChannelAPI;
    private LogoutCallback mLogoutListener;
    /**
     * Launch counter stored under "start_times" and raised by one in each onCreate; from the tenth
     * launch on, permission requests no longer halt channel init.
     */
    private int startTimes;

    /**
     * Needs Constant.sessionId, which only a successful ppLogin sets. With MALL_URL B, session S,
     * game G and server 5 the page opened is B?session_id=S&game_id=G&_sid=5. The _sid part is
     * left out when no game data has been set.
     */
    @Override
    public void startSurroundingMalls(Activity context, SPCommonCallback callBack) {
        if (!TextUtils.isEmpty(Constant.sessionId)) {
            String mallsUrl = mConfigParams.getString("MALL_URL") + "?session_id=" + Constant.sessionId + "&game_id=" + MainSDK.getGameConfig().get("GAME_ID");

            GameData gameData = MasterAPI.getInstance().getGameData();
            if(gameData != null){
                mallsUrl = mallsUrl + "&_sid="+gameData.getServerid();
            }
            Intent intent = new Intent();
            intent.setClass(context, SPWebviewActivity.class);
            intent.putExtra("URL", mallsUrl);
            intent.putExtra("webview_ismalls", true);
            intent.putExtra("JAVASCRIPT_INTERFACE", "spsdk");
            context.startActivity(intent);
            // Success is reported as soon as the web activity is started, not when the page loads.
            callBack.onSuccess("");
        } else {
            // No session yet, so the game gets an error asking the player to log in first.
            callBack.onError("请先登录");
        }
    }

    /**
     * Private so the only instance is the holder's; callers go through getInstance.
     */
    private MainController() {
    }

    public void setChannelAPI(IChannelAPI channelAPI) {
        mIChannelAPI = channelAPI;
    }

    public static MainController getInstance() {
        return SPGameControllerHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call and serializes that
     * class initialization, so every caller shares one controller.
     */
    private static class SPGameControllerHolder {
        private static final MainController INSTANCE = new MainController();
    }

    /**
     * 初始化
     */
    private void init(Activity context, int orientation, InitCallback initListener) {
        // Both config maps are required; a missing one throws at once with the package name and
        // the properties file to check, instead of failing later with null values.
        if (MainSDK.getSdkBaseConfig() == null) {
            throw new RuntimeException("包名:" + mGameActivity.getPackageName() + "--请检查MainSDK的init方法是否调用,其次是检查文件'plugin_config.properties'是否在Assets目录下");
        }
        if (MainSDK.getGameConfig() == null) {
            throw new RuntimeException("包名:" + mGameActivity.getPackageName() + "--请检查MainSDK的init方法是否调用,其次是检查文件'game_config.properties'是否在Assets目录下");
        }

        // Rebuilds the config wrapper that onCreate already built and copies the debug tag into
        // the shared Constant.TAG for other classes.
        mConfigParams = new ConfigParams(MainSDK.getSdkBaseConfig());
        Constant.TAG = mConfigParams.getString("DEBUG_TAG");
        TAG = mConfigParams.getString("DEBUG_TAG");

        Log.i(TAG, "start sp init...");
        // Throws a NullPointerException if the game config lacks SDK_CHANNEL.
        isSpChannel = MainSDK.getGameConfig().get("SDK_CHANNEL").equals("0");
        initChannel();

        initBuglyTbs(context);
        startRunSplash(orientation);
    }

    /**
     * Starts crash reporting with the package name and app version, then the X5 web core, whose
     * outcome is only logged. Static, so it reads the base config itself rather than
     * mConfigParams.
     */
    private static void initBuglyTbs(Context context) {
        String buglyId = (String) MainSDK.getSdkBaseConfig().get("BUGLY_ID");

        //获取当前包名
        String packageName = context.getPackageName();
        //获取当前进程名
        String processName = XDevicesUtil.getAppProcessName(context);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppPackageName(packageName);
        strategy.setAppVersion(XDeviceManager.getVersionName(context));
        // Only the main process uploads. With package "p", a process named "p:remote" gives false,
        // while "p" or an unknown (null) name gives true.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // The false argument turns off the crash library's debug mode.
        CrashReport.initCrashReport(context, buglyId, false, strategy);

        Log.d(Constant.TAG, " buglyId====== " + buglyId);

        //X5内核初始化
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                //true: x5内核；    false:系统内核
                Log.d(Constant.TAG, " x5内核加载是否成功 " + isX5Core);
            }
        };

        QbSdk.initX5Environment(context, cb);
    }

    /**
     * The OAID arrives asynchronously through the plugin listener. An empty result is ignored, so
     * XDeviceManager keeps whatever value it already had.
     */
    private void getOaid() {
        OaIdApi.getInstance().init(mGameActivity, new PluginListener() {
            @Override
            public void onOaIdInitResult(String result) {
                String oaid = OaIdApi.getInstance().getOAID();
                LogUtil.i(Constant.TAG, "oid=" + oaid);
                if (!TextUtils.isEmpty(oaid)) {
                    XDeviceManager.getInstance().setOAID(oaid);
                }
            }
        });
    }

    /**
     * Hands the activity, saved state and config to the channel's onCreate and does the follow-up
     * work on the UI thread. A result code other than 1 does nothing here, and the game callback
     * is not invoked. Later calls come from permission results, from onActivityResult with code
     * 109 and from permission(), and each of them runs the channel's onCreate again.
     */
    private void initChannel() {
        Log.i(TAG, "start sp initChannel...");

        mIChannelAPI.onCreate(mGameActivity, mSavedInstanceState, mConfigParams, new InitCallback() {
            @Override
            public void onResult(final int code, final String msg) {
                mGameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            // isInit is set before the permission checks, so login and pay already
                            // work while init waits on a permission prompt.
                            isInit = true;

                            getOaid();
                            XPreferenceUtil.savePreference(mGameActivity, Constant.IS_AGREE_LOGIN_SCHEME, true);


                            // For a third-party channel the game is told of success now, before
                            // any prompt; for the SP channel this waits until the prompts are
                            // passed.
                            if (!isSpChannel) {
                                initSuccessCallBack(code, msg);
                            }

                            // From the tenth launch, both permissions are requested but the result
                            // is not waited on, so init goes straight on to the database and
                            // activation steps.
                            if (startTimes >= 10) {
                                PermissionUtils.cheackMorePermissionAndRequest(mGameActivity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, 107);
                            } else {
                                // Below Android Q, the phone-state permission is asked for only if
                                // it was never denied (preference "107" still 0). If it is not
                                // granted yet, init stops here, and onRequestPermissionsResult
                                // with 107 starts initChannel again.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    int deniedBefore = XPreferenceUtil.getPreference(mGameActivity, "107", 0);
                                    if (deniedBefore == 0) {
                                        if (!PermissionUtils.cheackPermissionAndRequest(mGameActivity, Manifest.permission.READ_PHONE_STATE, 107)) {
                                            return;
                                        }
                                    }
                                }

                                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                // READ_EXTERNAL_STORAGE is added only from API 16, the level where
                                // that permission exists.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                }

                                // Same stop-and-resume rule for storage under request code 102.
                                // After a denial "102" is set to 1, so the next pass skips the
                                // request and continues.
                                int deniedBefore = XPreferenceUtil.getPreference(mGameActivity, "102", 0);
                                if (deniedBefore == 0) {
                                    if (!PermissionUtils.cheackMorePermissionAndRequest(mGameActivity, permissions, 102)) {
                                        return;
                                    }
                                }
                            }

                            //初始化数据库
                            try {
                                // A database setup failure is only printed, and init carries on.
                                CommonUtil.initDaoSession(mGameActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (isSpChannel) {
                                initSuccessCallBack(code, msg);
                            }
                            //延迟两秒激活SDK统计
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MasterAPI.getInstance().mMainModel.active(mGameActivity);
                                }
                            }, 2000);

                            //上报广告平台激活
                            AdSystem.getInstance().upActive(mGameActivity);
                        }
                    }
                });
            }
        });
    }

    /**
     * Null-safe, so init can finish when the game passed no callback.
     */
    private void initSuccessCallBack(int code, String msg) {
        if (mSPInitCallback != null) {
            mSPInitCallback.onResult(code, msg);
        }
    }

    /**
     * Entry point the game must call first. It stores the activity and state before init uses
     * them, counts the launch, runs init, then parses SDK_CHANNEL, resets the URL table and
     * initializes MasterAPI. It also registers a receiver for "com.sp.msg", which onDestroy
     * unregisters, and schedules the auto-test run.
     */
    @Override
    public void onCreate(Activity context, Bundle savedInstanceState, int orientation, InitCallback initCallback) {
        Log.i(TAG, "start sp onCreate");

        this.mSavedInstanceState = savedInstanceState;
        this.mGameActivity = context;
        mConfigParams = new ConfigParams(MainSDK.getSdkBaseConfig());
        MasterAPI.getInstance().mActivity = context;
        MasterAPI.getInstance().registerReceiver(context);


        this.mSPInitCallback = initCallback;
        mScreenOrientation = orientation;


        // Example: a stored value of 9 becomes 10 and is saved, so this launch already takes the
        // non-blocking permission path.
        startTimes = XPreferenceUtil.getPreference(mGameActivity, "start_times", 0);
        startTimes++;
        XPreferenceUtil.savePreference(mGameActivity, "start_times", startTimes);

        init(context, orientation, initCallback);
        // Integer.parseInt throws NumberFormatException if the config value is not numeric.
        SDK_CHANNEL = Integer.parseInt((String) MainSDK.getGameConfig().get("SDK_CHANNEL"));//0--spsdk	1--渠道sdk
        InitSdkUrl.getInstance().reset();
        MasterAPI.getInstance().init(mGameActivity, mScreenOrientation, true);
        // The receiver object is reused when one exists, but it is registered again on every
        // onCreate.
        if (mMsgBroadcastReceiver == null) {
            mMsgBroadcastReceiver = new MsgBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sp.msg");
        context.registerReceiver(mMsgBroadcastReceiver, intentFilter);

        // Each public entry point stores "已调用" ("called") under its own name, leaving a record in
        // preferences of which APIs the game has invoked.
        XPreferenceUtil.savePreference(mGameActivity, "onCreate", "已调用");

        // Delayed two seconds on a Handler of the calling thread, after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ADTestManager.getInstance().startAutoTestCase(mGameActivity);
            }
        }, 2000);

    }

    /**
     * Shows the splash once when the stored animation_switch is 1 or the SDK_SPLASH config is 1, 2
     * or 3. Example: SDK_SPLASH 0 with no stored switch (default -1) shows nothing.
     */
    private void startRunSplash(int orientation) {
        int splashSwitch = mConfigParams.getInt("SDK_SPLASH");//闪屏开关

        int animationSwitch = XPreferenceUtil.getPreference(mGameActivity, "animation_switch", -1);


        if (!isRunSplash && (animationSwitch == 1 || splashSwitch == 1 || splashSwitch == 2 || splashSwitch == 3)) {
            isRunSplash = true;
            Intent intent = new Intent();
            intent.setClass(mGameActivity, SplashActivity.class);
            intent.putExtra("splashImgName", "sp_splash_img");
            intent.putExtra("orientation", orientation);
            mGameActivity.startActivity(intent);
        }

    }

    @Override
    public void login(final LoginCallback callBack) {
        Log.i(TAG, "start sp doLogin...");
        XPreferenceUtil.savePreference(mGameActivity, "login", "已调用");
        // Both the init flag and MasterAPI's game params must be present; otherwise the game gets
        // status 404 with a restart message.
        if (isInit && MasterAPI.getInstance().getGameParams() != null) {
            //Update Version
            //当updateSwitch为1才会做更新
            int updateSwitch = MasterAPI.getInstance().getConfigInfo().getUpdateSwitch();
            // An update is forced only when updateSwitch is 1 and a download URL exists. The login
            // is then refused with status 404 and a too-old-version message.
            if (!TextUtils.isEmpty(MasterAPI.getInstance().getConfigInfo().getDownloadUrl()) && updateSwitch == 1) {
                MasterAPI.getInstance().updataApk();
                if (callBack != null) {
                    LoginResult loginResponse = new LoginResult();
                    loginResponse.setMsg("游戏版本过低需要更新才能游玩");
                    loginResponse.setStatus(404);
                    callBack.onResult(loginResponse);
                }
                return;
            }
            if (SDK_CHANNEL == 0) {
                ppLogin(callBack);
            } else {
                // Channel login results pass through here. Status 8 switches the login system and
                // falls back to the SDK's own login; any other status is copied into a new result
                // for the game. Unlike ppLogin's result, realAuth is not copied.
                LoginCallback loginCallback = new LoginCallback() {
                    @Override
                    public void onResult(final LoginResult response) {
                        // The user name is stored before the status is checked, so a failed
                        // channel login also overwrites it.
                        MasterAPI.getInstance().setUserName(response.getUsername());
                        if (response.getStatus() == 1) {
                            MasterAPI.getInstance().startScrollText();
                        }
                        mGameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Throws NumberFormatException if the game id is not numeric.
                                int game_id = Integer.parseInt(MasterAPI.getInstance().getGameParams().getGameId());
                                if (response.getStatus() == 8) {
                                    MasterAPI.getInstance().updateLoginSys();

                                    //为空的密码按规则赋值
                                    List<Account> accounts = CommonUtil.getGameAllAccount(game_id);
                                    for (Account account : accounts) {
                                        if (TextUtils.isEmpty(account.getPassword())) {
                                            String pwd = AESEncryptor.encrypt(ParamsGenerate.ENCRYPT_KEY, "1234567890123456", XDeviceManager.getInstance().getImei(mGameActivity));
                                            account.setPassword(pwd);
                                        }
                                    }
                                    CommonUtil.getDaoSession().getAccountDao().insertOrReplaceInTx(accounts);

                                    ppLogin(callBack);
                                } else {
                                    LoginResult loginResponse = new LoginResult();
                                    loginResponse.setUsername(response.getUsername());
                                    loginResponse.setSessionId(response.getSessionId());
                                    loginResponse.setToken(response.getToken());
                                    loginResponse.setMoney(response.getMoney());
                                    loginResponse.setTimestamp(response.getTimestamp());
                                    loginResponse.setMsg(response.getMsg());
                                    loginResponse.setStatus(response.getStatus());
                                    if (callBack != null) {
                                        callBack.onResult(loginResponse);
                                    }
                                }
                                // The account is saved only after a status-1 login that was not a
                                // code login. An existing account keeps its stored password; a new
                                // one gets the encrypted IMEI value.
                                if (response.getStatus() == 1 && !response.isCodeLogin()) {
                                    Account loginAccount = CommonUtil.getLoginAccount(response.getUsername());
                                    if (loginAccount == null) {
                                        //加密
                                        String pwd = AESEncryptor.encrypt(ParamsGenerate.ENCRYPT_KEY, "1234567890123456", XDeviceManager.getInstance().getImei(mGameActivity));
                                        CommonUtil.saveLoginAccount(mGameActivity, response.getUsername(), pwd, game_id);
                                    } else {
                                        CommonUtil.saveLoginAccount(mGameActivity, response.getUsername(), loginAccount.getPassword(), game_id);
                                    }

                                }

                            }
                        });
                    }
                };
                // Login systems 1 and 2 use the SDK's own login; 0 and any other value use the
                // channel.
                int loginSys = MasterAPI.getInstance().getLoginSys();
                switch (loginSys) {
                    case 1:
                        ppLogin(callBack);
                        break;
                    case 2:
                        ppLogin(callBack);
                        break;
                    case 0:
                        mIChannelAPI.login(loginCallback);
                        break;
                    default:
                        mIChannelAPI.login(loginCallback);
                        break;
                }
            }
        } else {
            if (callBack != null) {
                LoginResult loginResponse = new LoginResult();
                loginResponse.setMsg("SDK未能正常初始化,请重启游戏");
                loginResponse.setStatus(404);
                callBack.onResult(loginResponse);
            }
            Log.i(TAG, "Login error: SDK未能初始化");
        }
    }

    /**
     * Sets the CP params from CP_NAME and then runs MasterAPI's login. On success the game always
     * gets status 1 with money 0, and the float window, shake listener, voucher check and box
     * login follow.
     */
    final void ppLogin(LoginCallback callBack) {
        final MasterAPI masterAPI = MasterAPI.getInstance();
        masterAPI.setCpParams(new CPParams(mConfigParams.getString("CP_NAME")));
        masterAPI.login(mGameActivity, new SPCallback<LoginResult>() {

            @Override
            public void onSuccess(int requestCode, final LoginResult data) {
                masterAPI.setUserName(data.getUsername());
                masterAPI.startScrollText();
                masterAPI.getPushOrder();
                if (callBack != null) {
                    LoginResult loginResponse = new LoginResult();
                    loginResponse.setStatus(1);
                    loginResponse.setMsg("登录成功");
                    loginResponse.setMoney(0);
                    loginResponse.setSessionId(data.getSessionId());
                    loginResponse.setTimestamp(data.getTimestamp());
                    loginResponse.setToken(data.getToken());
                    loginResponse.setUsername(data.getUsername());
                    loginResponse.setRealAuth(data.isRealAuth());
                    // The game callback runs before Constant.sessionId is assigned below, so code
                    // run directly inside that callback still sees the previous session id.
                    callBack.onResult(loginResponse);
                }

                mGameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FloatManager.getInstance(mGameActivity).updateWindowManager(mGameActivity);
                        FloatManager.getInstance(mGameActivity).createView();

                        // A new shake helper is created on each successful login. A shake
                        // recreates the float only while a user name is stored.
                        SensorManagerHelper sensorHelper = new SensorManagerHelper(mGameActivity);
                        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {

                            @Override
                            public void onShake() {
                                if (!TextUtils.isEmpty(masterAPI.getUserName())) {
                                    FloatManager.getInstance(mGameActivity).createView();
                                }
                            }
                        });
                    }
                });
                Constant.sessionId = data.getSessionId();
                masterAPI.getIsHadVoucher();

                //盒子SDK登陆
                MasterAPI.getInstance().mMainModel.boxLogin(new OKHttpCallback<BoxUser>() {
                    @Override
                    public void onSuccess(String requestUid, BoxUser resultObj) {
                        // The box user is kept on MasterAPI only on success; a failure just logs
                        // and leaves the previous value.
                        masterAPI.mBoxUser = resultObj;

                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        LogUtil.d("盒子登陆失败");
                    }
                });

            }

            @Override
            public void onFailure(int requestCode) {
                // Code 8 switches the login system, removes the float and retries through the
                // channel. The handling matches login's channel wrapper but starts no scroll text
                // on status 1, and a second status 8 comes back here through ppLogin.
                if (requestCode == 8) {
                    //更改渠道
                    masterAPI.updateLoginSys();
                    FloatManager.getInstance(mGameActivity).removeView();
                    mIChannelAPI.login(new LoginCallback() {
                        @Override
                        public void onResult(final LoginResult response) {
                            masterAPI.setUserName(response.getUsername());
                            mGameActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int game_id = Integer.parseInt(masterAPI.getGameParams().getGameId());
                                    if (response.getStatus() == 8) {
                                        masterAPI.updateLoginSys();

                                        //为空的密码按规则赋值
                                        List<Account> accounts = CommonUtil.getGameAllAccount(game_id);
                                        for (Account account : accounts) {
                                            if (TextUtils.isEmpty(account.getPassword())) {
                                                String pwd = AESEncryptor.encrypt(ParamsGenerate.ENCRYPT_KEY, "1234567890123456", XDeviceManager.getInstance().getImei(mGameActivity));
                                                account.setPassword(pwd);
                                            }
                                        }
                                        CommonUtil.getDaoSession().getAccountDao().insertOrReplaceInTx(accounts);

                                        ppLogin(callBack);
                                    } else {
                                        LoginResult loginResponse = new LoginResult();
                                        loginResponse.setUsername(response.getUsername());
                                        loginResponse.setSessionId(response.getSessionId());
                                        loginResponse.setToken(response.getToken());
                                        loginResponse.setMoney(response.getMoney());
                                        loginResponse.setTimestamp(response.getTimestamp());
                                        loginResponse.setMsg(response.getMsg());
                                        loginResponse.setStatus(response.getStatus());
                                        if (callBack != null) {
                                            callBack.onResult(loginResponse);
                                        }
                                    }
                                    if (response.getStatus() == 1 && !response.isCodeLogin()) {
                                        Account loginAccount = CommonUtil.getLoginAccount(response.getUsername());
                                        if (loginAccount == null) {
                                            //加密
                                            String pwd = AESEncryptor.encrypt(ParamsGenerate.ENCRYPT_KEY, "1234567890123456", XDeviceManager.getInstance().getImei(mGameActivity));
                                            CommonUtil.saveLoginAccount(mGameActivity, response.getUsername(), pwd, game_id);
                                        } else {
                                            CommonUtil.saveLoginAccount(mGameActivity, response.getUsername(), loginAccount.getPassword(), game_id);
                                        }
                                    }
                                }
                            });
                        }
                    });
                } else {
                    if (callBack != null) {
                        LoginResult loginResponse = new LoginResult();
                        loginResponse.setStatus(404);
                        // Both failures report status 404; only code 202 gets the user-cancelled
                        // message.
                        loginResponse.setMsg(requestCode == 202 ? "用户取消登陆" : "登陆失败--SDK未初始化");
                        callBack.onResult(loginResponse);
                    }
                }
            }

            @Override
            public void onStartLogin(int requestCode, String msg) {
            }
        });
    }

    /**
     * The game's listener is notified first. The channel logs out only when it handles login
     * (non-zero SDK_CHANNEL and login system 0), and MasterAPI always logs out.
     */
    @Override
    public void logout() {
        Log.i(TAG, "start sp doLogout...");
        XPreferenceUtil.savePreference(mGameActivity, "logout", "已调用");
        if (mLogoutListener != null) {
            mLogoutListener.onResult();
        }
        if (SDK_CHANNEL != 0 && MasterAPI.getInstance().getLoginSys() == 0) {
            mIChannelAPI.logout();
        }
        MasterAPI.getInstance().logout();
    }

    /**
     * Also forwarded to the channel, so mIChannelAPI must already be set.
     */
    @Override
    public void setLogoutListener(LogoutCallback cb) {
        XPreferenceUtil.savePreference(mGameActivity, "setLogoutListener", "已调用");
        this.mLogoutListener = cb;
        mIChannelAPI.setLogoutListener(cb);
    }

    public LogoutCallback getLogoutListener() {
        return mLogoutListener;
    }

    @Override
    public void pay(String orderId, String productId, String productDesc, String extInfo, final PayCallback callBack) {
        Log.i(TAG, "start sp doPay...");
        XPreferenceUtil.savePreference(mGameActivity, "pay", "已调用");
        // Same gate as login. SDK_CHANNEL 0, or a login system other than 0, goes through
        // MasterAPI.thirdPay; otherwise the channel handles payment.
        if (isInit && MasterAPI.getInstance().getGameParams() != null) {
            if (SDK_CHANNEL == 0) {
                MasterAPI.getInstance().thirdPay(orderId, extInfo, productId);
                PayOrder order = new PayOrder();
                // Status 7 is sent right after thirdPay is started, so it does not carry the
                // payment outcome.
                order.setStatus(7);
                if (callBack != null) {
                    callBack.onResult(order);
                }
            } else {
                if (MasterAPI.getInstance().getLoginSys() == 0) {
                    // The channel's order is copied field by field into a new PayOrder and handed
                    // to the game on the UI thread; its message field is not part of the copy.
                    mIChannelAPI.pay(orderId, productId, productDesc, extInfo, new PayCallback() {
                        @Override
                        public void onResult(final PayOrder response) {
                            if (callBack != null) {
                                mGameActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PayOrder order = new PayOrder();
                                        order.setMoney(response.getMoney());
                                        order.setExtendInfo(response.getExtendInfo());
                                        order.setAccount(response.getAccount());
                                        order.setAccountname(response.getAccountname());
                                        order.setOrderid(response.getOrderid());
                                        order.setProcessing(response.isProcessing());
                                        order.setProductid(response.getProductid());
                                        order.setProductname(response.getProductname());
                                        order.setProductdesc(response.getProductdesc());
                                        order.setStatus(response.getStatus());
                                        callBack.onResult(order);
                                    }
                                });

                            }
                        }
                    });
                } else {
                    MasterAPI.getInstance().thirdPay(orderId, extInfo, productId);
                    PayOrder order = new PayOrder();
                    order.setStatus(7);
                    if (callBack != null) {
                        callBack.onResult(order);
                    }
                }
            }
        } else {
            if (callBack != null) {
                PayOrder order = new PayOrder();
                order.setMsg("SDK未能正常初始化,请重启游戏");
                order.setStatus(404);
                callBack.onResult(order);
            }
            Log.i(TAG, "Pay error: SDK未能初始化");
        }
    }

    /**
     * Changes the caller's GameData in place, adding the data type and the game_name config,
     * before passing it on. MasterAPI always receives it; the channel does so only when
     * SDK_CHANNEL is not 0.
     */
    @Override
    public void setGameData(GameData data, int dataType) {
        Log.i(TAG, "start sp set gameData...");
        XPreferenceUtil.savePreference(mGameActivity, "setGameData", "已调用");
        data.setDataType(dataType);
        data.setGameName(mConfigParams.getString("game_name"));
        MasterAPI.getInstance().setGameData(data);
        if (SDK_CHANNEL != 0) {
            mIChannelAPI.setGameData(data);
        }
    }

    /**
     * Ad calls are forwarded only when a channel is set; without one they return silently and the
     * callback is never called.
     */
    @Override
    public void getRewardVideo(RewardVideoCallback callback) {
        if (mIChannelAPI != null) {
            mIChannelAPI.getRewardVideo(callback);
        }
    }

    @Override
    public void getBanner(int scrollingTime) {
        if (mIChannelAPI != null) {
            mIChannelAPI.getBanner(scrollingTime);
        }
    }

    @Override
    public void getUnifiedAD() {
        if (mIChannelAPI != null) {
            mIChannelAPI.getUnifiedAD();
        }
    }

    @Override
    public void getFullScreenVideo() {

        if (mIChannelAPI != null) {
            mIChannelAPI.getFullScreenVideo();
        }
    }

    @Override
    public void getDrawFeed() {
        if (mIChannelAPI != null) {
            mIChannelAPI.getDrawFeed();
        }
    }


    /**
     * These three open panels of the float window; the view comes from FloatManager for the stored
     * activity.
     */
    @Override
    public void getPersonalCenter() {
        FloatManager.getInstance(mGameActivity).onFloatAccountClick();
    }

    @Override
    public void getPackageCenter() {
        FloatManager.getInstance(mGameActivity).onFloatPackageClick();
    }

    @Override
    public void getServiceCenter() {
        FloatManager.getInstance(mGameActivity).onFloatServiceClick();
    }

    @Override
    public void validUser(String userId, int serviceId) {
        XPreferenceUtil.savePreference(mGameActivity, "validUser", "已调用");
        MasterAPI.getInstance().validUser(userId, serviceId);
    }

    @Override
    public void showCertification(CertificationCallback callback) {
        XPreferenceUtil.savePreference(mGameActivity, "showCertification", "已调用");
        MasterAPI.getInstance().showCertification(callback);
    }

    /**
     * When MasterAPI's config has anti-addiction reporting mocked, the callback gets the fixed
     * values 11 and 18 with the adult message and no lookup is made. Otherwise SDK_CHANNEL chooses
     * MasterAPI or the channel.
     */
    @Override
    public void getCertificationInfo(CertificationInfoCallback callback) {
        if (!MasterAPI.getInstance().getConfigInfo().getAntiAddictionReportMock()) {
            if (SDK_CHANNEL == 0) {
                MasterAPI.getInstance().getCertificationInfo(callback);
            } else {
                mIChannelAPI.getCertificationInfo(callback);
            }
        } else {
            if (callback != null) {
                //防沉迷上报模拟时直接返回已成年
                callback.onResult(11, 18, "已成年");
            }
        }
    }

    /**
     * Channel and MasterAPI see the result first; request code 109 then runs channel init again.
     */
    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "start sp onActivityResult");
        XPreferenceUtil.savePreference(mGameActivity, "onActivityResult", "已调用");
        mIChannelAPI.onActivityResult(context, requestCode, resultCode, data);
        MasterAPI.getInstance().onActivityResult(context, requestCode, resultCode, data);

        if(requestCode == 109){
            initChannel();
        }
    }


    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, final String[] permissions, int[] grantResults) {

        Log.i(TAG, "start sp onRequestPermissionsResult");
        XPreferenceUtil.savePreference(context, "onRequestPermissionsResult", "已调用");
        if(mIChannelAPI != null) {
            mIChannelAPI.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
        AdSystem.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        // True when at least one permission was requested and no rationale should be shown for the
        // first one. Android reports that after "don't ask again".
        boolean isNeverPermission = permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(mGameActivity, permissions[0]);

        switch (requestCode) {
            case 102:
                // Only the first result is checked. For a 102 request where write is granted and
                // read is denied, grantResults[0] is the write result, so init resumes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initChannel();
                } else {
                    // Storing 1 stops the next init pass from asking again, so that pass continues
                    // without the permission.
                    XPreferenceUtil.savePreference(mGameActivity, "102", 1);
                    permission(isNeverPermission, requestCode, "需要获取手机存储权限用于账号保存和新版本下载等功能",
                            "无法自动登陆,若要自动登陆请在设置中开启读写权限");
                }
                break;
            case 107:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //第10次起申请时初始化未中断,无需再次初始化
                    if (startTimes < 10) {
                        initChannel();
                    }
                } else {
                    XPreferenceUtil.savePreference(mGameActivity, "107", 1);
                    permission(isNeverPermission, requestCode, "需要获取手机状态用于提供更优质的游戏服务",
                            "无法初始化SDK,请在设置里启用读取手机权限");
                }
                break;
            case 110:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Code 110 is the camera request for scan login; a denial only shows a toast.
                    FloatManager.getInstance(mGameActivity).codeLogin();
                }else {
                    ToastUtils.clientToastLong(mGameActivity, "无法使用扫一扫功能,若要使用扫码功能请在设置中开启相机权限");
                }
                break;
        }

    }

    /**
     * For the SP channel under ten launches, runs init again so it continues past the denied
     * request. For other channels nothing happens, and the init pass stays where it stopped.
     */
    private void permission(boolean isNeverPermission, int requestCode, String tip, String msg) {
        if (isSpChannel) {
            if (startTimes < 10) {
                initChannel();
            }
        }
    }

    /**
     * Lifecycle calls go to the channel first and then to MasterAPI; mIChannelAPI must be set or
     * these throw NullPointerException.
     */
    @Override
    public void onStart(Activity context) {
        Log.i(TAG, "start sp onStart");
        XPreferenceUtil.savePreference(context, "onStart", "已调用");
        mIChannelAPI.onStart(context);
        MasterAPI.getInstance().onStart(context);
    }

    @Override
    public void onResume(Activity context) {
        Log.i(TAG, "start sp onResume");
        XPreferenceUtil.savePreference(mGameActivity, "onResume", "已调用");
        mIChannelAPI.onResume(context);
        MasterAPI.getInstance().onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        Log.i(TAG, "start sp onPause");
        XPreferenceUtil.savePreference(mGameActivity, "onPause", "已调用");
        mIChannelAPI.onPause(context);
        MasterAPI.getInstance().onPause(context);
    }

    @Override
    public void onStop(Activity context) {
        Log.i(TAG, "start sp onStop");
        XPreferenceUtil.savePreference(mGameActivity, "onStop", "已调用");
        mIChannelAPI.onStop(context);
        MasterAPI.getInstance().onStop(context);
    }

    @Override
    public void onRestart(Activity context) {
        Log.i(TAG, "start sp onRestart");
        XPreferenceUtil.savePreference(mGameActivity, "onRestart", "已调用");
        mIChannelAPI.onRestart(context);
        MasterAPI.getInstance().onRestart(context);
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        Log.i(TAG, "start sp onNewIntent");
        XPreferenceUtil.savePreference(mGameActivity, "onNewIntent", "已调用");
        // Only the channel receives new intents; MasterAPI is not told.
        mIChannelAPI.onNewIntent(context, intent);
    }

    @Override
    public void onBackPressed(Activity context) {
        Log.i(TAG, "start sp onBackPressed");
        XPreferenceUtil.savePreference(mGameActivity, "onBackPressed", "已调用");
        mIChannelAPI.onBackPressed(context);

        // Closes the float popup if it is showing, after the channel has handled the back press.
        if (FloatManager.getInstance(context).getFloatIsShowing()) {
            FloatManager.getInstance(context).getPopupWindow().dismiss();
        }
    }

    @Override
    public void onDestroy(Activity context) {
        Log.i(TAG, "start sp onDestroy");
        XPreferenceUtil.savePreference(mGameActivity, "onDestroy", "已调用");
        mIChannelAPI.onDestroy(context);
        MasterAPI.getInstance().onDestroy(context);
        // The receiver field is nulled so that a later onCreate builds and registers a fresh one.
        if (mMsgBroadcastReceiver != null) {
            context.unregisterReceiver(mMsgBroadcastReceiver);
            mMsgBroadcastReceiver = null;
        }
    }

    @Override
    public void extendMethod(Activity context, String methodName, JSONObject methodParams, ExtendCallback callBack) {
        // Without a channel nothing runs, not even the record in preferences, and the callback is
        // never invoked.
        if (mIChannelAPI != null) {
            Log.d(TAG, "start sp extendMethod");
            XPreferenceUtil.savePreference(context, "extendMethod", "已调用");
            mIChannelAPI.extendMethod(context, methodName, methodParams, callBack);
        }
    }

    @Override
    public void exit(final ExitListener exitListener) {
        Log.i(TAG, "start sp exit...");
        XPreferenceUtil.savePreference(mGameActivity, "exit", "已调用");
        // Same routing as pay. The channel's exit result is passed on only when the game supplied
        // a listener, while MasterAPI receives the listener as it is.
        if (SDK_CHANNEL == 0) {
            MasterAPI.getInstance().exit(exitListener);
        } else {
            if (MasterAPI.getInstance().getLoginSys() == 0) {
                mIChannelAPI.exit(new ExitListener() {
                    @Override
                    public void onExit(int what, String message) {
                        if (exitListener != null) {
                            exitListener.onExit(what, message);
                        }
                    }
                });
            } else {
                MasterAPI.getInstance().exit(exitListener);
            }
        }
    }


}
