// Stand-in for the Skeleton library (com.ethanhua:skeleton, not served by Maven Central). The
// adapter that fills a list with placeholder rows, each optionally inside a shimmer.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int layoutId;
    private final int count;
    private final boolean shimmer;
    private final int shimmerColor;
    private final int duration;
    private final int angle;

    SkeletonAdapter(int layoutId, int count, boolean shimmer, int shimmerColor, int duration, int angle) {
        this.layoutId = layoutId;
        this.count = count;
        this.shimmer = shimmer;
        this.shimmerColor = shimmerColor;
        this.duration = duration;
        this.angle = angle;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View row;
        if (shimmer) {
            ShimmerLayout layout = new ShimmerLayout(parent.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            inflater.inflate(layoutId, layout, true);
            layout.setShimmerColor(shimmerColor);
            layout.setShimmerAnimationDuration(duration);
            layout.setShimmerAngle(angle);
            row = layout;
        } else {
            row = inflater.inflate(layoutId, parent, false);
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof ShimmerLayout) {
            ((ShimmerLayout) holder.itemView).startShimmerAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof ShimmerLayout) {
            ((ShimmerLayout) holder.itemView).stopShimmerAnimation();
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
