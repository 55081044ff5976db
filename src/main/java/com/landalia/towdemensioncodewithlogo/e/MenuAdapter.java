/*
 * Shows the home menu as grid cards and turns a tap into a screen launch. setItems stores the list
 * the fragment built, and onCreateViewHolder inflates a card whose four views MenuViewHolder looks
 * up once. onBindViewHolder fills those views from the MenuItem at that position and installs a
 * click listener that switches on its actionType. One Context inflates views, starts activities
 * and feeds Glide, so it must be able to start activities; HomeFragment passes its Activity.
 */
package com.landalia.towdemensioncodewithlogo.e;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.pluginmain.about.AboutActivity;
import com.landalia.pluginmain.cloudmodule.CloudRequestHelper;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.pluginmain.commonui.view.ScaleFrameLayout;
import com.landalia.towdemensioncodewithlogo.AweSomeQRcodeActivity;
import com.landalia.towdemensioncodewithlogo.FuctionQRcodeActivity;
import com.landalia.towdemensioncodewithlogo.HistoryActivity;
import com.landalia.towdemensioncodewithlogo.LogoSettingActivity;
import com.landalia.towdemensioncodewithlogo.NormalCodeActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.SettingsActivity;
import com.landalia.towdemensioncodewithlogo.acrostic.AcrosticMakeActivity;
import com.landalia.towdemensioncodewithlogo.barcode.BarcodeActivity;
import com.landalia.towdemensioncodewithlogo.d.MenuItem;
import com.landalia.towdemensioncodewithlogo.gifqrcode.GifQrcodeActivity;
import com.landalia.towdemensioncodewithlogo.activity.loveregionactivity.LoveRegionStep1Activity;
import com.landalia.towdemensioncodewithlogo.personalqr.PersonalQRActivity;
import com.landalia.towdemensioncodewithlogo.personalqr.PersonalQRSkipActivity;
import com.landalia.towdemensioncodewithlogo.postqrcode.PostQrcodeSkipActivity;
import com.landalia.towdemensioncodewithlogo.recordqr.RecordActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter  extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    /**
     * Stored once in the constructor and used for inflation, for Glide and as the source of every
     * Intent.
     */
    private Context context;
    private LayoutInflater inflater;


    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private List<MenuItem> items = new ArrayList<>();

    public MenuAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        // Counts menu entries only; no header or footer rows are added.
        return items.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every card; later edits to
     * that list appear only after another notify call.
     */
    public void setItems(List<MenuItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView adds the view itself.
        View view = this.inflater.inflate(R.layout.layout_grid_menu_item,parent,false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        // The item is final, so the listener below captures the entry for this bind; a recycled
        // holder gets a fresh listener each time and a tap never reaches a stale entry.
        final MenuItem item = items.get(position);
        holder.iconView.setImageResource(item.iconRes);
        holder.titleView.setText(item.titleRes);
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each code opens one screen, and a code with no case, such as 0, leaves the tap
                // doing nothing. For example, the logo-style entry built with 14 lands in case 14.
                switch (item.actionType){
                    case 1:
                        Intent i = new Intent(context, AweSomeQRcodeActivity.class);
                        context.startActivity(i);
                        break;
                    case 2:
                        Intent lovereogion = new Intent(context, LoveRegionStep1Activity.class);
                        context.startActivity(lovereogion);
                        break;
                    case 3:
                        Intent perQr = new Intent(context, PersonalQRActivity.class);
                        context.startActivity(perQr);
                        break;
                    case 4:
                        Intent gifQr = new Intent(context, GifQrcodeActivity.class);
                        context.startActivity(gifQr);
                        break;
                    case 5:
                        Intent acrostic  = new Intent(context, AcrosticMakeActivity.class);
                        context.startActivity(acrostic);
                        break;
                    case 6:
                        Intent psto = new Intent(context, PostQrcodeSkipActivity.class);
                        context.startActivity(psto);
                        break;
                    case 7:
                        Intent nor = new Intent(context, NormalCodeActivity.class);
                        context.startActivity(nor);
                        break;
                    case 8:
                        Intent lcc = new Intent(context, LogoSettingActivity.class);
                        context.startActivity(lcc);
                        break;
                    case 9:
                        Intent abi = new Intent(context, FuctionQRcodeActivity.class);
                        context.startActivity(abi);
                        break;
                    case 10:
                        Intent record = new Intent(context, HistoryActivity.class);
                        context.startActivity(record);
                        break;
                    case 11:
                        Intent ab = new Intent(context, AboutActivity.class);
                        context.startActivity(ab);
                        break;
                    case 12:
                        Intent st = new Intent(context, SettingsActivity.class);
                        context.startActivity(st);
                        break;
                    case 13:
                        context.startActivity(new Intent(context, RecordActivity.class));
                        break;
                    case 14:
                        // Passes 6 under EXTRA_QR_TYPE, which PersonalQRSkipActivity can read from
                        // its intent.
                        Intent qrsk = new Intent(context, PersonalQRSkipActivity.class);
                        qrsk.putExtra("EXTRA_QR_TYPE",6);
                        context.startActivity(qrsk);
                        break;
                    // Help is a web page: the help path is appended to the base URL from
                    // CloudRequestHelper and opened in WebViewActivity.
                    case 15:
                        //在这里跳转到帮助页面
                        WebViewActivity.start(context, CloudRequestHelper.getBaseUrl() + "common/help/qrcodeHelp");
                        break;
                    case 16:
                        context.startActivity(new Intent(context, BarcodeActivity.class));
                        break;
                }
            }
        });


        // Only a positive resource id is loaded. It is boxed to Integer so that Glide treats it as
        // a resource id.
        if (item.imageRes > 0) {
            Glide.with(context).load(Integer.valueOf(item.imageRes)).into(holder.bannerView);
        } else {
            // A reused holder drops the image it showed for another card.
            Glide.with(context).clear(holder.bannerView);
        }
        // Applied on every bind, so each card, new or recycled, has scaling turned off.
        holder.cardLayout.setScaleable(false);
    }

    /**
     * Holds the card's four child views so that binding avoids repeated findViewById calls;
     * bannerView is the view with id content.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder{
        private ImageView bannerView;
        private ScaleFrameLayout cardLayout;
        private ImageView iconView;
        private TextView  titleView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            this.bannerView = itemView.findViewById(R.id.content);
            this.cardLayout = itemView.findViewById(R.id.card);
            this.iconView = itemView.findViewById(R.id.icon);
            this.titleView = itemView.findViewById(R.id.title);
        }
    }
}
