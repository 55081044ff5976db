/*
 * Shows saved scan records in a vertical list, read once from AppDatabase in initViews and
 * displayed through ScanHistoryAdapter. The title bar's left button closes the screen, and each
 * resume shows a banner ad.
 */
package com.landalia.towdemensioncodewithlogo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.towdemensioncodewithlogo.adapter.ScanHistoryAdapter;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;
import com.landalia.towdemensioncodewithlogo.room.entity.ScanEntity;

import java.util.ArrayList;
import java.util.List;

public class ScanHistoryActivity extends BaseActivity {
    private Context context;
    private CustomTitle titleBar;
    private RecyclerView historyList;
    private ScanHistoryAdapter adapter;
    /**
     * The adapter holds this same list, so it is refilled in place with clear and addAll rather
     * than replaced.
     */
    private List<ScanEntity> scanEntities;

    private void initViews() {
        titleBar = findViewById(R.id.id_title_bar);
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        historyList = findViewById(R.id.id_list_history);
        scanEntities = new ArrayList<>();
        adapter = new ScanHistoryAdapter(context, scanEntities);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setStackFromEnd(true);
        // reverseLayout draws position 0 at the bottom, so the last record returned by getAll
        // appears at the top.
        layoutManager.setReverseLayout(true);
        historyList.setAdapter(adapter);
        historyList.setLayoutManager(layoutManager);

        scanEntities.clear();
        // Records are read only here, during onCreate, so scans saved while this screen is open
        // show up only when it is opened again.
        List<ScanEntity> list = AppDatabase.getInstance(ScanHistoryActivity.this).scanDao().getAll();
        scanEntities.addAll(list);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_history);
        context = this;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.showBanner(this, R.id.id_scan_history_root);
    }
}
