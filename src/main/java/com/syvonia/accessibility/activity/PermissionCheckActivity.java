/*
 * Lists the app's permission items, shows how many still need repair, and sends the user to a
 * guide or to an automatic repair. Each onStart rebuilds the list through PermissionRepairer,
 * whose static list is handed to the adapter. It then may ask whether the permission last opened
 * for repair is now fixed. Tapping an item stores its id in pendingPermissionId and opens the
 * guide. Confirming the dialog saves a per-id flag in the "accessiblity" preferences, which
 * loadPermissions reads afterwards to count that item as done.
 */
package com.syvonia.accessibility.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mirovex.common.app.AppContext2;
import com.syvonia.accessibility.R;
import com.syvonia.accessibility.adapter.PermissionModelAdapter;
import com.syvonia.accessibility.manager.AccessibilityState;
import com.syvonia.accessibility.model.permission.PermissionGroupHeader;
import com.syvonia.accessibility.model.permission.PermissionItem;
import com.syvonia.accessibility.model.permission.PermissionModel;
import com.syvonia.accessibility.base.BaseActivity;
import com.syvonia.accessibility.config.AccessibilityConfig;
import com.syvonia.accessibility.util.AccessibilityUtils;
import com.syvonia.accessibility.util.DeviceUtils;
import com.syvonia.accessibility.service.MyAccessibilityService;
import com.syvonia.accessibility.view.ConfirmDialog;
import com.syvonia.accessibility.view.GradientTextView;
import com.syvonia.log.event.EventLogger;
import com.syvonia.permissions.manager.PermissionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PermissionCheckActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PermissionCheckActivity";

    private PermissionModelAdapter adapter;

    private GradientTextView hintText;
    private ImageView iconView;
    private GradientTextView toBeRepairedText;
    private TextView autoRepairText;
    private View bottomViews;

    private ConfirmDialog repairDialog;
    /**
     * RepairHandler reaches this activity only through a weak reference, which it reads when a
     * guide message arrives.
     */
    private Handler handler = new RepairHandler(this);
    /**
     * -1 means no permission is waiting for confirmation. It is set when an item asks for repair,
     * and cleared by every button in onClick and by the dialog's confirm.
     */
    private int pendingPermissionId = -1;

    /**
     * The match on the brand string is exact, and only the listed values open this screen. Any
     * other brand opens PermissionGeneralActivity instead.
     */
    public static void start(Context context) {
        switch (DeviceUtils.getBrand()) {
            case "huawei":
            case "honor":
            case "oppo":
            case "vivo":
            case "xiaomi":
            case "samsung":
            case "oneplus":
            case "google":
            case "android":
            case "nexus":
            case "meizu":
                context.startActivity(new Intent(context, PermissionCheckActivity.class));
                break;
            default:
                context.startActivity(new Intent(context, PermissionGeneralActivity.class));
                break;
        }
    }

    /**
     * Opens the check as {@link #start(Context)} does and keeps the caller's request code in
     * {@link AccessibilityState#pendingRequest}, for the caller to read back when it resumes.
     */
    public static void start(Context context, int request) {
        AccessibilityState.pendingRequest = request;
        start(context);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_and_repair_permission;
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        hintText = (GradientTextView) findViewById(R.id.id_hint_txt);
        iconView = (ImageView) findViewById(R.id.id_hint_img);
        toBeRepairedText = (GradientTextView) findViewById(R.id.id_to_be_repaired_txt);
        autoRepairText = (TextView) findViewById(R.id.id_auto_repair_txt);
        TextView retryRepairText = (TextView) findViewById(R.id.id_retry_repair_txt);
        TextView contactServiceText = (TextView) findViewById(R.id.id_contact_customer_service_txt);
        bottomViews = findViewById(R.id.id_bottom_views_fl);

        adapter = new PermissionModelAdapter();
        recyclerView.setAdapter(adapter);

        findViewById(R.id.id_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        autoRepairText.setOnClickListener(this);
        retryRepairText.setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The list and counts are rebuilt before the dialog check, so the dialog decision uses the
        // fresh status. pendingPermissionId keeps its value while the user is away in a guide or
        // settings screen.
        refreshPermissions();
        showRepairDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The dialog is dropped, not only hidden, so the next onStart builds a new one.
        if (repairDialog != null && repairDialog.isShowing()) {
            repairDialog.cancel();
            repairDialog = null;
        }
    }

    private void refreshPermissions() {
        // loadPermissions returns its shared static list itself, so the adapter holds the same
        // instance that later loads clear and refill.
        List<PermissionItem> models = PermissionRepairer.loadPermissions(getApplicationContext());
        adapter.setModels(models);
        adapter.setRepairRequestListener(new PermissionModelAdapter.RepairRequestListener() {
            @Override
            public void onRepairRequest(PermissionModel model) {
                if (model != null) {
                    int id = model.getPermissionId();
                    pendingPermissionId = id;
                    PermissionManager.getInstance().setCurrentPermission(id);
                    openRepairGuide(id);
                }
            }
        });

        // Counts items with status 2 or 3 in the list just loaded. For example, statuses 3, 1, 2,
        // 1 give 2, which shows the repair-all button. A count of 0 shows the retry and
        // contact-service buttons instead.
        int numberOfPermissionsToBeRepaired = PermissionRepairer.countRepairablePermissions(getApplicationContext());
        if (numberOfPermissionsToBeRepaired > 0) {
            iconView.setImageResource(R.drawable.ic_repair_hint_please_repair);

            toBeRepairedText.setText(String.format(getString(R.string.repair_permissions_to_be_repaired), numberOfPermissionsToBeRepaired));
            toBeRepairedText.setVisibility(View.VISIBLE);
            autoRepairText.setVisibility(View.VISIBLE);
            bottomViews.setVisibility(View.GONE);
            hintText.setText(R.string.repair_hint_repair_all_permissions);

            hintText.setTextColor(Color.parseColor("#4DFFFFFF"));
            toBeRepairedText.setGradientColors(Color.parseColor("#FFE162"), Color.parseColor("#FFB83F"));
        } else {
            iconView.setImageResource(R.drawable.ic_repair_hint_permission_granted);

            toBeRepairedText.setVisibility(View.GONE);
            autoRepairText.setVisibility(View.GONE);
            bottomViews.setVisibility(View.VISIBLE);
            hintText.setText(R.string.repair_hint_retry_repair_or_contact_custom_service);

            hintText.setGradientColors(Color.parseColor("#FFE162"), Color.parseColor("#FFB83F"));
        }
    }

    private void showRepairDialog() {
        // The dialog appears only after a per-item repair request, and only when that permission
        // still reports status 3. It is also skipped if the user already confirmed it before under
        // its id key.
        if (pendingPermissionId != -1) {
            final SharedPreferences prefs = getSharedPreferences("accessiblity", Context.MODE_PRIVATE);
            final boolean isPreviouslyRequested = prefs.getBoolean(String.valueOf(pendingPermissionId), false);

            if (PermissionManager.getInstance().getPermissionStatus(pendingPermissionId) == 3 && !isPreviouslyRequested) {
                if (repairDialog == null) {
                    repairDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // commit writes synchronously before refreshPermissions reads
                                    // the same key in loadPermissions, so the confirmed item
                                    // counts as status 1 at once.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean(String.valueOf(pendingPermissionId), true);
                                    editor.commit();

                                    // reset UI
                                    pendingPermissionId = -1;
                                    refreshPermissions();
                                }
                            }).setIcon(R.drawable.dialog_icon_permission)
                            .enableIcon().setIcon(R.drawable.dialog_icon_permission)
                            .setTitle(R.string.repair_dialog_title_is_permission_repaired)
                            .setCancelText(R.string.repair_dialog_cancel_button_text_not_yet)
                            .setConfirmText(R.string.repair_dialog_confirm_button_text_done)
                            .build();
                }
                repairDialog.show();
            }
        }
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both repair buttons behave the same. All three buttons clear pendingPermissionId, so no
        // confirm dialog appears on return.
        if (id == R.id.id_auto_repair_txt) {
            pendingPermissionId = -1;
            repairAll();
            EventLogger.onEvent(this, "my_fix_all");
        } else if (id == R.id.id_retry_repair_txt) {
            pendingPermissionId = -1;
            repairAll();
            EventLogger.onEvent(this, "my_fix_all");
        } else if (id == R.id.id_contact_customer_service_txt) {
            pendingPermissionId = -1;
            HelpActivity.start(this);
            EventLogger.onEvent(getApplicationContext(), "my_QA", "my_fix_help");
        }
    }

    private void repairAll() {
        AccessibilityConfig.getInstance().setRepairDone(false);

        try {
            // If the service is already enabled, it is started directly. Otherwise the system
            // accessibility settings open in a new, cleared task, and the guide follows with id
            // -1.
            if (AccessibilityUtils.isServiceEnabled(this)) {
                startService(new Intent(this, MyAccessibilityService.class));
            } else {
                Intent i = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                openRepairGuide(-1);
            }

            AccessibilityUtils.initRepair(this);
            AccessibilityUtils.startRepairTask(this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

            Toast.makeText(this, "抱歉,暂不支持该机型", Toast.LENGTH_SHORT).show();
        }
    }

    private void openRepairGuide(int permissionId) {
        String brand = DeviceUtils.getBrand();

        // vivo on API 24 or higher, and oppo, open the guide at once. Every other brand gets it
        // 300 ms later through RepairHandler, with the id carried in arg1.
        if ("vivo".equals(brand) && Build.VERSION.SDK_INT >= 24) {// >=7.0
            GuideActivity.start(this, permissionId);
        } else if ("oppo".equals(brand)) {
            GuideActivity.start(this, permissionId);
        } else {
            // After the delay the runnable sends message what 1, and handleMessage then starts
            // GuideActivity.
            handler.postDelayed(() -> {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = permissionId;
                handler.sendMessage(msg);
            }, 300);
        }
    }

    /**
     * Builds permission rows from tables that share one index for id, icon and title.
     */
    public static class PermissionRepairer {
        /**
         * Static and shared by all callers: each loadPermissions call clears and refills this same
         * list instance.
         */
        private static List<PermissionItem> permissions = new ArrayList<>();

        /**
         * These are permission ids passed to PermissionManager, in the same order as the icon and
         * title tables.
         */
        private static int[] permissionIcons = {11, 5, 256, 27, 8};

        private static int[] repairedIcons = {
                R.drawable.ic_repair_auto_start,
                R.drawable.ic_repair_show_in_call,
                R.drawable.ic_repair_modify_system_config,
                R.drawable.ic_repair_read_notification,
                R.drawable.ic_repair_lock_screen
        };

        private static int[] repairedIconsOpen = {
                R.drawable.ic_repair_auto_start_open,
                R.drawable.ic_repair_show_in_call_open,
                R.drawable.ic_repair_modify_system_config_open,
                R.drawable.ic_repair_read_notification_open,
                R.drawable.ic_repair_lock_screen
        };

        private static int[] permissionTitles = {
                R.string.repair_permission_auto_start,
                R.string.repair_permission_show_in_call,
                R.string.repair_permission_modify_system_config,
                R.string.repair_permission_read_notification,
                R.string.repair_permission_lock_screen
        };

        public static List<PermissionItem> loadPermissions(Context context) {
            permissions.clear();
            // g is one less than the table length, so the loop builds models for the first four
            // entries only.
            int g = permissionIcons.length - 1;

            DeviceUtils.getBrand();
            int finishedItems = 0;
            int unFinishedItems = 0;

            for (int j = 0; j < g; j++) {
                // load model
                PermissionModel model = new PermissionModel();
                model.setPermissionId(permissionIcons[j]);
                model.setIcon(repairedIcons[j]);
                model.setTitle(context.getString(permissionTitles[j]));
                // A failing status lookup is treated as status 3, so the item counts as still
                // needing repair.
                try {
                    model.setStatus(PermissionManager.getInstance().getPermissionStatus(permissionIcons[j]));
                } catch (Exception e) {
                    model.setStatus(3);
                }

                // An item with status 3 is shown as status 1 instead when a true flag is saved
                // under its id's string key. That flag is written when the user confirms the
                // repair dialog.
                if (model.getStatus() == 3) {
                    boolean isPreviouslyRequested = AppContext2.getContext().getSharedPreferences("accessiblity", Context.MODE_PRIVATE)
                            .getBoolean(String.valueOf(model.getPermissionId()), false);

                    if (isPreviouslyRequested) {
                        model.setStatus(1);
                    }
                }
                if (model.getStatus() != 1) {
                    ++unFinishedItems;
                } else {
                    ++finishedItems;
                }
                permissions.add(model);
            }

            // A header is added for each group only when that group has items. Collections.sort
            // then orders headers and models by PermissionItem's natural ordering.
            if (unFinishedItems > 0) {
                PermissionGroupHeader headerBottom = new PermissionGroupHeader();
                headerBottom.setType(0);
                permissions.add(headerBottom);
            }
            if (finishedItems > 0) {
                PermissionGroupHeader headerTop = new PermissionGroupHeader();
                headerTop.setType(1);
                permissions.add(headerTop);
            }
            Collections.sort(permissions);

            return permissions;
        }

        public static List<PermissionModel> getRepairablePermissions(Context context) {
            // Loads only when the list is empty; otherwise it reuses whatever the last load left
            // in the shared list.
            if (permissions.size() == 0) {
                loadPermissions(context);
            }

            List<PermissionModel> list = new ArrayList<>();
            int size = permissions.size();
            for (int i = 0; i < size; i++) {
                PermissionItem model = permissions.get(i);
                if (model instanceof PermissionModel) {
                    PermissionModel permission = (PermissionModel) model;
                    // Headers are skipped, and only models with status 2 or 3 count as repairable.
                    if (permission.getStatus() == 3 || permission.getStatus() == 2) {
                        list.add(permission);
                    }
                }
            }

            return list;
        }

        public static int countRepairablePermissions(Context context) {
            return getRepairablePermissions(context).size();
        }
    }

    /**
     * Only message what 1 is acted on; any other message is ignored.
     */
    private static class RepairHandler extends Handler {
        private WeakReference<Context> contextRef;

        private RepairHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context context = contextRef.get();
            // If the activity has already been collected, the message is dropped.
            if (context != null) {
                int what = msg.what;
                int arg = msg.arg1;

                switch (what) {
                    case 1:
                        GuideActivity.start(context, arg);
                        // Clears everything else still queued on this handler, including delayed
                        // guide launches that have not run yet.
                        removeCallbacksAndMessages(null);
                        break;
                }
            }
        }
    }

}
