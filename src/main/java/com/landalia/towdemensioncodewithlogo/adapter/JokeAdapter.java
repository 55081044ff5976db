/*
 * Displays a mixed list of joke entries and ready-made native ad views, followed by one footer row
 * that shows either a loading message or an end-of-list message. getItemViewType maps each
 * position to 0 for a JokeEntity, 1 for any other object, which is bound as an ad View, and 2 for
 * the position just past the list. onCreateViewHolder and onBindViewHolder switch on the same
 * three codes. The items list is shared with the caller and is changed here by deletes and by ad
 * insertion and removal. markEndReached and clearEndReached switch the footer state and redraw
 * every row.
 */
package com.landalia.towdemensioncodewithlogo.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.pluginmain.ad.nativeexpress.NativeExpressListener;
import com.landalia.pluginmain.ad.nativeexpress.NativeExpressViewHolder;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.activity.JokeShowActivity;
import com.landalia.towdemensioncodewithlogo.room.entity.JokeEntity;

import java.util.List;

public class JokeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements NativeExpressListener {

    /**
     * Holds JokeEntity objects and ad View objects in display order. Any element that is not a
     * JokeEntity is cast to View when it is bound.
     */
    private List<Object> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Chooses the footer's look. False shows the loading text. True shows the reached-the-end text
     * together with the footer image.
     */
    private boolean endReached = false;

    public JokeAdapter(Context context,List<Object> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        // one extra row for the footer
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past items.size() is the footer. For example, with 3 items, position
        // 3 returns 2.
        if (position < items.size()) {
            if (items.get(position) instanceof JokeEntity) {
                return 0;
            }
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);

        if (1 == type) {
            // Both casts rely on getItemViewType returning 1 only for elements that are not a
            // JokeEntity, and those elements must be Views.
            NativeExpressViewHolder ns = (NativeExpressViewHolder) holder;
            View v = (View) items.get(position);
            //地址一样无需更新
            if (ns.container.getChildCount() > 0 && ns.container.getChildAt(0) == v) {
                return;
            }

            if (ns.container.getChildCount() > 0) {
                ns.container.removeAllViews();
            }
            // A View can have only one parent, and addView throws if it already has one. The ad is
            // therefore first detached from any container it sat in before, such as another
            // recycled holder.
            if(v.getParent()!=null){
                ((ViewGroup)v.getParent()).removeView(v);
            }

            ns.container.addView(v);
        } else if (2 == type) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            if (endReached) {
                footerViewHolder.footerLayout.setVisibility(View.VISIBLE);
                footerViewHolder.footerImage.setVisibility(View.VISIBLE);
                footerViewHolder.footerText.setVisibility(View.VISIBLE);
                footerViewHolder.footerText.setText(context.getString(R.string.reached_the_end));
            } else {
                footerViewHolder.footerLayout.setVisibility(View.VISIBLE);
                // While loading, the image is GONE and only the loading text shows.
                footerViewHolder.footerImage.setVisibility(View.GONE);
                footerViewHolder.footerText.setVisibility(View.VISIBLE);
                footerViewHolder.footerText.setText(context.getString(R.string.loading));
            }
        } else {
            final JokeEntity entry = (JokeEntity) items.get(position);
            JokeViewHolder jokeViewHolder = (JokeViewHolder) holder;
            // Holders are recycled, so the listeners are set again on every bind to point at this
            // position's entry.
            jokeViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, JokeShowActivity.class);
                    // The whole entity is sent as an extra, which requires JokeEntity to fit a
                    // putExtra overload such as Serializable or Parcelable.
                    intent.putExtra("EXTRAL_DETAIL", entry);
                    context.startActivity(intent);
                }
            });
            jokeViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.remove(position);
                    notifyItemRemoved(position);
                    // Rebinding every remaining row replaces the listeners that captured old
                    // positions. For example, after deleting position 1, the old row 2 is rebound
                    // with position 1.
                    notifyItemRangeChanged(0, items.size());
                }
            });

            try {
                jokeViewHolder.titleView.setText(entry.title);
                jokeViewHolder.detailView.setText(entry.detail);
                // String.valueOf keeps a numeric count from reaching the setText overload that
                // treats an int as a resource id.
                jokeViewHolder.visitView.setText(String.valueOf(entry.visit_number));
                jokeViewHolder.loveView.setText(String.valueOf(entry.love_number));
            } catch (Exception e) {
                // A failure while filling the texts is only logged, so the row stays with whatever
                // text it already had.
                Log.i("LOG_JokeRcyAdapter", e.getMessage());
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Codes 0 and 2 have their own layouts. Anything else, which in practice is code 1, gets
        // the ad holder.
        if (viewType == 0) {
            return new JokeViewHolder(inflater.inflate(R.layout.item_joke, parent, false));
        } else if (viewType == 2) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        } else
            return new NativeExpressViewHolder(inflater.inflate(R.layout.item_native_express_ad, parent, false));

    }

    public static class JokeViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView titleView;
        private TextView detailView;
        private TextView loveView;
        private TextView visitView;
        private View deleteButton;

        public JokeViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            titleView = itemView.findViewById(R.id.joke_title);
            detailView = itemView.findViewById(R.id.content);
            loveView = itemView.findViewById(R.id.love_number);
            visitView = itemView.findViewById(R.id.visit_number);
            deleteButton = itemView.findViewById(R.id.delete_joke);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private View footerLayout;
        private ImageView footerImage;
        private TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerLayout = itemView.findViewById(R.id.footer_layout);
            footerImage = itemView.findViewById(R.id.footer_progress);
            footerText = itemView.findViewById(R.id.footer_text);
        }
    }


    /**
     * Inserts an ad view only at an existing index from 0 to size minus 1. A negative index, an
     * index equal to size, or a null view is ignored. No notify call is made here, so the view
     * appears only after a later notify.
     */
    public void insertView(int position, View v) {
        if (position >= 0 && position < items.size() && v != null) {
            items.add(position, v);
        }
    }

    public void removeAdView(View v) {
        // The index is read before removal because the removal notification needs the view's old
        // position.
        int index = items.indexOf(v);
        items.remove(v);
        notifyItemRemoved(index);
        // Every remaining row is rebound, so positions captured by delete listeners shift to match
        // the shortened list.
        notifyItemRangeChanged(0, items.size());
    }

    /**
     * Resets the footer to the loading state. Every row is redrawn, even though only the footer
     * depends on this flag.
     */
    public void clearEndReached() {
        this.endReached = false;
        notifyDataSetChanged();
    }


    public void markEndReached() {
        this.endReached = true;
        notifyDataSetChanged();
    }

}
