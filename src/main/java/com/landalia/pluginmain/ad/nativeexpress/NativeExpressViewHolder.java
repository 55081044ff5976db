package com.landalia.pluginmain.ad.nativeexpress;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.pluginmain.R;

/**
 * A list row (layout item_native_express_ad) that holds one feed ad view in its container.
 */
public class NativeExpressViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup container;

    public NativeExpressViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.express_ad_container);
    }
}
