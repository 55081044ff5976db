/*
 * Feeds a RecyclerView from one shared list that mixes QrCodeSayEntity pictures with ad View
 * objects, plus one footer row while the loading flag is set. getItemViewType picks the row kind
 * from the element's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * either loads the picture with Glide or moves the ad view into its container. Callers change the
 * list or the flag and then call a show or hide method, and those methods redraw everything with
 * notifyDataSetChanged.
 */
package com.landalia.towdemensioncodewithlogo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.landalia.pluginmain.ad.nativeexpress.NativeExpressViewHolder;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.activity.ImageViewActvitiy;
import com.landalia.towdemensioncodewithlogo.room.entity.QrCodeSayEntity;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pictures and native ad views from one list, then a loading footer while a page is requested.
 * A tap on a picture opens it in ImageViewActvitiy.
 */
public class QrCodeSayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The caller's own list, held by reference rather than copied; every element that isn't a
     * QrCodeSayEntity is treated as an ad View when bound.
     */
    private List<Object> items;
    private boolean loading = false;

    public QrCodeSayAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The footer sits after the last element: with 10 elements and loading on, the count is 11
        // and position 10 is the footer.
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // 0 picture, 1 ad view, 2 loading footer
        if (position >= items.size()) return 2;
        return items.get(position) instanceof QrCodeSayEntity ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            // Inflating with the parent and false gives the view the layout params of the
            // RecyclerView's layout manager without attaching it, and the full-span step below
            // relies on those params.
            holder = new PictureViewHolder(inflater.inflate(R.layout.item_qrcode_say, parent, false));
        } else if (viewType == 2) {
            // ViewHolder is abstract, so the footer uses an empty anonymous subclass.
            holder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_footer, parent, false)) {};
            ((TextView) holder.itemView.findViewById(R.id.footer_text)).setText(R.string.loading);
        } else {
            holder = new NativeExpressViewHolder(inflater.inflate(R.layout.item_native_express_ad, parent, false));
        }
        // ads and the footer take the whole row of the staggered grid
        if (viewType != 0 && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            final QrCodeSayEntity entity = (QrCodeSayEntity) items.get(position);
            PictureViewHolder pictureHolder = (PictureViewHolder) holder;
            // Glide ties the load to the activity's lifecycle, and on a recycled holder it
            // replaces the earlier load into the same ImageView.
            Glide.with(activity).load(entity.getImg_url()).into(pictureHolder.imageView);
            pictureHolder.viewCountText.setText(String.valueOf(entity.getView_numbs()));
            // The listener is set again on every bind so that a recycled row opens the entity it
            // now shows, which is passed whole under EXTRA_QRCODESAYBEAN.
            pictureHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ImageViewActvitiy.class);
                    intent.putExtra("EXTRA_QRCODESAYBEAN", entity);
                    activity.startActivity(intent);
                }
            });
        } else if (type == 1) {
            ViewGroup container = ((NativeExpressViewHolder) holder).container;
            View v = (View) items.get(position);
            // Rebinding the same ad does nothing. Otherwise the container is emptied and the view
            // is detached from its earlier parent, because addView throws when the child already
            // has a parent, as happens when an ad moves to another holder.
            if (container.getChildCount() > 0 && container.getChildAt(0) == v) return;
            container.removeAllViews();
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
        }
    }

    public void showInitialData() {
        notifyDataSetChanged();
    }

    public void showLoading() {
        loading = true;
        notifyDataSetChanged();
    }

    public void hideLoading() {
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * An ad goes before an existing item; other positions and null views are ignored.
     */
    public void addAdView(int position, View v) {
        // Inserting doesn't notify, so the ad shows at the next notifyDataSetChanged; with 3
        // items, positions 0 to 2 are accepted and 3 is dropped.
        if (position >= 0 && position < items.size() && v != null) {
            items.add(position, v);
        }
    }

    public void removeAdView(View v) {
        // remove(Object) drops only the first equal element and returns false when there is none,
        // in which case nothing is redrawn.
        if (items.remove(v)) {
            notifyDataSetChanged();
        }
    }

    private static class PictureViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView viewCountText;

        PictureViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            viewCountText = itemView.findViewById(R.id.txt_view_numbs);
        }
    }
}
