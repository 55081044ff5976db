/*
 * Lists recommended apps fetched from the cloud in a plain ListView and opens the market URL of a
 * tapped entry. The adapter is bound to names before the request is made. The reply callback fills
 * names and marketUrls together, so one position indexes both lists. A failed request leaves the
 * list empty.
 */
package com.landalia.pluginmain.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended apps from the cloud; a tap opens the app's market page.
 */
public class RecommendAppActivity extends BaseActivity {

    private final List<String> names = new ArrayList<>();
    /**
     * Parallel to names: entry i is the link for row i.
     */
    private final List<String> marketUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView listView = new ListView(this);
        setContentView(listView);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrls.get(position))));
            }
        });
        CloudRequestUtils.queryRecommendApp(new CloudCallback() {
            @Override
            public void onSuccess(int code, Object result) {
                try {
                    // Expects the reply body as a JSON string with data.apps holding the app
                    // objects; a missing key throws JSONException, which is caught below.
                    JSONArray apps = new JSONObject((String) result).getJSONObject("data").getJSONArray("apps");
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = apps.getJSONObject(i);
                        // Each row shows the name and, on a second line, the description, which
                        // optString turns into an empty string when absent.
                        names.add(app.getString("app_name") + "\n" + app.optString("desc"));
                        marketUrls.add(app.getString("market_url"));
                    }
                    // Without this call the bound adapter would not redraw the rows just added to
                    // names.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, Object result) {
            }
        });
    }
}
