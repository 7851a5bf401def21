/*
 * Feeds a RecyclerView with home-screen entries, each holding either one post or, when its post is
 * null, a list of posts shown as an auto-cycling slider. getItemViewType maps each position to a
 * code (0 small card, 1 big card, 2 slider), onCreateViewHolder inflates the layout for that code
 * and onBindViewHolder fills it, so the three methods must agree on the codes. Taps on a post go
 * to the listener.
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
import com.telmedex.telmedex.models.wrappers.HomePostDataModel;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

public class HomePostDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context = null;
    private ArrayList<HomePostDataModel> postList = null;
    private SingleNewsItemClicked listener = null;
    /**
     * When false, breaking news and every fifth position stay small, but position 0 can still be
     * big because getItemViewType decides it apart from this flag.
     */
    private boolean supportBiggerView = true;
    /**
     * When true, position 0 gets the small card unless it is breaking news with bigger views
     * allowed.
     */
    private boolean skipFirstBigger = false;

    public HomePostDataAdapter(Context context, ArrayList<HomePostDataModel> postList, SingleNewsItemClicked listener) {
        this.context = context;
        this.postList = postList;
        this.listener = listener;
    }

    public HomePostDataAdapter(Context context, ArrayList<HomePostDataModel> postList, SingleNewsItemClicked listener, boolean supportBiggerView, boolean skipFirstBigger) {
        this.context = context;
        this.postList = postList;
        this.listener = listener;
        this.supportBiggerView = supportBiggerView;
        this.skipFirstBigger = skipFirstBigger;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Code 2 needs its own holder type; codes 0 and 1 share PostDataViewHolder and differ only
        // in layout.
        if (viewType == 2) {
            return new SliderViewHolder(inflater.inflate(R.layout.single_news_item_slider, parent, false));
        } else {
            View view;
            if (viewType == 0) {
                view = inflater.inflate(R.layout.single_news_item, parent, false);
            } else {
                view = inflater.inflate(R.layout.single_news_item_big, parent, false);
            }
            return new PostDataViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 2) {
            SliderViewHolder sliderViewHolder = (SliderViewHolder) holder;
            // A fresh slider adapter is built on every bind, so a recycled holder shows the posts
            // of the entry now at this position.
            SliderDataAdapter sliderDataAdapter = new SliderDataAdapter(context, postList.get(position).getSliderData(), listener);
            sliderViewHolder.imageSlider.setSliderAdapter(sliderDataAdapter);
            sliderViewHolder.imageSlider.startAutoCycle();
            sliderViewHolder.imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
            sliderViewHolder.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            // Returning here keeps the slider holder away from the PostDataViewHolder cast below,
            // which would throw ClassCastException.
            return;
        }

        PostDataViewHolder postDataViewHolder = (PostDataViewHolder) holder;
        Post post = postList.get(position).getPost();

        postDataViewHolder.postTitle.setText(post.getTitle());

        // The image URL is APIEndPoints.MEDIA with "&post=" and the post slug appended; the
        // placeholder shows until the image loads or if it fails.
        Glide.with(context)
                .load(APIEndPoints.MEDIA + "&post=" + post.getSlug())
                .centerCrop()
                .placeholder(R.drawable.bannerlogo_sm)
                .into(postDataViewHolder.postImage);

        // Set again on each bind so a recycled view reports the post it now shows, not the one it
        // held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.newItemClicked(post);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list rather than a copy, so changes the caller makes to
        // it change this count.
        return postList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Entries without a post hold the slider
        if (postList.get(position).getPost() == null) {
            return 2;
        }

        // Breaking news wins over the position rules, e.g. a breaking post at position 3 is big
        // although 3 is not a multiple of 5.
        if (postList.get(position).getPost().getBreaking_news() == 1 && supportBiggerView) {
            return 1;
        } else if (position == 0) {
            // Position 0 ignores supportBiggerView: with skipFirstBigger false it is big even when
            // bigger views are off.
            if (skipFirstBigger == false) {
                return 1;
            } else {
                return 0;
            }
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


    public static class SliderViewHolder extends RecyclerView.ViewHolder {

        SliderView imageSlider = null;

        public SliderViewHolder(@NonNull View itemView) {
            super(itemView);
            imageSlider = itemView.findViewById(R.id.imageSlider);
        }
    }

}
