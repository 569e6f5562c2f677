// Stand-in for SectionedRecyclerViewAdapter 1.x (io.github.luizgrp.sectionedrecyclerviewadapter):
// not served by any registry here. Written against AndroidX RecyclerView.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Lays the sections out one after another; each row is a section's header, item or empty row. */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each section gets three view types here (header, item, empty); the library reserves six per
     * section, adding footer, loading and failed rows, so its view type numbers differ from these.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_QTY = 3;

    private final List<Section> sections = new ArrayList<>();

    /**
     * This stub returns nothing; the library's addSection returns the tag it generates for the
     * section.
     */
    public void addSection(Section section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            int end = start + section.getSectionItemsTotal();
            if (position < end) {
                int type;
                if (section.hasHeader() && position == start) {
                    type = TYPE_HEADER;
                } else {
                    type = section.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
                }
                return i * TYPE_QTY + type;
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / TYPE_QTY);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType % TYPE_QTY) {
            case TYPE_HEADER:
                return section.getHeaderViewHolder(inflater.inflate(section.parameters.headerResourceId, parent, false));
            case TYPE_EMPTY:
                View emptyView = inflater.inflate(section.parameters.emptyResourceId, parent, false);
                return new RecyclerView.ViewHolder(emptyView) { };
            default:
                return section.getItemViewHolder(inflater.inflate(section.parameters.itemResourceId, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            int end = start + section.getSectionItemsTotal();
            if (position < end) {
                int offset = position - start;
                if (section.hasHeader()) {
                    if (offset == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    offset--;
                }
                if (!section.isEmpty()) {
                    section.onBindItemViewHolder(holder, offset);
                }
                return;
            }
            start = end;
        }
    }
}
