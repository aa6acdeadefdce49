/*
 * Binds a list of VideoYouTube items to RecyclerView rows, one row per item. Each row shows a
 * thumbnail loaded through the shared ImageLoader singleton with one set of display options, the
 * item's description as the title, and its like and view counts with text suffixes. Tapping a row
 * starts PlayActivity with that item's video id. The adapter keeps the list object passed to its
 * constructor and reads it directly in both getItemCount and binding.
 */
package com.telnevik.app.ui.HT_YouTube_Videos;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import timber.log.Timber;

public class YouTubevideoAdapter extends RecyclerView.Adapter<YouTubevideoAdapter.ViewHolder> {
    ArrayList<VideoYouTube> videoYouTubes;
    Context context;
    /**
     * Built once in the constructor and reused for every row: thumbnails are cached in memory and
     * on disk, EXIF orientation is applied, and the default_ drawable is shown while a thumbnail
     * is still loading.
     */
    DisplayImageOptions defaultOptions;

    public YouTubevideoAdapter(ArrayList<VideoYouTube> videoYouTubes,Context context){
        this.videoYouTubes=videoYouTubes;
        this.context=context;
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();

        Timber.v("===adapter2===");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent is
        // still passed so the layout params from the XML are applied.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.you_tube_list_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Timber.v("===adapter3===");
        // The image is fetched in the background and set on this holder's ImageView, so a recycled
        // row first shows the placeholder and then the new thumbnail.
        ImageLoader.getInstance().displayImage(videoYouTubes.get(position).getThumbUrl(), holder.thumbnail, defaultOptions);
        holder.viedoTitle.setText(videoYouTubes.get(position).getDescription());
        holder.viedoTitle.setText(videoYouTubes.get(position).getDescription());
        // The count is joined with a suffix by string concatenation, so a like count of 12 shows
        // as "12 Likes".
        holder.likes.setText(videoYouTubes.get(position).getLikeCount()+" Likes");
        holder.views.setText(videoYouTubes.get(position).getViewCount()+" Views");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the player from the Context given to the constructor, not from the row
                // view's context.
                Intent intent=new Intent(context, PlayActivity.class);
                intent.putExtra("youtubeId",videoYouTubes.get(position).getVideoId());
                context.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        return videoYouTubes.size();
    }

    /**
     * Looks up the four row views once when a row is inflated, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView viedoTitle,likes,views;
        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail=(ImageView)itemView.findViewById(R.id.thumbnail);
            viedoTitle=(TextView)itemView.findViewById(R.id.viedoTitle);
            likes=(TextView)itemView.findViewById(R.id.likes);
            views=(TextView)itemView.findViewById(R.id.views);
        }
    }
}
