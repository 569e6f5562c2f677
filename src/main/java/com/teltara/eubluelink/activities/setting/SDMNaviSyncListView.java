/*
 * A compound view that inflates its own layout and fills a RecyclerView with sections of
 * navigation profile items chosen by a NaviMode. loadList is the entry point: it stores the
 * profile and the mode, builds a new SectionedRecyclerViewAdapter made of NaviProfileListAdapter
 * sections, and hands item taps to the registered OnNaviItemClickListener. The edit link and the
 * section "more" actions start editor activities with request code 147 through the host context,
 * which is cast to SDMBaseActivity for that. The mode stored by loadList decides which editor the
 * edit link opens.
 */
package com.teltara.eubluelink.activities.setting;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.NaviProfileListAdapter;
import com.teltara.eubluelink.constants.NaviMode;
import com.teltara.eubluelink.models.cpw.SDMProfileItem;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import rx.functions.Action1;

public class SDMNaviSyncListView extends FrameLayout {

    /**
     * This context is used for inflating, reading strings and, after a cast to SDMBaseActivity,
     * starting editors for result.
     */
    private Context context;
    private RecyclerView recyclerView;
    private TextView editTextView;
    private RelativeLayout editLayout;

    private SDMProfilePresentResponse profileResponse;
    /**
     * Set by loadList and read when the edit link is tapped. It is null until the first loadList
     * call, so a tap before then falls through to the return.
     */
    private NaviMode naviListType;

    // Adapters
    private NaviProfileListAdapter searchAdapter;
    /**
     * The adapters are kept in fields because each item listener looks up the tapped item through
     * getItems().get(pos) on its own adapter. Each field is reassigned whenever loadList runs in a
     * mode that uses it.
     */
    private NaviProfileListAdapter favoriteAdapter;
    private NaviProfileListAdapter favoriteReadOnlyAdapter;
    private NaviProfileListAdapter destinationAdapter;
    private NaviProfileListAdapter groupAdapter;
    private NaviProfileListAdapter historyFavoriteAdapter;

    // Navi item click Listener
    public interface OnNaviItemClickListener {
        void onProfileItemClick(SDMProfileItem item);
    }

    /**
     * Can be null, and then item taps do nothing.
     */
    private OnNaviItemClickListener itemClickListener;

    public void setOnNaviItemClick(OnNaviItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public SDMNaviSyncListView(Context context) {
        this(context, null);
    }

    public SDMNaviSyncListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating must come before initViews, because findViewById only finds children after they
     * have been added to this view. setupEditClick needs the edit view that initViews has found.
     */
    public SDMNaviSyncListView(Context cxt, AttributeSet attrs, int defStyle) {
        super(cxt, attrs, defStyle);
        context = cxt;
        // Init view
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ui_home_navi_sync_view, this);
        // Data init
        initViews();
        setupEditClick();
    }

    /**
     * The modes map to editors as follows: history opens the category editor with no position,
     * favorite opens SDMNaviEditActivity with position 4, and group opens it with position 5. Any
     * other mode returns without starting anything. Request code 147 is the one the host
     * activity's result handling checks for.
     */
    private void setupEditClick() {
        com.jakewharton.rxbinding.view.RxView.clicks(editTextView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent;
                if (naviListType == NaviMode.SDM_NAVI_HISTORY) {
                    intent = new Intent();
                    intent.setClass(context, SDMNaviHistoryCateEditActivity.class);
                } else if (naviListType == NaviMode.SDM_NAVI_FAVORITE) {
                    intent = new Intent();
                    intent.setClass(context, SDMNaviEditActivity.class);
                    intent.putExtra("position", 4);
                } else if (naviListType == NaviMode.SDM_NAVI_GROUP) {
                    intent = new Intent();
                    intent.setClass(context, SDMNaviEditActivity.class);
                    intent.putExtra("position", 5);
                } else {
                    return;
                }

                ((SDMBaseActivity) context).startActivityForResult (intent, 147);
            }
        });
    }

    public void initViews() {
        editTextView = findViewById(R.id.id_navi_edit_text);
        recyclerView = findViewById(R.id.id_navi_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        editLayout = findViewById(R.id.id_edit_layout);
    }

    /**
     * The edit link is shown only for the history, favorite and group modes, and only when a
     * profile was given and editable is true. A null profile is replaced by an empty
     * SDMProfilePresentResponse, because every branch below reads profileResponse without a null
     * check.
     */
    public void loadList(SDMProfilePresentResponse profile, NaviMode navi, final boolean editable) {
        // Common views: the edit link in every mode that setupEditClick handles (history opens the category editor)
        editLayout.setVisibility(((navi == NaviMode.SDM_NAVI_HISTORY) || (navi == NaviMode.SDM_NAVI_FAVORITE) || (navi == NaviMode.SDM_NAVI_GROUP)) && (profile != null) && editable ? VISIBLE : GONE);
        profileResponse = profile != null ? profile : new SDMProfilePresentResponse();
        naviListType = navi;

        // Setup adapters
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();

        // History mode adds three sections in this order: favorites, destinations, searches. Their
        // integers are 1, 2 and 0, the same values each "more" action sends as the editor's
        // "position" extra. The last constructor argument is true when the non-deleted list for
        // that section has items.
        if (navi == NaviMode.SDM_NAVI_HISTORY) {
            // Favorites
            historyFavoriteAdapter = new NaviProfileListAdapter(context,
                    context.getString(R.string.app_navi_history_favorite), navi, profileResponse, true, 1,
                    !profileResponse.getPreviousDestMerge().getNoDelArrFavoirtes().isEmpty());
            historyFavoriteAdapter.setSectionListener(new NaviProfileListAdapter.SectionMoreListener() {
                @Override
                public void onMoreClick() {
                    // The "more" action opens the editor only when the non-deleted favorites list
                    // is not empty. The editable flag is passed through so the editor can honour
                    // it.
                    if (!profileResponse.getPreviousDestMerge().getNoDelArrFavoirtes().isEmpty()) {
                        Intent intent = new Intent();
                        intent.setClass(context, SDMNaviEditActivity.class);
                        intent.putExtra("position", 1);
                        intent.putExtra("editable", editable);

                        ((SDMBaseActivity) context).startActivityForResult (intent, 147);
                    }
                }
            });
            historyFavoriteAdapter.setItemListener(new NaviProfileListAdapter.ProfileItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Action result click,
                    if (itemClickListener != null)
                        itemClickListener.onProfileItemClick(historyFavoriteAdapter.getItems().get(pos));
                }
            });
            adapter.addSection(historyFavoriteAdapter);

            // Destinations
            destinationAdapter = new NaviProfileListAdapter(context,
                    context.getString(R.string.app_navi_destinations), navi, profileResponse, true, 2,
                    !profileResponse.getPreviousDestMerge().getNoDelArrDestinations().isEmpty());
            // This works like the favorites section: the editor opens only when non-deleted
            // destinations exist, and it gets position 2.
            destinationAdapter.setSectionListener(new NaviProfileListAdapter.SectionMoreListener() {
                @Override
                public void onMoreClick() {
                    if (!profileResponse.getPreviousDestMerge().getNoDelArrDestinations().isEmpty()) {
                        Intent intent = new Intent();
                        intent.setClass(context, SDMNaviEditActivity.class);
                        intent.putExtra("position", 2);
                        intent.putExtra("editable", editable);

                        ((SDMBaseActivity) context).startActivityForResult (intent, 147);
                    }
                }
            });
            destinationAdapter.setItemListener(new NaviProfileListAdapter.ProfileItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Action result click,
                    if (itemClickListener != null)
                        itemClickListener.onProfileItemClick(destinationAdapter.getItems().get(pos));
                }
            });
            adapter.addSection(destinationAdapter);

            // Searches
            searchAdapter = new NaviProfileListAdapter(context,
                    context.getString(R.string.app_navi_search), navi, profileResponse, true, 0,
                    !profileResponse.getPreviousDestMerge().getNoDelArrSearches().isEmpty());
            // This works like the favorites section: the editor opens only when non-deleted
            // searches exist, and it gets position 0.
            searchAdapter.setSectionListener(new NaviProfileListAdapter.SectionMoreListener() {
                @Override
                public void onMoreClick() {
                    if (!profileResponse.getPreviousDestMerge().getNoDelArrSearches().isEmpty()) {
                        Intent intent = new Intent();
                        intent.setClass(context, SDMNaviEditActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("editable", editable);

                        ((SDMBaseActivity) context).startActivityForResult (intent, 147);
                    }
                }
            });
            searchAdapter.setItemListener(new NaviProfileListAdapter.ProfileItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Action result click,
                    if (itemClickListener != null)
                        itemClickListener.onProfileItemClick(searchAdapter.getItems().get(pos));
                }
            });
            adapter.addSection(searchAdapter);
        } else if (navi == NaviMode.SDM_NAVI_HISTORY_SEARCH) {
            // Searches
            if (profileResponse.getPreviousDestMerge().getArrSearches().size() <= 0)
                return;

            // The guard above tests the full search list, not the non-deleted one. Its early
            // return skips setAdapter at the end, so the RecyclerView keeps whatever adapter an
            // earlier call gave it.
            searchAdapter = new NaviProfileListAdapter(context, context.getString(R.string.app_navi_destinations), navi, profileResponse, 0);
            searchAdapter.setItemListener(new NaviProfileListAdapter.ProfileItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Action result click,
                    if (itemClickListener != null)
                        itemClickListener.onProfileItemClick(searchAdapter.getItems().get(pos));
                }
            });
            adapter.addSection(searchAdapter);
        } else if (navi == NaviMode.SDM_NAVI_HISTORY_FAVORITE) {
            // Favorites
            if (profileResponse.getPreviousDestMerge().getNoDelArrFavoirtes().size() <= 0)
                return;

            // When there are no non-deleted favorites, the early return above leaves the previous
            // adapter in place.
            historyFavoriteAdapter = new NaviProfileListAdapter(context, context.getString(R.string.app_navi_destinations), navi, profileResponse, 0);
            historyFavoriteAdapter.setItemListener(new NaviProfileListAdapter.ProfileItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Action result click,
                    if (itemClickListener != null)
                        itemClickListener.onProfileItemClick(historyFavoriteAdapter.getItems().get(pos));
                }
            });
            adapter.addSection(historyFavoriteAdapter);
        } else if (navi == NaviMode.SDM_NAVI_HISTORY_DEST) {
            // Destinations
            if (profileResponse.getPreviousDestMerge().getNoDelArrDestinations().size() <= 0)
                return;

            // When there are no non-deleted destinations, the early return above leaves the
            // previous adapter in place.
            destinationAdapter = new NaviProfileListAdapter(context, context.getString(R.string.app_navi_destinations), navi, profileResponse, 0);
            destinationAdapter.setItemListener(new NaviProfileListAdapter.ProfileItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Action result click,
                    if (itemClickListener != null)
                        itemClickListener.onProfileItemClick(destinationAdapter.getItems().get(pos));
                }
            });
            adapter.addSection(destinationAdapter);
        } else if (navi == NaviMode.SDM_NAVI_FAVORITE) {
            // Favorite
            favoriteAdapter = new NaviProfileListAdapter(context, "", navi, profileResponse, 0);
            // Favorite mode adds two sections with no emptiness check: an editable one, then one
            // built with false and section number 1. Both pass taps to the same item listener.
            favoriteReadOnlyAdapter = new NaviProfileListAdapter(context, "", navi, profileResponse, false, 1, false);

            favoriteAdapter.setItemListener(new NaviProfileListAdapter.ProfileItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Action result click,
                    if (itemClickListener != null)
                        itemClickListener.onProfileItemClick(favoriteAdapter.getItems().get(pos));
                }
            });
            favoriteReadOnlyAdapter.setItemListener(new NaviProfileListAdapter.ProfileItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Action result click,
                    if (itemClickListener != null)
                        itemClickListener.onProfileItemClick(favoriteReadOnlyAdapter.getItems().get(pos));
                }
            });
            // The order of addSection sets the display order, so the editable favorites come
            // first.
            adapter.addSection(favoriteAdapter);
            adapter.addSection(favoriteReadOnlyAdapter);
        } else if (navi == NaviMode.SDM_NAVI_GROUP) {
            // GROUP
            if (profileResponse.getAddressbookMerge().getNoDeleteArrGroup().size() > 0) {
                // Unlike the history sub-modes, an empty group list does not return early. An
                // empty adapter is still set, which clears whatever the list showed before.
                groupAdapter = new NaviProfileListAdapter(context, context.getString(R.string.app_navi_destinations), navi, profileResponse, 0);
                groupAdapter.setItemListener(new NaviProfileListAdapter.ProfileItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Action result click,
                        if (itemClickListener != null)
                            itemClickListener.onProfileItemClick(groupAdapter.getItems().get(pos));
                    }
                });
                adapter.addSection(groupAdapter);
            }
        } else {
            // For an unhandled mode the method returns without touching the RecyclerView, so the
            // previous list stays.
            return;
        }

        // This line is reached for the history, favorite and group modes, and for the history
        // sub-modes only when their list had items.
        recyclerView.setAdapter(adapter);
    }
}
