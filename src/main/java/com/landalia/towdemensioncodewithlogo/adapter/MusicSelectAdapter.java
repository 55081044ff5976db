/*
 * Binds background music rows for either entry type, reading title and URL with an instanceof
 * check. The adapter holds the selection as a single index. Playback state lives in the shared
 * MusicPlayer and is read per row when binding, so each tap on a row or a play button ends by
 * rebinding every row to refresh the radio marks and play labels.
 */
package com.landalia.towdemensioncodewithlogo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.plugincommonbase.utils.MusicPlayer;
import com.landalia.pluginmain.beans.MusicSelectDB;
import com.landalia.pluginmain.room.entity.MusicSelectEntity;
import com.landalia.towdemensioncodewithlogo.R;

import java.io.Serializable;
import java.util.List;

/**
 * Background music rows: a tap selects the row, the play button starts or stops its preview. The
 * rows are the LitePal MusicSelectDB of the live picker or the Room MusicSelectEntity of its twin.
 */
public class MusicSelectAdapter extends RecyclerView.Adapter<MusicSelectAdapter.MusicViewHolder> {
    static class MusicViewHolder extends RecyclerView.ViewHolder {
        private RadioButton selected;
        private TextView title;
        private Button play;

        MusicViewHolder(View itemView) {
            super(itemView);
            selected = itemView.findViewById(R.id.music_selected);
            title = itemView.findViewById(R.id.music_title);
            play = itemView.findViewById(R.id.music_play);
        }
    }

    private Activity activity;
    /**
     * Each element must be a MusicSelectDB or a MusicSelectEntity; anything else fails the
     * MusicSelectEntity cast in onBindViewHolder. The list may be null, which shows as no rows.
     */
    private List<? extends Serializable> musics;
    private MusicPlayer musicPlayer;
    /**
     * -1 means no music has been selected yet.
     */
    private int selectedPosition = -1;

    public MusicSelectAdapter(Activity activity, List<? extends Serializable> musics, MusicPlayer musicPlayer) {
        this.activity = activity;
        this.musics = musics;
        this.musicPlayer = musicPlayer;
    }

    public void setData(List<? extends Serializable> musics) {
        this.musics = musics;
        // The old index would point into the new list, so it is reset; this does not notify, so
        // the caller refreshes the view.
        selectedPosition = -1;
    }

    /**
     * Returns null until a row has been tapped.
     */
    public Serializable getSelectedMusic() {
        // The upper bound covers a list that has shrunk since the tap.
        if (selectedPosition > -1 && selectedPosition < musics.size()) {
            return musics.get(selectedPosition);
        }
        return null;
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_music_select, parent, false));
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, final int position) {
        Object music = musics.get(position);
        final String url = music instanceof MusicSelectDB ? ((MusicSelectDB) music).getMusic_url() : ((MusicSelectEntity) music).music_url;
        holder.title.setText(music instanceof MusicSelectDB ? ((MusicSelectDB) music).getMusic_title() : ((MusicSelectEntity) music).music_title);
        holder.selected.setChecked(position == selectedPosition);
        // The label follows whether this row's own URL is the one playing, so a row switches to
        // stop only while its preview runs.
        holder.play.setText(musicPlayer.isPlaying(url) ? R.string.love_stop : R.string.love_play);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at binding; rebinding all rows clears the previous
                // radio mark.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicPlayer.isPlaying(url)) {
                    musicPlayer.stop();
                } else {
                    musicPlayer.play(url);
                }
                // The full refresh re-reads isPlaying for every row, so the labels of other rows
                // follow whatever play did to the previous preview.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return musics == null ? 0 : musics.size();
    }
}
