/*
 * Feeds a RecyclerView with a flat list of posts shown as small or big cards. getItemViewType
 * picks code 0 (small) or 1 (big), onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder sets the title, loads the image and forwards taps on a card to the listener.
 */
package com.telmedex.telmedex.dataadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telmedex.telmedex.R;
import com.telmedex.telmedex.containers.APIEndPoints;
import com.telmedex.telmedex.listener.SingleNewsItemClicked;
import com.telmedex.telmedex.models.Post;

import java.util.ArrayList;

public class PostDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context = null;
    private ArrayList<Post> postList = null;
    private SingleNewsItemClicked listener = null;
    /**
     * Stays true with the three-argument constructor; when false every card is small.
     */
    private boolean supportBiggerView = true;

    public PostDataAdapter(Context context, ArrayList<Post> postList, SingleNewsItemClicked listener) {
        this.context = context;
        this.postList = postList;
        this.listener = listener;
    }

    public PostDataAdapter(Context context, ArrayList<Post> postList, SingleNewsItemClicked listener, boolean supportBiggerView) {
        this.context = context;
        this.postList = postList;
        this.listener = listener;
        this.supportBiggerView = supportBiggerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Only code 0 gets the small layout; any other code gets the big one.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.single_news_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.single_news_item_big, parent, false);
        }
        return new PostDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Post post = postList.get(position);
        PostDataViewHolder postDataViewHolder = (PostDataViewHolder) holder;

        postDataViewHolder.postTitle.setText(post.getTitle());

        // The image URL is APIEndPoints.MEDIA with "&post=" and the slug appended; the placeholder
        // shows while loading or on failure.
        Glide.with(context)
                .load(APIEndPoints.MEDIA + "&post=" + post.getSlug())
                .centerCrop()
                .placeholder(R.drawable.bannerlogo_sm)
                .into(postDataViewHolder.postImage);

        // Reset on every bind so a recycled card reports the post it now holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.newItemClicked(post);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is the caller's own, so it must not be null and changes to it change this
        // count.
        return postList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A post with breaking_news equal to 1 is big wherever it sits, as long as bigger views
        // are on.
        if (postList.get(position).getBreaking_news() == 1 && supportBiggerView) {
            return 1;
        } else if (position % 5 == 0 && supportBiggerView) {
            return 1;
        } else {
            return 0;
        }
    }

    public static class PostDataViewHolder extends RecyclerView.ViewHolder {
        TextView postTitle = null;
        ImageView postImage = null;

        public PostDataViewHolder(@NonNull View itemView) {
            super(itemView);
            postTitle = itemView.findViewById(R.id.postTitle);
            postImage = itemView.findViewById(R.id.postImage);
        }
    }

}
