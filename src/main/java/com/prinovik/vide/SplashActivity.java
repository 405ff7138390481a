/*
 * A launch screen that at once starts MainActivity and finishes itself, so it does not stay on the
 * back stack.
 */
package com.prinovik.vide;

import android.content.Intent;
import android.os.Bundle;

import app.base.BasicCommonActivity;
import app.homepage.TabInfo;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.framework.home.MainActivity;

public class SplashActivity extends BasicCommonActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public final void initViews(Bundle arguments) {
        super.initViews(arguments);
        // Reading this static field initialises MainActivity's class before the activity starts.
        TabInfo[] tabInfos = MainActivity.tabInfos;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public final int getWindowStyle() {
        return 1;
    }
}
