/*
 * Lists the address book's group entries as one section of a sectioned RecyclerView, switching
 * between a browse mode and a multi-select delete mode. getProfileItems rebuilds the row list from
 * the response on each call, so the row count, binding and hasCheckedItems all read the same
 * SDMProfileItem objects. Selection lives on those objects as their edit status, not in the
 * adapter. setEditMode only sets a flag that onBindItemViewHolder reads, so rows change when they
 * are next bound. Item clicks in browse mode and check toggles in delete mode both go to one
 * OnProfileItemChangeListener.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.constants.NaviMode;
import com.teltara.eubluelink.models.cpw.SDMProfileItem;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;

import java.util.ArrayList;
import java.util.List;

public class ProfileDeleteAdapter extends io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection
		implements View.OnClickListener {

	private String sectionTitle;
	private Context context;
	private OnProfileItemChangeListener listener;
	private NaviMode source;
	private int mode;
	private boolean editMode;
	private SDMProfilePresentResponse response;
	private boolean showSection; // 是否显示section title

	/**
	 * Passes no header layout, so the section shows item rows only and showSection stays false.
	 */
	public ProfileDeleteAdapter(Context context, String sectionTitle, NaviMode source, SDMProfilePresentResponse response, int mode) {
		super(new io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder(R.layout.ui_home_navi_item).build());
		this.context = context;
		this.sectionTitle = sectionTitle;
		this.response = response;
		this.source = source;
		this.showSection = false;
		this.mode = mode;
	}

	/**
	 * Uses the theme-taking getDrawable overload from API 23 (M) and the one-argument form below
	 * that.
	 */
	private void loadIcon(ImageView imageView, int imageRes) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			imageView.setImageDrawable(context.getResources().getDrawable(imageRes, null));
		else
			imageView.setImageDrawable(context.getResources().getDrawable(imageRes));
	}

	/**
	 * onCheckChanged receives the tapped view and the new check state; onItemClick receives the
	 * row view and its position, and fires only outside delete mode.
	 */
	public interface OnProfileItemChangeListener {
		void onCheckChanged(View view, boolean isChecked);
		void onItemClick(View view, int position);
	}


	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
		ProfileSectionViewHolder sectionViewHolder = (ProfileSectionViewHolder) holder;
		if (showSection) {
			sectionViewHolder.sectionTitle.setVisibility(View.VISIBLE);
			sectionViewHolder.viewAllView.setVisibility(View.VISIBLE);
			sectionViewHolder.sectionTitle.setText(sectionTitle);
		} else {
			sectionViewHolder.sectionTitle.setVisibility(View.GONE);
			sectionViewHolder.viewAllView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		// onClick reads this tag as the position; it is set on every bind so recycled rows report
		// their current position.
		holder.itemView.setTag(position);
		final ProfileItemViewHolder viewHolder = (ProfileItemViewHolder) holder;
		// Reads from a fresh copy of the group list on each bind; the elements are the response's
		// own objects, so the edit status set by the click handlers below persists across binds.
		final SDMProfileItem profileItem = getProfileItems().get(position);

		viewHolder.rightIconView.setVisibility(View.VISIBLE);
		loadIcon(viewHolder.rightIconView, R.mipmap.btn_navi_edit);

		// 设置数据
		viewHolder.nameView.setText(profileItem.getSzName());
		viewHolder.addressView.setText(profileItem.getSzRoadName());

		if (profileItem != null && !TextUtils.isEmpty(profileItem.getSzTelNumber())) {
			viewHolder.phoneView.setVisibility(View.VISIBLE);
			viewHolder.phoneView.setText(profileItem.getSzTelNumber());
		} else {
			viewHolder.phoneView.setVisibility(View.INVISIBLE);
		}

		if (editMode) { // 删除模式下
			viewHolder.rightIconView.setVisibility(View.GONE);
			viewHolder.iconView.setVisibility(View.GONE);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
				// A row starts checked if its edit type marks it PROFILE_DEL or its edit status is
				// PROFILE_CHECK. For example, editType PROFILE_DEL with a null status shows
				// checked, and the first tap sets the status to PROFILE_CHECK because the status
				// test fails.
				if ((profileItem.getEditType() != null && profileItem.getEditType() == SDMProfileItem.EditType.PROFILE_DEL)
						|| (profileItem.getEditStatus() != null && profileItem.getEditStatus() == SDMProfileItem.EditStatus.PROFILE_CHECK)) {
					viewHolder.checkBox.setChecked(true);
				} else {
					viewHolder.checkBox.setChecked(false);
				}

			// Listeners are replaced on every bind so they capture this row's profileItem and
			// holder, not those of the row the view was recycled from.
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the stored status between PROFILE_CHECK and PROFILE_UNCHECK and passes
					// the new state to the listener; a null status counts as unchecked.
					if (profileItem.getEditStatus() != null && profileItem.getEditStatus() == SDMProfileItem.EditStatus.PROFILE_CHECK) {
						profileItem.setEditStatus(SDMProfileItem.EditStatus.PROFILE_UNCHECK);
						if (listener != null) listener.onCheckChanged(v, false);
					} else {
						profileItem.setEditStatus(SDMProfileItem.EditStatus.PROFILE_CHECK);
						viewHolder.checkBox.setChecked(true);
						if (listener != null) listener.onCheckChanged(v, true);
					}
				}
			});

			// A tap anywhere on the row runs the same status toggle as the checkbox.
			viewHolder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (profileItem.getEditStatus() != null && profileItem.getEditStatus() == SDMProfileItem.EditStatus.PROFILE_CHECK) {
						profileItem.setEditStatus(SDMProfileItem.EditStatus.PROFILE_UNCHECK);
						if (listener != null) {
							listener.onCheckChanged(v, false);
							viewHolder.checkBox.setChecked(false);
						}
					} else {
						profileItem.setEditStatus(SDMProfileItem.EditStatus.PROFILE_CHECK);
						if (listener != null) {
							listener.onCheckChanged(v, true);
							viewHolder.checkBox.setChecked(true);
						}
					}
				}
			});
		} else { // 非删除模式
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.checkBox.setChecked(false);
			// The row is the holder's root: its tap goes back to onClick after delete mode.
			viewHolder.layout.setOnClickListener(this);
			loadIcon(viewHolder.iconView, R.mipmap.ic_navi_group_narmal);
		}
	}

	public void setOnItemClickListener(OnProfileItemChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes effect only when rows are bound again, for example after the caller notifies the
	 * RecyclerView of a change.
	 */
	public void setEditMode(boolean editMode) { // 是否是删除模式
		this.editMode = editMode;
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
		return new ProfileSectionViewHolder(view);
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		// Each row root gets this adapter as its click listener once, at creation; which row was
		// tapped comes from the tag set in bind.
		view.setOnClickListener(this); // 给item加上listener
		return new ProfileItemViewHolder(view);
	}

	@Override
	public int getContentItemsTotal() {
		// Counts the group entries currently in the response, or returns zero when the response is
		// null.
		return getProfileItems().size();
	}

	/**
	 * Returns a new ArrayList on each call holding the entries of getNoDeleteArrGroup(). Callers
	 * can change this list without touching the response, but the items themselves are shared.
	 * When the response is non-null, its address book merge must also be non-null.
	 */
	public List<SDMProfileItem> getProfileItems() {
		List<SDMProfileItem> profileItems = new ArrayList<>();
		if (response != null) {
			profileItems.addAll(response.getAddressbookMerge().getNoDeleteArrGroup());
		}

		return profileItems;
	}

	/**
	 * 是否有checked的 item
	 */
	public boolean hasCheckedItems() {
		// Only editStatus PROFILE_CHECK counts here, so an item shown checked only because its
		// editType is PROFILE_DEL, and not yet tapped, does not make this return true.
		List<SDMProfileItem> profileItems = getProfileItems();
		for (SDMProfileItem profileItem : profileItems) {
			if (profileItem.getEditStatus() == SDMProfileItem.EditStatus.PROFILE_CHECK) {
				return true;
			}
		}
		return false;
	}


	@Override
	public void onClick(View v) {
		// Unboxes the Integer position tag set in onBindItemViewHolder.
		int position = (int) v.getTag();
		if (listener != null) listener.onItemClick(v, position);
	}

	/**
	 * Reuses the ui_home_navi_item ids; rightIconView is the edit button, which delete mode hides
	 * along with the left icon.
	 */
	private class ProfileItemViewHolder extends RecyclerView.ViewHolder {
		private ImageView iconView;
		private View layout;
		private TextView nameView;
		private TextView addressView;
		private TextView phoneView;
		private ImageView rightIconView;
		private CheckBox checkBox;

		ProfileItemViewHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.id_navi_layout);
			iconView = itemView.findViewById(R.id.id_navi_left_image);
			rightIconView = itemView.findViewById(R.id.id_right_image);
			checkBox = itemView.findViewById(R.id.id_delete_checkbox);
			nameView = itemView.findViewById(R.id.id_item_name_textview);
			addressView = itemView.findViewById(R.id.id_item_address_textview);
			phoneView = itemView.findViewById(R.id.id_item_phone_textview);
		}
	}

	// section标题部分
	private class ProfileSectionViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout sectionLayout;
		private TextView sectionTitle;
		private LinearLayout viewAllView;

		ProfileSectionViewHolder(View itemView) {
			super(itemView);
			sectionLayout = itemView.findViewById(R.id.id_navi_section);
			sectionTitle = itemView.findViewById(R.id.id_navi_section_text);
			viewAllView = itemView.findViewById(R.id.id_navi_view_all_text);
		}
	}
}
