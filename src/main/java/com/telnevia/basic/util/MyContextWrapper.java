/*
 * Wraps a Context so that each broadcast receiver registration and unregistration is logged before
 * being passed on to the wrapped Context; only these two calls are changed.
 */
package com.telnevia.basic.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class MyContextWrapper extends ContextWrapper {

    private static final String TAG = "MyContextWrapper";

    public MyContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {

        Log.d(TAG,"-------注册平台包名:"+receiver+"开始-------");
        // Logs the filter's actions starting at index 0.
        printAction(filter,0);
        Log.d(TAG,"-------注册平台包名: " + receiver+"结束-------");
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        Log.d(TAG, "Unregistering receiver: " + receiver);
        super.unregisterReceiver(receiver);
    }

    /**
     * Logs the action at index, then recurses with index+1. It stops when getAction throws for an
     * index past the last action, and the empty catch swallows that exception.
     */
    private void printAction(IntentFilter filter,int index) {
        try {
            Log.d(TAG,"-------注册的广播行为: "+filter.getAction(index));
            printAction(filter,index+1);
        }catch (Exception e){
        }
    }
}
