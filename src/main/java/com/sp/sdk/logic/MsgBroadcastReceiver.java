/*
 * Shows the "msg" string extra of each broadcast it receives as a long toast, using the context
 * handed to onReceive.
 */
package com.sp.sdk.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sp.sdk.utils.ToastUtils;

/**
 * 接收推送消息(如推送订单)并显示
 */
public class MsgBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.clientToastLong(context, intent.getStringExtra("msg"));
    }
}
