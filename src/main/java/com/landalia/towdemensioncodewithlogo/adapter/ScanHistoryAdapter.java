/*
 * Binds each ScanEntity of the caller's list to a row that shows its content and time strings. The
 * row count follows that list's size, so a change to the list shows once the caller notifies the
 * adapter. A tap opens ScanHistoryShowActivity with the row's content under EXTRA_CONTENT, the
 * same key CaptureActivity uses after a scan.
 */
package com.landalia.towdemensioncodewithlogo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.activity.ScanHistoryShowActivity;
import com.landalia.towdemensioncodewithlogo.room.entity.ScanEntity;

import java.util.List;

/**
 * Rows of the scan history: the decoded text and its time; a tap shows the whole text.
 */
public class ScanHistoryAdapter extends RecyclerView.Adapter<ScanHistoryAdapter.ViewHolder> {
    private final Context context;
    private final List<ScanEntity> scanEntities;

    public ScanHistoryAdapter(Context context, List<ScanEntity> scanEntities) {
        this.context = context;
        this.scanEntities = scanEntities;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scan_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ScanEntity entity = scanEntities.get(position);
        holder.content.setText(entity.content);
        holder.time.setText(entity.time);
        // Set on every bind so that a recycled row opens the content it shows now, not the one it
        // showed first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScanHistoryShowActivity.class);
                intent.putExtra("EXTRA_CONTENT", entity.content);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is read at each call, so the rows match the list as it stands when the
        // RecyclerView asks.
        return scanEntities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.txt_content);
            time = itemView.findViewById(R.id.txt_time);
        }
    }
}
