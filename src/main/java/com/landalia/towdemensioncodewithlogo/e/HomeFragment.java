/*
 * Builds the home screen. onCreateView inflates the layout, keeps the host Activity, then
 * initViews wires a scan button, a three-column menu grid and a banner. The grid is filled once
 * from buildMenuItems, and MenuAdapter turns each entry's action code into a screen launch, while
 * the scan button is handled here in onClick and opens CaptureActivity. The activity field must be
 * set before initViews runs, because the layout manager, the adapter and the scan intent all use
 * it.
 */
package com.landalia.towdemensioncodewithlogo.e;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.pluginmain.banner.BannerHelper;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.d.MenuItem;
import com.landalia.towdemensioncodewithlogo.qrcode.CaptureActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment  extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private Banner banner;
    private BannerHelper bannerHelper;
    private View captureView;
    private MenuAdapter adapter;
    private Activity activity;

    /**
     * Called only from onCreateView after inflation and after activity is set, so every id is
     * looked up inside this fragment's own layout.
     */
    private void initViews(View view){
        captureView = view.findViewById(R.id.imageView);
        captureView.setOnClickListener(this);

        // Three columns, so the fifteen entries below lay out as five rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MenuAdapter(activity);
        adapter.setItems(buildMenuItems());
        recyclerView.setAdapter(adapter);
        // Tells RecyclerView that its own size does not change with adapter contents, so item
        // updates need not resize it.
        recyclerView.setHasFixedSize(true);

        banner = view.findViewById(R.id.banner);
        // The banner starts right after lookup; BannerHelper gets the same Activity through
        // getActivity().
        bannerHelper = new BannerHelper(getActivity(), banner);
        bannerHelper.show();
    }

    // The last argument is the action type handled by MenuAdapter
    private List<MenuItem> buildMenuItems(){
        // List order is grid order. Only the first three entries carry a card image; the rest pass
        // 0, so MenuAdapter clears that view. Codes are not sequential: the voice entry uses 13,
        // which opens RecordActivity.
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(R.string.menu_title_awesome_qr, R.mipmap.ic_menu_awesome_qr, R.mipmap.bg_menu_card_love, 1));
        items.add(new MenuItem(R.string.menu_title_love_region_qr, R.mipmap.ic_menu_love_region_qr, R.mipmap.bg_menu_card_love, 2));
        items.add(new MenuItem(R.string.menu_title_voice_qr, R.mipmap.ic_menu_voice_qr, R.mipmap.bg_menu_card_voice, 13));
        items.add(new MenuItem(R.string.menu_title_gif_qr, R.mipmap.ic_menu_gif_qr, 0, 4));
        items.add(new MenuItem(R.string.menu_title_logo_style_qr, R.drawable.ic_menu_logo_style_qr, 0, 14));
        items.add(new MenuItem(R.string.menu_title_poster_qr, R.mipmap.ic_menu_poster_qr, 0, 6));
        items.add(new MenuItem(R.string.menu_title_personal_qr, R.drawable.ic_menu_personal_qr, 0, 3));
        items.add(new MenuItem(R.string.menu_title_normal_qr, R.mipmap.ic_menu_normal_qr, 0, 7));
        items.add(new MenuItem(R.string.menu_title_logo_qr, R.mipmap.ic_menu_logo_qr, 0, 8));
        items.add(new MenuItem(R.string.menu_title_function_qr, R.mipmap.ic_menu_function_qr, 0, 9));
        items.add(new MenuItem(R.string.menu_title_acrostic_qr, R.mipmap.ic_menu_acrostic_qr, 0, 5));
        items.add(new MenuItem(R.string.menu_title_help, R.mipmap.ic_menu_help, 0, 15));
        items.add(new MenuItem(R.string.menu_title_barcode, R.drawable.ic_menu_barcode, 0, 16));
        items.add(new MenuItem(R.string.menu_title_about, R.mipmap.ic_menu_about, 0, 11));
        items.add(new MenuItem(R.string.menu_title_settings, R.mipmap.ic_menu_settings, 0, 12));
        return  items;
    }


    @Override
    public void onClick(View v) {
        // Only the scan image uses this listener; any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.imageView:
                Intent intent = new Intent(activity,CaptureActivity.class);
                startActivity(intent);
                break;

        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_layout,container,false);
        // Cached before initViews, because that method and onClick read the field instead of
        // calling getActivity() again.
        this.activity = getActivity();
        initViews(view);
        return view;
    }
}
