/*
 * Lists SDMLanguageItem names in a RecyclerView and reports the tapped item to an
 * OnLanguageSelectedListener. Each row's RippleView root gets a debounced click through
 * RippleClickHelper. A tap is resolved by the holder's current adapter position against the
 * adapter's own copy of the list.
 */
package com.teltara.eubluelink.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.settings.SDMLanguageItem;
import com.teltara.eubluelink.util.RippleClickHelper;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
	private ArrayList<SDMLanguageItem> items = new ArrayList<>();

	/**
	 * Copies the caller's items into the adapter's own list, so later changes to the caller's list
	 * do not reach the adapter; a null argument leaves the list empty.
	 */
	public LanguageAdapter(ArrayList<SDMLanguageItem> items) {
		this.items.clear();
		if (items != null) this.items.addAll(items);
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return inflateViewHolder(viewGroup, i);
	}

	@Override
	public void onBindViewHolder(LanguageViewHolder languageViewHolder, int i) {
		bindItem(languageViewHolder, i);
	}

	public void bindItem(LanguageViewHolder holder, int position) {
		holder.bind(getItem(position));
	}

	public interface OnLanguageSelectedListener {
		void onLanguageSelected(SDMLanguageItem item);
	}

	private OnLanguageSelectedListener listener;

	public void setOnLanguageSelectedListener(OnLanguageSelectedListener listener) {
		this.listener = listener;
	}

	public LanguageViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflates with attachToRoot false, so RecyclerView attaches the row itself while the row
		// keeps the parent's layout params.
		return new LanguageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language, viewGroup, false));
	}

	public SDMLanguageItem getItem(int position) {
		return items.get(position);
	}

	class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView nameView;

		LanguageViewHolder(View itemView) {
			super(itemView);
			nameView = itemView.findViewById(R.id.language_item_txt);
			// The cast requires the root of item_language to be a RippleView; any other root type
			// throws ClassCastException here.
			RippleClickHelper.setDebouncedClickListener((RippleView) itemView, this);
		}

		void bind(SDMLanguageItem item) {
			nameView.setText(item.getName());
		}

		@Override
		public void onClick(View v) {
			// With no listener set, or once the row has left the list, taps on it are ignored.
			if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) listener.onLanguageSelected(getItem(getAdapterPosition()));
		}
	}
}
