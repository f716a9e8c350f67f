/*
 * Base for SDK wrappers: init stores the context that getContext returns (null before init), and
 * the lifecycle hooks do nothing unless overridden.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;

public abstract class SDKClass {
    private Context mainActive;

    public void init(Context context) {
        mainActive = context;
    }

    public Context getContext() {
        return mainActive;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
