package com.cn21.yj.cloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn21.yj.R;
import com.cn21.yj.cloud.model.CloudVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of cloud recordings: cover picture, start time and length; a tap asks the listener to play
 * the recording.
 */
public class CloudVideoAdapter extends RecyclerView.Adapter<CloudVideoAdapter.VideoHolder> {

    private final Context context;
    private List<CloudVideo> videos;
    private CloudVideoAdapterListener listener;

    public interface CloudVideoAdapterListener {
        void playVideo(CloudVideo video);
    }

    public CloudVideoAdapter(Context context, List<CloudVideo> videos) {
        this.context = context;
        this.videos = videos != null ? videos : new ArrayList<CloudVideo>();
    }

    public void setListener(CloudVideoAdapterListener listener) {
        this.listener = listener;
    }

    public void setVideos(List<CloudVideo> videos) {
        this.videos = videos != null ? videos : new ArrayList<CloudVideo>();
        notifyDataSetChanged();
    }

    /** Column of the item at position in a grid of spanCount columns. */
    public int getSpanIndex(int position, int spanCount) {
        return position % spanCount;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yj_item_cloud_video, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        final CloudVideo video = videos.get(position);
        holder.timeText.setText(video.startTime);
        holder.lengthText.setText(video.continuedTime);
        Glide.with(context).load(video.iconUrl).placeholder(R.drawable.yj_cloud_video_cover)
                .error(R.drawable.yj_cloud_video_cover).into(holder.coverImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.playVideo(video);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView coverImage;
        final TextView timeText;
        final TextView lengthText;

        VideoHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.video_cover);
            timeText = (TextView) view.findViewById(R.id.video_time);
            lengthText = (TextView) view.findViewById(R.id.video_length);
        }
    }
}
