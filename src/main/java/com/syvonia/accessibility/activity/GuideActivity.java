package com.syvonia.accessibility.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.syvonia.accessibility.R;
import com.syvonia.accessibility.base.BaseActivity;
import com.syvonia.permissions.auth.AuthManager;

/**
 * Tells the user how to turn on one permission (or, for id -1, the accessibility service) and
 * opens the settings page where it is turned on.
 */
public class GuideActivity extends BaseActivity {
    private static final String EXTRA_PERMISSION_ID = "permission_id";

    public static void start(Context context, int permissionId) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra(EXTRA_PERMISSION_ID, permissionId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int permissionId = getIntent().getIntExtra(EXTRA_PERMISSION_ID, -1);
        ((TextView) findViewById(R.id.id_guide_txt)).setText(permissionId == -1
                ? R.string.guide_hint_accessibility_service : R.string.guide_hint_permission);
        findViewById(R.id.id_guide_open_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionId == -1) {
                    startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                } else {
                    AuthManager.getCurrentGuider().guide(permissionId);
                }
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_guide;
    }

    @Override
    public int getStatusPaddingId() {
        return View.NO_ID;
    }
}
