package com.syvonia.accessibility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvonia.accessibility.R;
import com.syvonia.accessibility.base.BaseActivity;

/**
 * The permission screen for phones whose settings pages the check screen does not know: it
 * sends the user to the system accessibility settings to turn the service on.
 */
public class PermissionGeneralActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.id_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.id_open_accessibility_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_general;
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }
}
