/*
 * Application class whose startup is all inherited: onCreate only calls the parent's onCreate.
 */
package com.telnevia.edit;

import com.telnevia.basic.BaseApplication;

public class ViApplication extends BaseApplication {
    private static final String logTag = "ViApplication";

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
