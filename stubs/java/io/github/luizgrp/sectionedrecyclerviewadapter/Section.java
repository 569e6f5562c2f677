// Stand-in for SectionedRecyclerViewAdapter 1.x (io.github.luizgrp.sectionedrecyclerviewadapter):
// not served by any registry here. Written against AndroidX RecyclerView.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {

    public enum State { LOADED, EMPTY }

    private State state = State.LOADED;
    final SectionParameters parameters;

    public Section(SectionParameters sectionParameters) {
        this.parameters = sectionParameters;
    }

    public final void setState(State state) {
        this.state = state;
    }

    final boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    final boolean isEmpty() {
        return state == State.EMPTY;
    }

    /** Rows this section takes in the adapter: the header, then its items or the empty row. */
    final int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + (isEmpty() ? 1 : getContentItemsTotal());
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) { };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
