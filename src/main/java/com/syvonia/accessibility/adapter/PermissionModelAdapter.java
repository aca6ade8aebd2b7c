/*
 * Drives a RecyclerView that shows a flat list of PermissionItem entries. PermissionGroupHeader
 * entries become header rows and every other entry becomes a PermissionInfoView row.
 * getItemViewType maps each entry to type 0 or 1, onCreateViewHolder builds the view for that
 * type, and onBindViewHolder fills it from the entry at the same position. A repair press travels
 * from PermissionInfoView through the listener attached here, which reads the PermissionModel
 * stored as the view's tag during binding and hands it to the RepairRequestListener. setModels
 * replaces the whole list and redraws every row.
 */
package com.syvonia.accessibility.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ScreenUtils;
import com.mirovex.core.app.AppContextHolder;
import com.syvonia.accessibility.R;
import com.syvonia.accessibility.model.permission.PermissionGroupHeader;
import com.syvonia.accessibility.model.permission.PermissionItem;
import com.syvonia.accessibility.model.permission.PermissionModel;
import com.syvonia.accessibility.view.PermissionInfoView;

import java.util.ArrayList;
import java.util.List;

public class PermissionModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PermissionModelAdapter";
    /**
     * The adapter owns this list, and setModels copies entries into it. Later changes to the
     * caller's list are not seen until setModels is called again.
     */
    private List<PermissionItem> models;
    /**
     * May be null, in which case repair clicks are ignored.
     */
    private RepairRequestListener repairRequestListener;


    public PermissionModelAdapter() {
        models = new ArrayList<>();
    }

    public void setModels(@NonNull List<PermissionItem> models) {
        this.models.clear();
        this.models.addAll(models);
        // Rebinds all rows, because no per-item change is computed.
        notifyDataSetChanged();
    }

    public void setRepairRequestListener(RepairRequestListener repairRequestListener) {
        this.repairRequestListener = repairRequestListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_permission_header, parent, false);
            // Header rows get a fixed 51dp height, replacing whatever height the inflated layout
            // declares.
            header.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(parent.getContext(), 51)));
            holder = new HeaderViewHolder(header);
        } else {
            PermissionInfoView permissionInfoView = new PermissionInfoView(parent.getContext());
            permissionInfoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(parent.getContext(), 52)));
            // One listener is created per view. Holders are recycled across positions, so it does
            // not capture a model; it reads the view's tag, which onBindViewHolder updates on
            // every bind.
            permissionInfoView.setOnRepairButtonClickListener(new PermissionInfoView.RepairClickListener() {
                @Override
                public void onRepairClick() {
                    PermissionModel tag = (PermissionModel) permissionInfoView.getTag();
                    // The tag is null if the view is clicked before it has ever been bound.
                    if (tag == null) {
                        Log.e(TAG, "permission model is null!");
                        return;
                    }
                    if (repairRequestListener != null) {
                        repairRequestListener.onRepairRequest(tag);
                    }
                }
            });
            holder = new InfoViewHolder(permissionInfoView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PermissionItem permissionModelV2 = this.models.get(position);
        if (permissionModelV2 instanceof PermissionGroupHeader) {
            PermissionGroupHeader header = (PermissionGroupHeader) permissionModelV2;
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Only 0 counts as not repaired; every other status value shows the repaired icon and
            // text.
            if (header.getRepairStatus() == 0) {
                headerViewHolder.headerImage.setImageResource(R.drawable.ic_repair_not_opened_small);
                headerViewHolder.headerTitle.setText(AppContextHolder.getContext().getString(R.string.repair_status_not_repaired));
            } else {
                headerViewHolder.headerImage.setImageResource(R.drawable.ic_repair_opened_small);
                headerViewHolder.headerTitle.setText(AppContextHolder.getContext().getString(R.string.repair_status_repaired));
            }
        } else if (permissionModelV2 instanceof PermissionModel) {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            infoViewHolder.infoView.setPermissionModel((PermissionModel) permissionModelV2);
            // Stored as the tag so the repair click listener finds the model currently shown in
            // this recycled view.
            infoViewHolder.infoView.setTag(permissionModelV2);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the casts in onBindViewHolder: type 0 produces a HeaderViewHolder and
        // type 1 an InfoViewHolder.
        return models.get(position) instanceof PermissionGroupHeader ?
                0 : 1;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImage;
        TextView headerTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.id_head_img);
            headerTitle = (TextView) itemView.findViewById(R.id.id_head_title_txt);
        }
    }

    static class InfoViewHolder extends RecyclerView.ViewHolder {
        PermissionInfoView infoView;
        public InfoViewHolder(View itemView) {
            super(itemView);
            // The item view is itself the PermissionInfoView, as built in onCreateViewHolder.
            infoView = (PermissionInfoView) itemView;
        }
    }

    public interface RepairRequestListener {
        void onRepairRequest(PermissionModel permissionItem);
    }
}
