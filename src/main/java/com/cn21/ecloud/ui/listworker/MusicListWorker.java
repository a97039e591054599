/*
 * Adapts a song play list to rows of a single view type and keeps the list's expanded row,
 * selection range and animation flag. createItems wraps each PlayItem in an Item tagged with the
 * PLAY_ITEM ordinal and resets selectionRange to cover all rows; createRenderers maps that ordinal
 * to PlayItemHolderFactory. The factory's handleClick fills a row from the song and from the
 * worker's expandedPosition and animating fields, then attaches a click listener. Callers
 * therefore set those fields before the rows are filled again.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.adapter.SelectableList;
import com.cn21.ecloud.service.music.PlayItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicListWorker extends ListDataAdapter {
    List<PlayItem> songs;
    SelectableList selectionRange;
    /**
     * Index of the row shown with its delete area open. The start value -1 matches no row, since
     * positions start at 0.
     */
    int expandedPosition = -1;
    private Context mContext;
    private PlaySongListener listener;
    /**
     * A playing row swaps its still frame for the running animation only when this is true.
     */
    private boolean animating = false;

    public MusicListWorker(Context context, ArrayList<PlayItem> songs, PlaySongListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.songs = songs;
        // Created with an empty range before loadItems, because createItems calls setRange on it
        // and a null field there would throw.
        selectionRange = new SelectableList(-1, -1, null);
        loadItems();
        loadRenderers();
    }

    public void clearSelection() {
        // Only clears each song's selected flag; the items and selectionRange are not rebuilt.
        for (PlayItem s : songs) {
            s.setSelected(false);
        }
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setExpandedPosition(int expandedPosition) {
        // Only stores the index; rows show it the next time handleClick fills them.
        this.expandedPosition = expandedPosition;
    }

    public void setSongs(List<PlayItem> songs) {
        this.songs = songs;
        loadItems();
    }

    public enum PlayViewType {
        PLAY_ITEM
    }

    @Override
    public List<Item> createItems() {
        List<Item> items = new ArrayList<>();
        if (songs != null) {
            Item item;
            for (PlayItem song : songs) {
                item = new Item();
                item.type = PlayViewType.PLAY_ITEM.ordinal();
                item.obj = song;
                items.add(item);
            }

            // The range covers every row index: three songs give 0 to 2, and an empty list gives
            // -1 to -1. A null list leaves the range unchanged.
            if (items.isEmpty()) {
                selectionRange.setRange(-1, -1, null);
            } else {
                selectionRange.setRange(0, items.size() - 1, null);
            }
        }
        return items;
    }

    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> map = new HashMap<>();
        map.put(PlayViewType.PLAY_ITEM.ordinal(), new PlayItemHolderFactory(listener));
        return map;
    }

    public interface PlaySongListener {
        public void onSongClick(PlayItem song);

        public void onSongDelete(PlayItem song);

        public void onExpandToggled(int position);
    }

    class MusicViewHolder {
        public MusicViewHolder(View holder) {
            ButterKnife.inject(this, holder);
        }

        @InjectView(R.id.position_text)
        TextView mPositionTxt;
        @InjectView(R.id.playing_icon)
        ImageView mPlayingIcon;
        @InjectView(R.id.song_name_txt)
        TextView mSongNameTxt;
        @InjectView(R.id.music_extend_btn)
        ImageView mMusicExtendBtn;
        @InjectView(R.id.music_extend_rllt)
        RelativeLayout mMusicExtendRlt;
        @InjectView(R.id.music_delete_rlyt)
        RelativeLayout mMusicDeleteRlyt;
        @InjectView(R.id.music_delete_icon)
        ImageView mMusicDeleteIcon;
        @InjectView(R.id.expand_line)
        View expandLine;
    }

    class PlayItemHolderFactory implements ListDataAdapter.ItemRenderer {
        /** The worker whose rows this factory makes; its click listeners change the expanded row. */
        final MusicListWorker worker = MusicListWorker.this;
        PlaySongListener listener;

        public PlayItemHolderFactory(PlaySongListener listener) {
            this.listener = listener;
        }

        @Override
        public View createView(int viewType, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View convertView = inflater.inflate(R.layout.music_play_list_item, null, false);
            MusicViewHolder holder = new MusicViewHolder(convertView);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public void bindView(int i, View view, ViewGroup viewGroup, Object o) {
            PlayItem song = (PlayItem) o;
            if (null != listener) {
                listener.onSongClick(song);
            }
        }

        @Override
        public void handleClick(View v, Object item, final ViewGroup parent, final int position) {
            PlayItem song = (PlayItem) item;
            MusicViewHolder holder = (MusicViewHolder) v.getTag();

            // Only the row whose index equals expandedPosition shows the hide icon, divider line
            // and delete area. Both branches set all three views, so whatever state the row view
            // showed before is overwritten.
            if (expandedPosition == position) {
                holder.mMusicExtendBtn.setImageResource(R.drawable.item_hide_bt);
                holder.expandLine.setVisibility(View.VISIBLE);
                holder.mMusicDeleteRlyt.setVisibility(View.VISIBLE);
            } else {
                holder.mMusicDeleteRlyt.setVisibility(View.GONE);
                holder.expandLine.setVisibility(View.GONE);
                holder.mMusicExtendBtn.setImageResource(R.drawable.item_extend_bt);
            }
            holder.mSongNameTxt.setText(song.file.name);
            // Rows are numbered from 1, so position 0 shows "1".
            holder.mPositionTxt.setText((position + 1) + "");
            // The still frame is set first so that a row which is not animating never keeps an
            // earlier animation background.
            holder.mPlayingIcon.setBackgroundResource(R.drawable.music_play_animotion01);
            if (song.isPlaying()) {
                holder.mPositionTxt.setVisibility(View.GONE);
                holder.mPlayingIcon.setVisibility(View.VISIBLE);
                if (animating) {
                    // The cast relies on this resource being an animation drawable; start runs the
                    // background that was just set.
                    holder.mPlayingIcon.setBackgroundResource(R.drawable.music_play_animotion);
                    ((AnimationDrawable) holder.mPlayingIcon.getBackground()).start();
                }
            } else {
                holder.mPositionTxt.setVisibility(View.VISIBLE);
                holder.mPlayingIcon.setVisibility(View.GONE);
            }
            // A new listener on each fill carries this factory, the position and the song. The
            // same instance serves the expand button, the expand area and the delete area.
            MusicItemClickListener clickListener = new MusicItemClickListener(this, position, song);
            holder.mMusicExtendBtn.setOnClickListener(clickListener);
            holder.mMusicExtendRlt.setOnClickListener(clickListener);
            holder.mMusicDeleteRlyt.setOnClickListener(clickListener);
        }
    }
}
