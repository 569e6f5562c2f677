// Stand-in for bignerdranch ExpandableRecyclerView 3.x (com.bignerdranch.android:expandablerecyclerview):
// the served version is built on the old support RecyclerView, so it cannot be set on the app's
// AndroidX RecyclerView. Written against AndroidX RecyclerView.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

/** Shows each parent row followed, while it is expanded, by its child rows. */
public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    private final List<P> parentList;
    private final boolean[] expanded;
    /** One entry per row: {parent index, child index}, child index -1 for the parent row. */
    private final List<int[]> rows = new ArrayList<>();
    private final List<List<C>> children = new ArrayList<>();

    public ExpandableRecyclerAdapter(List<P> parentList) {
        this.parentList = parentList;
        expanded = new boolean[parentList.size()];
        for (int i = 0; i < parentList.size(); i++) {
            expanded[i] = parentList.get(i).isInitiallyExpanded();
            children.add(parentList.get(i).getChildList());
        }
        buildRows();
    }

    private void buildRows() {
        rows.clear();
        for (int p = 0; p < parentList.size(); p++) {
            rows.add(new int[]{p, -1});
            if (expanded[p]) {
                for (int c = 0; c < children.get(p).size(); c++) {
                    rows.add(new int[]{p, c});
                }
            }
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, P parent);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int parentPosition, int childPosition, C child);

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CHILD) {
            return onCreateChildViewHolder(viewGroup, viewType);
        }
        final PVH holder = onCreateParentViewHolder(viewGroup, viewType);
        if (holder.shouldItemViewClickToggleExpansion()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        int parent = rows.get(position)[0];
                        // A click flips the flag, rebuilds every row and calls
                        // notifyDataSetChanged, so the list redraws at once and without the insert
                        // and remove animations that the library's notifyItemRangeInserted and
                        // notifyItemRangeRemoved give. The holder is also never told its new
                        // expanded state.
                        expanded[parent] = !expanded[parent];
                        buildRows();
                        notifyDataSetChanged();
                    }
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] row = rows.get(position);
        if (row[1] < 0) {
            onBindParentViewHolder((PVH) holder, row[0], parentList.get(row[0]));
        } else {
            onBindChildViewHolder((CVH) holder, row[0], row[1], children.get(row[0]).get(row[1]));
        }
    }
}
