// Stand-in for bignerdranch ExpandableRecyclerView 3.x (com.bignerdranch.android:expandablerecyclerview):
// the served version is built on the old support RecyclerView, so it cannot be set on the app's
// AndroidX RecyclerView. Written against AndroidX RecyclerView.
package com.bignerdranch.expandablerecyclerview.model;

import java.util.List;

public interface Parent<C> {

    List<C> getChildList();

    boolean isInitiallyExpanded();
}
