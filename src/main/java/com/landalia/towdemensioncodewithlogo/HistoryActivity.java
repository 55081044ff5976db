/*
 * Lists saved QR history. onCreate sets the layout, stores the context and calls initViews, which
 * builds a QrHistoryAdapter over an entries list and attaches a vertical LinearLayoutManager. It
 * then loads every QREntity from the DAO's getAll into that list and refreshes the adapter. The
 * back button finishes the activity, and each onResume requests a banner.
 */
package com.landalia.towdemensioncodewithlogo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.towdemensioncodewithlogo.adapter.QrHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    /**
     * Assigned in onCreate before initViews, which passes it to the adapter and the layout
     * manager.
     */
    private Context context;
    private LinearLayout backButton;

    private RecyclerView recyclerView;
    private List<QREntity> entries;
    private QrHistoryAdapter adapter;


    private void initViews() {
        // Lookup the recyclerview in activity layout
        recyclerView = findViewById(R.id.recyclerView);
        // Initialize entries
        entries = new ArrayList<>();
        // Create adapter over the entries
        adapter = new QrHistoryAdapter(context, entries);
        // Attach the adapter to the recyclerview to populate items
        // Set layout manager to position the items
        LinearLayoutManager llmanager=new LinearLayoutManager(context);
        llmanager.setOrientation(LinearLayoutManager.VERTICAL);
        llmanager.setStackFromEnd(true);    //Automatically jump to the bottom when there is new data
        // Reverse layout orders the rows so that the last entry getAll returns is shown first, at
        // the top.
        llmanager.setReverseLayout(true);   //Bottom up
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(llmanager);
        //Read qrcode history
        entries.clear();
        // History is read once, synchronously, inside initViews. onResume does not reload it, so
        // rows inserted while this screen exists appear only after it is recreated.
        List<QREntity> tempEntries = PluginmainDataBase.getInstance(this).qrDao().getAll();
        entries.addAll(tempEntries);
        // Needed because the rows are added after the adapter was built over the list.
        adapter.notifyDataSetChanged();

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's handler runs before the id switch.
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        context = this;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.showBanner(this ,R.id.adView);
    }
}
