/*
 * Shows a tree of MenuItem categories as an expandable list. A row whose item has children gets
 * its own nested CategoryAdapter over those children, sharing the same context and listener.
 * Tapping such a row shows or hides the nested list and turns its caret. Tapping a leaf row passes
 * that item to the listener. Whether a row is open is kept only in its view's visibility, not in
 * the items.
 */
package com.telmedex.telmedex.dataadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmedex.telmedex.R;
import com.telmedex.telmedex.listener.SingleCategorySelectedListener;
import com.telmedex.telmedex.models.MenuItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private Context context = null;
    /**
     * Kept by reference, not copied, so changes to the caller's list show up only after the
     * adapter is notified.
     */
    private ArrayList<MenuItem> categoryList = new ArrayList<>();
    private SingleCategorySelectedListener listener = null;

    public CategoryAdapter(Context context, ArrayList<MenuItem> categoryList, SingleCategorySelectedListener listener) {
        this.context = context;
        this.categoryList = categoryList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        MenuItem category = categoryList.get(position);
        holder.categoryName.setText(category.getName());
        // A recycled holder may still be open from another row, so every bind starts closed; a row
        // scrolled out of view therefore comes back collapsed.
        holder.childView.setVisibility(View.GONE);
        if (category.isHaveChild()) {
            showItsChildrent(holder, category);
            holder.caret.setVisibility(View.VISIBLE);

        } else {
            holder.caret.setVisibility(View.GONE);
        }

        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only leaf rows reach the listener; parent rows only toggle, whatever their
                // depth.
                if (category.isHaveChild() == false) {
                    listener.onCategorySelected(category);
                } else {
                    // The current visibility decides the action, so each tap opens a closed row or
                    // closes an open one.
                    if (holder.childView.getVisibility() == View.GONE) {
                        manageChildView(holder, true);
                    } else {
                        manageChildView(holder, false);
                    }
                }
            }
        });
    }

    private void manageChildView(CategoryViewHolder holder, boolean isShow) {
        if (isShow) {
            // A 90 degree turn marks the row as open, and 0 marks it as closed.
            holder.caret.animate().rotation(90).start();
            holder.childView.setVisibility(View.VISIBLE);
        } else {
            holder.caret.animate().rotation(0).start();
            holder.childView.setVisibility(View.GONE);
        }
    }

    private void showItsChildrent(CategoryViewHolder holder, MenuItem category) {
        // A new nested adapter is built on every bind. The recursion goes as deep as the item
        // tree, and leaves at any level report to the same listener.
        CategoryAdapter adapter = new CategoryAdapter(context, category.getItems(), listener);
        holder.childRecycler.setAdapter(adapter);
        holder.childRecycler.setLayoutManager(new LinearLayoutManager(context));
        holder.childRecycler.setHasFixedSize(true);
        // Nested scrolling is turned off so the inner list moves with the outer one instead of
        // scrolling on its own.
        holder.childRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor would throw a NullPointerException here.
        return categoryList.size();
    }

    /**
     * Looks up each view once when the row is created, so binding does no further searches.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName = null;
        LinearLayout childView = null;
        LinearLayout parentView = null;
        RecyclerView childRecycler = null;
        ImageView caret = null;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
            parentView = itemView.findViewById(R.id.parentView);
            childView = itemView.findViewById(R.id.childView);
            childRecycler = itemView.findViewById(R.id.childRecycler);
            caret = itemView.findViewById(R.id.caret);
        }
    }
}
