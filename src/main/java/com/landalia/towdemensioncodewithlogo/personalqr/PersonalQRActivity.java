/*
 * Shows the personal QR style titles in a plain list and, on a tap, starts PersonalQRSkipActivity
 * with the tapped style's number; the banner ad is requested again on every resume.
 */
package com.landalia.towdemensioncodewithlogo.personalqr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.towdemensioncodewithlogo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the six styles of PersonalQRShowActivity; a tap opens PersonalQRSkipActivity for that
 * style (EXTRA_QR_TYPE 1 to 6) to enter the content.
 */
public class PersonalQRActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The order sets the numbers: row i sends style number i + 1, so moving a title here changes
     * which style that row opens.
     */
    private static final int[] STYLE_TITLES = {R.string.title_activity_qr, R.string.title_activity_sr,
            R.string.title_activty_r, R.string.title_activity_r2, R.string.title_activity_r3,
            R.string.title_activity_logo_code};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_qr);
        List<String> titles = new ArrayList<>();
        for (int title : STYLE_TITLES) {
            titles.add(getString(title));
        }
        ListView listView = findViewById(R.id.list_item);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called in onResume rather than onCreate so the banner is requested each time the screen
        // comes back.
        AdManager.showBanner(this, R.id.bannerViewContainer);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PersonalQRSkipActivity.class);
        // Positions start at 0 and style numbers at 1, so the first row sends 1 and the sixth
        // sends 6.
        intent.putExtra("EXTRA_QR_TYPE", position + 1);
        startActivity(intent);
    }
}
