// Stand-in for the Auto Image Slider library (not served by any registry reached here):
// shows the adapter's current page and, once startAutoCycle is called, moves to the next one on a timer.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {
    private static final int CYCLE_DELAY_MILLIS = 4000;
    private SliderViewAdapter adapter = null;
    private int currentPage = 0;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            showPage((currentPage + 1) % Math.max(1, adapter.getCount()));
            postDelayed(this, CYCLE_DELAY_MILLIS);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        showPage(0);
    }

    @SuppressWarnings("unchecked")
    private void showPage(int position) {
        currentPage = position;
        removeAllViews();
        if (position < adapter.getCount()) {
            SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        postDelayed(cycle, CYCLE_DELAY_MILLIS);
    }

    // pages change without an indicator or a transition
    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }
}
