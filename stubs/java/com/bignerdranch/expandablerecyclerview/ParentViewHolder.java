// Stand-in for bignerdranch ExpandableRecyclerView 3.x (com.bignerdranch.android:expandablerecyclerview):
// the served version is built on the old support RecyclerView, so it cannot be set on the app's
// AndroidX RecyclerView. Written against AndroidX RecyclerView.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ParentViewHolder extends RecyclerView.ViewHolder {

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    /** When true, a click on the row expands or collapses its children. */
    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }
}
