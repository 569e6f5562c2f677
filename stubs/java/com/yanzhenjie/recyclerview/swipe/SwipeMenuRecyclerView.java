// Stand-in for SwipeRecyclerView 1.x SwipeMenuRecyclerView (com.yanzhenjie:recyclerview-swipe): the
// served version is built on the old support RecyclerView, so it cannot take the app's AndroidX
// adapters. Long-press drag through an ItemTouchHelper, reported to the OnItemMoveListener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

public class SwipeMenuRecyclerView extends RecyclerView {

    private boolean longPressDragEnabled;
    private OnItemMoveListener onItemMoveListener;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                // Drags go only up or down whatever the layout manager, and the swipe flags are 0,
                // so onSwiped and with it onItemDismiss are never reached, though the library can
                // enable item swipes.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return longPressDragEnabled;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
                return onItemMoveListener != null && onItemMoveListener.onItemMove(source, target);
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (onItemMoveListener != null) {
                    onItemMoveListener.onItemDismiss(viewHolder);
                }
            }
        }).attachToRecyclerView(this);
    }

    public void setLongPressDragEnabled(boolean canDrag) {
        this.longPressDragEnabled = canDrag;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.onItemMoveListener = listener;
    }
}
