/*
 * Shows past searches as groups of SDMMVRHistoryGroupListItem, each with SDMMVRHistoryListItem
 * children, using the expandable RecyclerView adapter. The library's create and bind callbacks
 * delegate to public helpers, which cast holders and items to this file's types. Tapping a child
 * sends its stored search name to the OnHistorySearchListener passed to the constructor. Tapping a
 * group title never toggles expansion.
 */
package com.teltara.eubluelink.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.mvr.SDMMVRHistoryGroupListItem;
import com.teltara.eubluelink.models.mvr.SDMMVRHistoryListItem;
import com.teltara.eubluelink.util.RippleClickHelper;

import java.util.List;

public class MvrHistoryAdapter extends com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter {
	private OnHistorySearchListener listener;

	/**
	 * groupList becomes the library's parent list; the listener may be null, in which case child
	 * taps do nothing.
	 */
	public MvrHistoryAdapter(List<SDMMVRHistoryGroupListItem> groupList, OnHistorySearchListener listener) {
		super(groupList);
		this.listener = listener;
	}


	public void bindChildItem(HistoryChildViewHolder holder, int groupPosition, int childPosition, SDMMVRHistoryListItem item) {
		holder.bind(item);
	}

	public void bindGroupItem(HistoryGroupViewHolder holder, int groupPosition, SDMMVRHistoryGroupListItem item) {
		holder.bind(item);
	}

	@Override
	public void onBindChildViewHolder(com.bignerdranch.expandablerecyclerview.ChildViewHolder holder, int groupPosition, int childPosition, Object item) {
		HistoryChildViewHolder childViewHolder = (HistoryChildViewHolder) holder;
		SDMMVRHistoryListItem historyListItem = (SDMMVRHistoryListItem) item;
		bindChildItem(childViewHolder, groupPosition, childPosition, historyListItem);
	}

	@Override
	public void onBindParentViewHolder(com.bignerdranch.expandablerecyclerview.ParentViewHolder holder, int groupPosition, com.bignerdranch.expandablerecyclerview.model.Parent group) {
		HistoryGroupViewHolder groupViewHolder = (HistoryGroupViewHolder) holder;
		SDMMVRHistoryGroupListItem historyGroupListItem = (SDMMVRHistoryGroupListItem) group;
		bindGroupItem(groupViewHolder, groupPosition, historyGroupListItem);
	}

	@Override
	public com.bignerdranch.expandablerecyclerview.ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType) {
		return createChildHolder(parent, childViewType);
	}

	@Override
	public com.bignerdranch.expandablerecyclerview.ParentViewHolder onCreateParentViewHolder(ViewGroup parent, int groupViewType) {
		return createGroupHolder(parent, groupViewType);
	}

	public HistoryGroupViewHolder createGroupHolder(ViewGroup parent, int viewType) {
		return new HistoryGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mvr_history_group, parent, false));
	}

	public HistoryChildViewHolder createChildHolder(ViewGroup parent, int viewType) {
		return new HistoryChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mvr_history_child, parent, false));
	}

	/**
	 * Static because it needs nothing from the adapter, unlike the child holder, which reads the
	 * adapter's listener.
	 */
	static class HistoryGroupViewHolder extends com.bignerdranch.expandablerecyclerview.ParentViewHolder {
		TextView titleView;

		public HistoryGroupViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.item_mvr_history_title_txt);
		}

		void bind(SDMMVRHistoryGroupListItem item) {
			if (item != null) {
				titleView.setText(item.getName());
			}
		}

		@Override
		public boolean shouldItemViewClickToggleExpansion() {
			return false;
		}
	}

	/**
	 * An inner class rather than static, so that onClick can reach the adapter's listener.
	 */
	class HistoryChildViewHolder extends com.bignerdranch.expandablerecyclerview.ChildViewHolder implements View.OnClickListener {
		TextView contentView;

		public HistoryChildViewHolder(View itemView) {
			super(itemView);
			contentView = itemView.findViewById(R.id.item_mvr_history_content_txt);

			// The cast requires the root of item_mvr_history_child to be a RippleView.
			RippleClickHelper.setDebouncedClickListener((RippleView) itemView, this);
		}

		void bind(SDMMVRHistoryListItem item) {
			if (item != null) {
				contentView.setText(item.getName());
				// The search name travels on the content view's tag, and onClick hands that tag to
				// the listener, while the visible text is the display name. For a null item, both
				// text and tag keep whatever the recycled view last held.
				contentView.setTag(item.getSearchName());
			}
		}


		@Override
		public void onClick(View view) {
			// Reads the tag rather than the displayed text, so the listener gets getSearchName()
			// from the last bind.
			if (listener != null)
				listener.onSearchSelected(contentView.getTag().toString());
		}
	}

	public interface OnHistorySearchListener {
		void onSearchSelected(String searchWord);
	}
}
