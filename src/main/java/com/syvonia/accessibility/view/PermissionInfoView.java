/*
 * Single permission row that inflates its layout into itself. It shows an icon and hint text from
 * a PermissionModel, plus either a repair button or a repaired mark depending on the model's
 * repair status. A click on the repair text is forwarded to the RepairClickListener set on the
 * view. The callback carries no data, so the listener must find the row's model some other way, as
 * the adapter does with the view tag.
 */
package com.syvonia.accessibility.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonia.accessibility.R;
import com.syvonia.accessibility.model.permission.PermissionModel;

/**
 * 权限信息View
 */
public class PermissionInfoView extends FrameLayout {

    private ImageView hintImage;
    private TextView hintText;
    private TextView repairText;
    private ImageView repairedImage;
    private RepairClickListener repairListener;

    public void setOnRepairButtonClickListener(RepairClickListener repairListener) {
        this.repairListener = repairListener;
    }

    public PermissionInfoView(@NonNull Context context) {
        // Delegates with null attributes so both constructors inflate the same layout.
        this(context, null);
    }

    public PermissionInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    private void initViews(Context context) {
        // With this view as root, the layout is attached and the returned view is this one, so the
        // lookups search this row's children.
        View inflate = inflate(context, R.layout.view_permission_status, this);
        hintImage = (ImageView) inflate.findViewById(R.id.id_hint_img);
        hintText = (TextView) inflate.findViewById(R.id.id_hint_txt);
        repairText = (TextView) inflate.findViewById(R.id.id_repair_txt);
        repairedImage = (ImageView) inflate.findViewById(R.id.id_repaired_img);
        repairText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the listener can be set after construction; if none is
                // set the click is ignored.
                if (repairListener != null) {
                    repairListener.onRepairClick();
                }
            }
        });
    }

    public void setPermissionModel(PermissionModel permissionModel) {
        // A null model leaves the previous content on screen.
        if (permissionModel != null) {
            hintImage.setImageResource(permissionModel.getIconResId());
            hintText.setText(permissionModel.getHintText());
            // Only status 1 counts as repaired here; any other value shows the repair button.
            if (permissionModel.getRepairStatus() == 1) {
                //已修复
                repairText.setVisibility(View.GONE);
                repairedImage.setVisibility(View.VISIBLE);
            } else {
                //未修复
                repairText.setVisibility(View.VISIBLE);
                repairedImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击修复按钮时回调
     */
    public interface RepairClickListener {
        void onRepairClick();
    }
}
