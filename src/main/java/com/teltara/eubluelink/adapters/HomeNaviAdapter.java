/*
 * Shows one section of fixed navigation shortcuts from an SDMProfilePresentResponse inside a
 * sectioned RecyclerView. With mode 0 it shows two rows (home, then office); with any other mode
 * it shows three rows (favourites 1 to 3). onBindItemViewHolder picks each row's profile by mode
 * and position, fills in the name, address and phone, and chooses an edit or add button from the
 * saved coordinates. Each bound row carries its position as a view tag, and onClick reads that tag
 * back to report the mode and position to the registered OnNaviItemClickListener. The header title
 * shows only when the second constructor is given showSection true.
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

/**
 * Rows use ui_home_navi_item, the same layout ProfileDeleteAdapter uses, so this section has to
 * hide and clear that layout's delete checkbox itself.
 */
public class HomeNaviAdapter extends io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection
		implements View.OnClickListener {

	private String sectionTitle;
	private Context context;
	private OnNaviItemClickListener listener;
	private NaviMode source;
	private int mode; // mode为0代表家和公司，其它值代表收藏地点1-3
	private SDMProfilePresentResponse response;
	private boolean showSection; // 是否显示section title

	/**
	 * Passes no header layout to the section parameters, so showSection stays false and only item
	 * rows are laid out.
	 */
	public HomeNaviAdapter(Context context, String sectionTitle, NaviMode source, SDMProfilePresentResponse response, int mode) {
		super(new io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder(R.layout.ui_home_navi_item).build());
		this.context = context;
		this.sectionTitle = sectionTitle;
		this.response = response;
		this.source = source;
		this.showSection = false;
		this.mode = mode;
	}

	/*
	 * 头辅助添加section title
	 */
	public HomeNaviAdapter(Context context, String sectionTitle, NaviMode source, SDMProfilePresentResponse response, boolean showSection, int mode) {
		// Adds the ui_home_navi_section header layout; showSection then decides whether the
		// header's title and view-all area are VISIBLE or GONE.
		super(new io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder(R.layout.ui_home_navi_item)
				.headerResourceId(R.layout.ui_home_navi_section)
				.build());
		this.context = context;
		this.sectionTitle = sectionTitle;
		this.response = response;
		this.source = source;
		this.showSection = showSection;
		this.mode = mode;
	}

	private void loadIcon(ImageView imageView, int imageRes) {
		// Picks the Resources.getDrawable overload by API level: from API 23 (M) the two-argument
		// form with a null theme, below that the one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			imageView.setImageDrawable(context.getResources().getDrawable(imageRes, null));
		else
			imageView.setImageDrawable(context.getResources().getDrawable(imageRes));
	}

	public interface OnNaviItemClickListener {
		void onItemClick(View view, int mode, int position);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
		// Header holders come from getHeaderViewHolder, which always builds a
		// NaviSectionViewHolder, so this cast matches.
		NaviSectionViewHolder sectionViewHolder = (NaviSectionViewHolder) holder;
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
		// onClick later reads this tag, so it must be set on every bind; a recycled view would
		// otherwise report the row it was first bound to.
		holder.itemView.setTag(position);
		NaviItemViewHolder viewHolder = (NaviItemViewHolder) holder;

		String tempTitleStr = "";
		SDMProfileItem itemProfile = null;

		// The response, its address book merge and its favourite array are dereferenced without
		// checks here, so all three must be non-null before any row is bound.
		if (mode == 0) { // 如果是常用地点
			// Any position other than 0 falls through to the office entry; getContentItemsTotal
			// keeps positions at 0 or 1 in this mode.
			if (position == 0) {
				itemProfile = response.getAddressbookMerge().getArrFavorite().getNoDelHome();
				loadIcon(viewHolder.iconView, R.mipmap.ic_navi_home);
				tempTitleStr = context.getString(R.string.app_navi_favorite_home);
				if (itemProfile != null && itemProfile.getEditType() != null) {
					itemProfile.getEditType();
				}
			} else {
				itemProfile = response.getAddressbookMerge().getArrFavorite().getNoDelOffice();
				loadIcon(viewHolder.iconView, R.mipmap.ic_navi_work);
				tempTitleStr = context.getString(R.string.app_navi_favorite_work);
				if (itemProfile != null && itemProfile.getEditType() != null) {
					itemProfile.getEditType();
				}
			}
		} else { // 如果是收藏地点
			// Positions 0 and 1 map to favourites 1 and 2, and anything else maps to favourite 3.
			// Each title uses the saved szName and falls back to the matching string resource when
			// the profile is null or its name is empty.
			if (position == 0) {
				itemProfile = response.getAddressbookMerge().getArrFavorite().getNoDelFavorite1();
				loadIcon(viewHolder.iconView, R.mipmap.ic_navi_favorite1);
				if (itemProfile != null && !TextUtils.isEmpty(itemProfile.getSzName())) {
					tempTitleStr = itemProfile.getSzName();
				} else {
					tempTitleStr = context.getString(R.string.app_navi_favorite_fav1);
				}
				if (itemProfile != null && itemProfile.getEditType() != null) {
					itemProfile.getEditType();
				}
			} else if (position == 1) {
				itemProfile = response.getAddressbookMerge().getArrFavorite().getNoDelFavorite2();
				loadIcon(viewHolder.iconView, R.mipmap.ic_navi_favorite2);
				if (itemProfile != null && !TextUtils.isEmpty(itemProfile.getSzName())) {
					tempTitleStr = itemProfile.getSzName();
				} else {
					tempTitleStr = context.getString(R.string.app_navi_favorite_fav2);
				}
				if (itemProfile != null && itemProfile.getEditType() != null) {
					itemProfile.getEditType();
				}
			} else {
				itemProfile = response.getAddressbookMerge().getArrFavorite().getNoDelFavorite3();
				loadIcon(viewHolder.iconView, R.mipmap.ic_navi_favorite3);
				if (itemProfile != null && !TextUtils.isEmpty(itemProfile.getSzName())) {
					tempTitleStr = itemProfile.getSzName();
				} else {
					tempTitleStr = context.getString(R.string.app_navi_favorite_fav3);
				}
				if (itemProfile != null && itemProfile.getEditType() != null) {
					itemProfile.getEditType();
				}
			}
		}

        viewHolder.actionView.setVisibility(View.VISIBLE);

		// 设置数据
		viewHolder.nameView.setText(tempTitleStr);
		// INVISIBLE rather than GONE keeps the row the same height whether or not an address or
		// phone number exists.
		if (itemProfile != null && !TextUtils.isEmpty(itemProfile.getSzRoadName())) {
			viewHolder.addressView.setVisibility(View.VISIBLE);
			viewHolder.addressView.setText(itemProfile.getSzRoadName());
		} else {
			viewHolder.addressView.setVisibility(View.INVISIBLE);
		}

		if (itemProfile != null && !TextUtils.isEmpty(itemProfile.getSzTelNumber())) {
			viewHolder.phoneView.setVisibility(View.VISIBLE);
			viewHolder.phoneView.setText(itemProfile.getSzTelNumber());
		} else {
			viewHolder.phoneView.setVisibility(View.INVISIBLE);
		}

		// intValue truncates, so a coordinate with a magnitude below 1 counts as zero. For
		// example, lat 52.37 with lon 4.9 shows the edit button, while lon 0.12 shows the add
		// button, the same as a missing guide point.
		if ((itemProfile != null && itemProfile.getLlGuide() != null) && (itemProfile.getLlGuide().getLat().intValue() != 0 && itemProfile.getLlGuide().getLon().intValue() != 0)) { // 如果此地址可用
			loadIcon(viewHolder.actionView, R.mipmap.btn_navi_edit);
		} else {
			loadIcon(viewHolder.actionView, R.mipmap.btn_navi_add);
		}

		// This list has no delete mode, so the shared layout's checkbox is hidden and unchecked on
		// every bind.
		viewHolder.iconView.setVisibility(View.VISIBLE);
        viewHolder.checkBox.setVisibility(View.GONE);
        viewHolder.checkBox.setChecked(false);
	}

	/**
	 * The listener may be null or set after binding; onClick reads it at tap time and drops taps
	 * while it is null.
	 */
	public void setOnItemClickListener(OnNaviItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
		return new NaviSectionViewHolder(view);
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		// Each row root gets this adapter as its click listener once, at creation; which row was
		// tapped comes from the tag set in bind, not from the holder.
		view.setOnClickListener(this); // 给item加上listener
		return new NaviItemViewHolder(view);
	}

    @Override
    public int getContentItemsTotal() {
		// The row count depends only on the mode, not on which favourites are saved: empty entries
		// still appear, with default titles and the add button.
		if (mode == 0) { // 家和公司
			return 2;
		} else {
			return 3;
		}
    }

	@Override
	public void onClick(View v) {
		// Unboxes the Integer tag set in onBindItemViewHolder, which is the position that method
		// received.
		int position = (int) v.getTag();
		if (listener != null) listener.onItemClick(v, mode, position);
	}

	/**
	 * Caches the row's views once per holder; actionView is the right-hand image that shows the
	 * edit or add button.
	 */
	private class NaviItemViewHolder extends RecyclerView.ViewHolder {
		private ImageView iconView;
		private TextView nameView;
		private TextView addressView;
		private TextView phoneView;
		private ImageView actionView;
		private CheckBox checkBox;

		NaviItemViewHolder(View itemView) {
			super(itemView);
			iconView = itemView.findViewById(R.id.id_navi_left_image);
			actionView = itemView.findViewById(R.id.id_right_image);
			checkBox = itemView.findViewById(R.id.id_delete_checkbox);
			nameView = itemView.findViewById(R.id.id_item_name_textview);
			addressView = itemView.findViewById(R.id.id_item_address_textview);
			phoneView = itemView.findViewById(R.id.id_item_phone_textview);
		}
	}

	// section标题部分
	private class NaviSectionViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout sectionLayout;
		private TextView sectionTitle;
		private LinearLayout viewAllView;

		NaviSectionViewHolder(View itemView) {
			super(itemView);
			sectionLayout = itemView.findViewById(R.id.id_navi_section);
			sectionTitle = itemView.findViewById(R.id.id_navi_section_text);
			viewAllView = itemView.findViewById(R.id.id_navi_view_all_text);
		}
	}
}
