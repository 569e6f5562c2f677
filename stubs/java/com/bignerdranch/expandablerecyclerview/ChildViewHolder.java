// Stand-in for bignerdranch ExpandableRecyclerView 3.x (com.bignerdranch.android:expandablerecyclerview):
// the served version is built on the old support RecyclerView, so it cannot be set on the app's
// AndroidX RecyclerView. Written against AndroidX RecyclerView.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
