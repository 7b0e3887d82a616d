/*
 * Shows a list of VideoDetails in a RecyclerView, each cell with a Glide-loaded thumbnail, a title
 * and a badge for new videos. Tapping a cell opens YoutubeVideoPlay with that video's id. The
 * adapter keeps the caller's list by reference, so the caller's changes show only after a notify
 * call. prePosition carries the last bound position from one bind to the next and sets which way
 * each cell slides in.
 */
package com.norlebex.ms.aiel.youtube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.util.AnimationUtil;
import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.List;

public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.VideoViewHolder> {

    private Context context;
    private List<VideoDetails> videoDetails;
    /**
     * Last bound position, starting at 0 so the first cells slide in as forward.
     */
    private int prePosition = 0;


    public YoutubeAdapter(Context context, List<VideoDetails> videoDetails) {
        this.context = context;
        this.videoDetails = videoDetails;

    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_videolist_model, parent, false);
        return new VideoViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {

        VideoDetails video = videoDetails.get(position);
        // Cells are recycled, so both branches are needed, otherwise a reused cell would keep the
        // previous video's badge.
        if (video.isNew()) {
            holder.ivNewGif.setVisibility(View.VISIBLE);
        } else {
            holder.ivNewGif.setVisibility(View.GONE);
        }

        Glide.with(context).load(video.getURL()).thumbnail(1f).into(holder.imageView);
        holder.tvName.setText(video.getVideoName());

        // Slide direction follows the scroll direction
        if (position >= prePosition) {
            AnimationUtil.animateSliding(holder, true);
        } else {
            AnimationUtil.animateSliding(holder, false);
        }
        // Scrolling down binds 4 after 3 and slides forward, while scrolling back binds 2 after 5
        // and slides the other way.
        prePosition = position;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView,ivNewGif;
        TextView tvName;
        private YouTubeThumbnailView thumb;

        public VideoViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            ivNewGif = view.findViewById(R.id.ivNewGif);
            tvName = view.findViewById(R.id.nameTextView);
            // The holder is its own click listener, so each cell sets it once at creation, not on
            // every bind.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Reads the position when tapped rather than at bind time, so it matches the current
            // data; a holder with no position, as during an update, opens nothing.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                openVideoLink(getAdapterPosition());
            }

        }
    }

    /**
     * The context must be an Activity, since it is cast to one to set the transition, and the
     * "videoId" extra key is what YoutubeVideoPlay receives.
     */
    private void openVideoLink(int position) {
        VideoDetails details = videoDetails.get(position);
        Intent intent = new Intent(context, YoutubeVideoPlay.class);
        intent.putExtra("videoId",details.getVideoId());
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(
                R.anim.activity_open_translate,
                R.anim.activity_close_scale
        );
    }

    @Override
    public int getItemCount() {
        // Read from the live list, so it matches whatever the caller last put in it.
        return videoDetails.size();
    }

}
