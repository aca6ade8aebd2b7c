package com.syvonia.accessibility.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.syvonia.kulaidian.utils.ScreenUtils;

/**
 * Base of the accessibility screens: sets the layout that the screen names and, under a
 * translucent status bar, gives the screen's status padding view the status bar's height.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract int getStatusPaddingId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        View padding = findViewById(getStatusPaddingId());
        if (padding != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            padding.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
        }
    }
}
