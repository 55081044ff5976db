/*
 * Shows selectable QR code style cards, each with a preview image and description taken from a
 * QrTypeBean, and tracks one selected position. Tapping the image or the select area opens
 * WebViewActivity at the type's pre_url and also selects that card. Tapping the link area only
 * selects it. Each selection change calls notifyDataSetChanged, so every card is rebound and only
 * the one at selectedPosition gets the highlighted background. getSelectedType gives the current
 * choice to the caller.
 */
package com.landalia.towdemensioncodewithlogo.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.pluginmain.beans.QrTypeBean;
import com.landalia.towdemensioncodewithlogo.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class QrTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static class QrTypeViewHolder extends RecyclerView.ViewHolder {
        /**
         * An ImageView used only for its background, which marks whether the card is selected.
         */
        private ImageView cardLayout;
        private ImageView typeImage;
        private TextView typeDescription;
        private View selectArea;
        private View linkArea;

        public QrTypeViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.item);
            selectArea = itemView.findViewById(R.id.select_area);
            linkArea = itemView.findViewById(R.id.click_link_area);
            typeImage = itemView.findViewById(R.id.type_image);
            typeDescription = itemView.findViewById(R.id.type_desc);
            cardLayout = itemView.findViewById(R.id.card_layout);
        }

    }

    private List<QrTypeBean> types;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means nothing has been chosen yet, and getSelectedType returns null in that case.
     */
    private int selectedPosition = -1;

    public QrTypeAdapter(Context context, List<QrTypeBean> types) {
        this.context = context;
        this.types = types;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QrTypeViewHolder(this.inflater.inflate(R.layout.item_qr_type, parent, false));
    }

    public QrTypeBean getSelectedType() {
        if (selectedPosition > -1) {
            // Returns the bean at the last tapped position, read from the list at call time.
            return types.get(selectedPosition);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.i("LOG_LoveRegionQr", "onBindViewHolder  position is : " + position);
        if (holder instanceof QrTypeViewHolder) {
            final QrTypeViewHolder qrTypeViewHolder = (QrTypeViewHolder) holder;
            // The listeners capture the position of this bind. Every selection change rebinds all
            // rows, so the captured positions are refreshed along with the highlight.
            qrTypeViewHolder.typeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("LOG_LoveRegionQr", "qrTypeViewHolder clicked currentPosition is : " + position);
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRA_URL, types.get(position).pre_url);
                    context.startActivity(intent);
                    // The card is selected as well as previewed, so on return from the web page it
                    // shows as highlighted.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
            qrTypeViewHolder.selectArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("LOG_LoveRegionQr", "qrTypeViewHolder clicked currentPosition is : " + position);
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRA_URL, types.get(position).pre_url);
                    context.startActivity(intent);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
            // Unlike the other two areas, this only changes the selection and opens no page.
            qrTypeViewHolder.linkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
            // The normal background is set first because holders are recycled. Without this, a
            // holder highlighted at position 2 and reused for position 9 would stay highlighted.
            qrTypeViewHolder.cardLayout.setBackgroundResource(R.drawable.card_bg_week2);
            if (selectedPosition == position) {
                qrTypeViewHolder.cardLayout.setBackgroundResource(R.drawable.card_bg_week2_selected);
            }
            // Glide loads the preview image asynchronously from pre_img_url.
            Glide.with(context).load(types.get(position).pre_img_url).into(qrTypeViewHolder.typeImage);
            qrTypeViewHolder.typeDescription.setText(types.get(position).type_desc);
        }

    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
