/*
 * Lists saved QR code records with a thumbnail, content text and time. Tapping a row opens a
 * viewer activity for that record's image path, and a long press asks for confirmation before
 * deleting. Deletion passes through a chain of small static classes. The long-click listener
 * builds a dialog, and the dialog's positive button runs DeleteConfirmListener. That listener
 * starts a DeleteEntryRunnable on a background executor to delete the database record by image
 * path, and straight away removes the entry from the adapter's list. The entries list is shared
 * with the caller and is changed by removeEntry.
 */
package com.landalia.towdemensioncodewithlogo.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.towdemensioncodewithlogo.AweSomeQRcodeViewActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class QrHistoryAdapter extends
        RecyclerView.Adapter<QrHistoryAdapter.QrHistoryViewHolder> {

    public static class QrHistoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private, unlike the other views, so the long-click listener can reach it to get
         * a dialog context.
         */
        RelativeLayout itemLayout;
        private ImageView thumbnail;
        private TextView contentView;
        private TextView timeView;

        public QrHistoryViewHolder(View v) {
            super(v);
            itemLayout = v.findViewById(R.id.item_layout);
            thumbnail = v.findViewById(R.id.thumbnail);
            contentView = v.findViewById(R.id.content);
            timeView = v.findViewById(R.id.time);

        }
    }

    Context context;
    private List<QREntity> entries;
    private LayoutInflater inflater;

    public QrHistoryAdapter(Context context, List<QREntity> entries) {
        this.context = context;
        this.entries = entries;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(QrHistoryViewHolder holder, int position) {
        // For a position outside the list, the holder is left showing whatever it was last bound
        // to.
        if (position < 0 || position >= entries.size()) {
            return;
        }
        final QREntity entry = entries.get(position);
        // Glide loads the thumbnail asynchronously from the stored image path into the row.
        Glide.with(context).load(entry.imgPath).into(holder.thumbnail);
        holder.contentView.setText(entry.content);
        holder.timeView.setText(entry.time);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AweSomeQRcodeViewActivity.class);
                intent.putExtra("EXTRA_IMAGE_PATH", entry.imgPath);
                context.startActivity(intent);
            }
        });
        // A new listener is made on each bind and captures the current holder and entry. A
        // recycled holder therefore deletes the entry it now shows.
        holder.itemLayout.setOnLongClickListener(new HistoryLongClickListener(this, holder, entry));

    }

    @Override
    public QrHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QrHistoryViewHolder(inflater.inflate(R.layout.item_qr_history, parent, false));
    }


    /**
     * The index is read before removal because the notify call needs it. If the entry is not in
     * the list, remove returns false and no notify is sent.
     */
    public void removeEntry(QREntity entry) {
        int index = entries.indexOf(entry);
        boolean result = entries.remove(entry);
        if (result) {
            notifyItemRemoved(index);
        }
    }


    /**
     * Carries what the delete chain needs: the adapter for its context and list, the holder for a
     * dialog context, and the entry to delete.
     */
    static class HistoryLongClickListener implements View.OnLongClickListener {
        final QrHistoryAdapter adapter;
        final QrHistoryViewHolder holder;
        final QREntity entry;

        HistoryLongClickListener(QrHistoryAdapter adapter, QrHistoryViewHolder holder, QREntity entry) {
            this.adapter = adapter;
            this.holder = holder;
            this.entry = entry;

        }


        @Override
        public boolean onLongClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemLayout.getContext())
                    .setTitle(holder.itemView.getContext().getResources().getString(R.string.if_delete_this_stuff))
                    .setPositiveButton(adapter.context.getString(R.string.yes), new DeleteConfirmListener(this))
                    .setNegativeButton(adapter.context.getString(R.string.cancel), null);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Returning true consumes the long press, so the row's click listener does not also
            // open the viewer.
            return true;
        }


    }

    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final HistoryLongClickListener listener;

        DeleteConfirmListener(HistoryLongClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The database delete runs off the main thread. The list removal on the next line does
            // not wait for it, so the row disappears before the delete finishes.
            AppExecutors.background().execute(new DeleteEntryRunnable(this));
            listener.adapter.removeEntry(listener.entry);
        }
    }

    static class DeleteEntryRunnable implements Runnable {
        final DeleteConfirmListener confirm;

        DeleteEntryRunnable(DeleteConfirmListener confirm) {
            this.confirm = confirm;
        }

        @Override
        public void run() {
            // The delete is keyed on the entry's image path rather than on the entity object.
            PluginmainDataBase.getInstance(confirm.listener.adapter.context).qrDao().deleteByImgPath(confirm.listener.entry.imgPath);
        }
    }

}
