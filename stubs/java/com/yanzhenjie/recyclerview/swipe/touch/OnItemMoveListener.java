// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie:recyclerview-swipe): the served version is
// built on the old support RecyclerView, so it cannot take the app's AndroidX adapters.
package com.yanzhenjie.recyclerview.swipe.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemMoveListener {

    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
