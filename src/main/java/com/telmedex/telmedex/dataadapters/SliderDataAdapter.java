/*
 * Supplies the pages of the auto-image slider shown for a home entry: each page shows one post's
 * image and title and sends taps to the listener. The slider library sizes itself from getCount
 * and builds and fills pages through the two view-holder methods.
 */
package com.telmedex.telmedex.dataadapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmedex.telmedex.R;
import com.telmedex.telmedex.containers.APIEndPoints;
import com.telmedex.telmedex.listener.SingleNewsItemClicked;
import com.telmedex.telmedex.models.Post;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderDataAdapter extends SliderViewAdapter<SliderDataAdapter.SliderAdapterVH> {

    private Context context;
    /**
     * This empty list is always replaced by the constructor's argument, so passing null makes
     * getCount throw.
     */
    private List<Post> mPosts = new ArrayList<>();
    private SingleNewsItemClicked listener = null;

    public SliderDataAdapter(Context context, List<Post> mPosts, SingleNewsItemClicked listener) {
        this.context = context;
        this.mPosts = mPosts;
        this.listener = listener;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with no parent, so layout attributes on the layout's root have no parent to
        // apply to.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {

        Post post = mPosts.get(position);
        viewHolder.textViewDescription.setText(post.getTitle());
        // Same URL scheme as the list cards: APIEndPoints.MEDIA, then "&post=" and the slug.
        Glide.with(context)
                .load(APIEndPoints.MEDIA + "&post=" + post.getSlug())
                .centerCrop()
                .placeholder(R.drawable.bannerlogo_sm)
                .into(viewHolder.imageViewBackground);
        // Red shows behind the image view's content wherever that content is transparent or does
        // not fill the view.
        viewHolder.imageViewBackground.setBackgroundColor(Color.RED);
        // Set on every bind so a reused page reports its current post.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.newItemClicked(post);
            }
        });
    }

    @Override
    public int getCount() {
        return mPosts.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            // Kept so onBindViewHolder can attach the click listener to the page root.
            this.itemView = itemView;
        }
    }
}
