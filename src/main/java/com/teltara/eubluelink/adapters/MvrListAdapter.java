/*
 * Displays SDMMVRListItem entries grouped under SDMMVRGroupListItem titles, using the expandable
 * RecyclerView adapter. The library callbacks delegate to createTitleHolder/createContentHolder
 * and bindTitleItem/bindContentItem, which cast holders and items to this file's types. No rows
 * handle clicks. Each content row shows a name, an icon and a status icon, and the row is dimmed
 * when the item's status is -1.
 */
package com.teltara.eubluelink.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.mvr.SDMMVRGroupListItem;
import com.teltara.eubluelink.models.mvr.SDMMVRListItem;

import java.util.List;

public class MvrListAdapter extends com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter {
	/**
	 * The raw List goes straight to the library. Its entries must be SDMMVRGroupListItem parents
	 * whose children are SDMMVRListItem, or the casts in the bind callbacks throw.
	 */
	public MvrListAdapter(List groups) {
		super(groups);
	}


	public void bindContentItem(MvrContentViewHolder holder, int groupId, int childId, SDMMVRListItem item) {
		holder.bind(item);
	}

	public void bindTitleItem(MvrTitleViewHolder holder, int groupId, SDMMVRGroupListItem item) {
		holder.bind(item);
	}


	@Override
	public void onBindChildViewHolder(com.bignerdranch.expandablerecyclerview.ChildViewHolder holder, int groupId, int childId, Object item) {
		MvrContentViewHolder mvrContentViewHolder = (MvrContentViewHolder) holder;
		SDMMVRListItem mvrListItem = (SDMMVRListItem) item;
		bindContentItem(mvrContentViewHolder, groupId, childId, mvrListItem);
	}

	@Override
	public void onBindParentViewHolder(com.bignerdranch.expandablerecyclerview.ParentViewHolder holder, int groupId, com.bignerdranch.expandablerecyclerview.model.Parent group) {
		MvrTitleViewHolder titleViewHolder = (MvrTitleViewHolder) holder;
		SDMMVRGroupListItem groupListItem = (SDMMVRGroupListItem) group;
		bindTitleItem(titleViewHolder, groupId, groupListItem);
	}

	public MvrTitleViewHolder createTitleHolder(ViewGroup parent, int viewType) {
		return new MvrTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mvr_title, parent, false));
	}

	public MvrContentViewHolder createContentHolder(ViewGroup parent, int viewType) {
		return new MvrContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mvr_content, parent, false));
	}

	@Override
	public com.bignerdranch.expandablerecyclerview.ParentViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
		return createTitleHolder(parent, viewType);
	}

	@Override
	public com.bignerdranch.expandablerecyclerview.ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
		return createContentHolder(parent, viewType);
	}

	static class MvrTitleViewHolder extends com.bignerdranch.expandablerecyclerview.ParentViewHolder {
		TextView titleView;
		public MvrTitleViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.item_mvr_title_txt);
		}

		void bind(SDMMVRGroupListItem item) {
			if (item != null) {
				titleView.setText(item.getName());
			}
		}

		@Override
		public boolean shouldItemViewClickToggleExpansion() {
			return false;
		}
	}

	static class MvrContentViewHolder extends com.bignerdranch.expandablerecyclerview.ChildViewHolder {
		ImageView iconView, statusIconView;
		TextView contentView;

		public MvrContentViewHolder(View itemView) {
			super(itemView);
			iconView = itemView.findViewById(R.id.item_mvr_img);
			statusIconView = itemView.findViewById(R.id.item_mvr_status_img);
			contentView = itemView.findViewById(R.id.item_mvr_content_txt);
		}

		void bind(SDMMVRListItem item) {
			// A null item leaves the holder showing whatever it was last bound to.
			if (item != null) {
				contentView.setText(item.getMvrName());
				// getMvrIcon and getStatusIcon are used directly as drawable resource ids, so they
				// must name existing drawables.
				iconView.setImageResource(item.getMvrIcon());
				statusIconView.setImageResource(item.getStatusIcon());
				// Status -1 fades the icon and name to 20% opacity; the status icon is not faded.
				// Every other status sets alpha back to 1.0, because a recycled holder keeps the
				// previous row's alpha.
				if (item.getStatus() == -1) {
					iconView.setAlpha(0.2f);
					contentView.setAlpha(0.2f);
				} else {
					iconView.setAlpha(1.0f);
					contentView.setAlpha(1.0f);
				}
			}
		}
	}
}
