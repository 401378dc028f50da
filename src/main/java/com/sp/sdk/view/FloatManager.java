/*
 * Draws a floating "SP" button over the current Activity and, when it is tapped, a popup menu
 * whose items open the account, gift and customer-service pages through MasterAPI or start a QR
 * scan. One static instance is kept, and getInstance replaces it whenever it sees a different
 * Activity. updateWindowManager must be called before createView or removeView, which both use the
 * stored WindowManager.
 */
package com.sp.sdk.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.PermissionUtils;

/**
 * 悬浮球与悬浮菜单,每个Activity一个
 */
public class FloatManager {
    /**
     * Request code for the scan Activity; results with this code belong to codeLogin.
     */
    public static final int REQUEST_SCAN = 111;
    private static FloatManager instance;
    private final Activity mActivity;
    private WindowManager mWindowManager;
    private TextView mFloatView;
    private PopupWindow mPopupWindow;

    private FloatManager(Activity activity) {
        mActivity = activity;
    }

    public static FloatManager getInstance(Context context) {
        // The comparison is by identity, and the context must be an Activity or the cast throws;
        // the old instance, with any button it added, is simply dropped.
        if (instance == null || instance.mActivity != context) {
            instance = new FloatManager((Activity) context);
        }
        return instance;
    }

    public void updateWindowManager(Activity activity) {
        mWindowManager = activity.getWindowManager();
    }

    public void createView() {
        // Returning early keeps repeated calls from adding a second button.
        if (mFloatView != null) {
            return;
        }
        mFloatView = item("SP", Color.rgb(30, 110, 200));
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        // TYPE_APPLICATION attaches the button to the Activity's own window and needs no overlay
        // permission; FLAG_NOT_FOCUSABLE leaves key input with the game.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowManager.addView(mFloatView, params);
    }

    public void removeView() {
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
    }

    private TextView item(String text, int color) {
        TextView view = new TextView(mActivity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    private void showMenu() {
        LinearLayout menu = new LinearLayout(mActivity);
        // The voucher state is read each time the menu opens, so the label shows the current
        // value.
        String account = MasterAPI.getInstance().isHadVoucher() ? "账号(有可用代金券)" : "账号";
        String[] names = {account, "礼包", "客服", "扫一扫"};
        for (int i = 0; i < names.length; i++) {
            // The menu position picks the action: 0 account, 1 gift, 2 service, 3 scan.
            final int index = i;
            TextView view = item(names[i], Color.DKGRAY);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (index == 0) {
                        onFloatAccountClick();
                    } else if (index == 1) {
                        onFloatPackageClick();
                    } else if (index == 2) {
                        onFloatServiceClick();
                    } else if (PermissionUtils.cheackPermissionAndRequest(mActivity, Manifest.permission.CAMERA, 110)) {
                        codeLogin();
                    }
                }
            });
            menu.addView(view);
        }
        // Each opening builds a new focusable popup anchored below the button and replaces the
        // stored one.
        mPopupWindow = new PopupWindow(menu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.showAsDropDown(mFloatView);
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public boolean getFloatIsShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void onFloatAccountClick() {
        MasterAPI.getInstance().openPage(Constant.USER_CENTER, "session_id", Constant.sessionId);
    }

    public void onFloatPackageClick() {
        // The game id from MasterAPI's game params is appended directly to the gift URL.
        MasterAPI.getInstance().openPage(Constant.GAME_GIFT + MasterAPI.getInstance().getGameParams().getGameId());
    }

    public void onFloatServiceClick() {
        MasterAPI.getInstance().openPage(Constant.CUSTOMER_SERVICE);
    }

    /**
     * 启动扫码,结果在 MasterAPI.onActivityResult 中校验
     */
    public void codeLogin() {
        // Throws ActivityNotFoundException if no installed app handles this scan action.
        mActivity.startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
    }
}
