/*
 * Shows only a progress spinner and, on creation, stores itself in the static instance field so
 * other code can reach the running waiting screen.
 */
package com.veltevio.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * 插件加载中的等待界面
 */
public class PluginActivity extends Activity {
    public static PluginActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(new ProgressBar(this));
    }
}
