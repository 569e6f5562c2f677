/*
 * Edits a short route held in order in one list: a start entry, an optional second stop and a
 * destination, with the last entry typed END_POINT. resetWithPoi starts a two-entry route, and
 * addWaypoint inserts before the destination up to three entries. updatePoi attaches search
 * results to a point found by id. removeAt drops a point and re-marks the new last entry as the
 * destination. Rows show a number, connector dots and a remove icon based on their position. A
 * WaypointListener hears taps, emptiness after removals, and whether any point lacks POI details,
 * which is reported each time getItemCount runs.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.routeway.SDMRoutePointItem;

import java.util.ArrayList;

public class WaypointRecyclerAdapter extends RecyclerView.Adapter {
    private ArrayList<SDMRoutePointItem> points = new ArrayList<>();
    private WaypointListener listener;
    private Context context;

    public WaypointRecyclerAdapter(Context context) {
        this.context = context;
    }

    public interface WaypointListener {
        void onPointClicked(SDMRoutePointItem item);
        void onEmptyChanged(boolean isEmpty);
        void onUnresolvedChanged(boolean hasUnresolved);
    }

    /**
     * RecyclerView calls this often, and bind calls it too, so the listener's unresolved callback
     * fires repeatedly rather than only when points change.
     */
    @Override
    public int getItemCount() {
        if (listener != null) {
            listener.onUnresolvedChanged(hasUnresolvedPoi());
        }
        return points.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WaypointViewHolder) holder, position);
    }

    public void setListener(WaypointListener listener) {
        this.listener = listener;
    }

    public class WaypointViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView topPoint;
        ImageView bottomPoint;
        ImageView switchImage;
        View selectLayout;
        ImageView noImage;
        TextView noText;
        TextView nameText;
        ImageView removeImage;

        public WaypointViewHolder(View itemView) {
            super(itemView);
            topPoint = (ImageView) itemView.findViewById(R.id.item_waypoint_top_point);
            bottomPoint = (ImageView) itemView.findViewById(R.id.item_waypoint_bottom_point);
            switchImage = (ImageView) itemView.findViewById(R.id.item_waypoint_switch);
            selectLayout = itemView.findViewById(R.id.item_waypoint_select_ll);
            noImage = (ImageView) itemView.findViewById(R.id.item_waypoint_no_img);
            noText = (TextView) itemView.findViewById(R.id.item_waypoint_no_txt);
            nameText = (TextView) itemView.findViewById(R.id.item_waypoint_name_txt);
            removeImage = (ImageView) itemView.findViewById(R.id.item_waypoint_remove_img);

            removeImage.setOnClickListener(this);
            selectLayout.setOnClickListener(this);
        }

        public void bind(SDMRoutePointItem item, int position) {
            if (item != null) {
                // Writes the row position back into the model, so the item carries its current
                // order in the route.
                item.setIndex(position);
                nameText.setText(TextUtils.isEmpty(item.getName()) ?
                        context.getResources().getString(R.string.app_add_waypoint) :
                        item.getName());
                // An empty name marks a placeholder row. It shows the add-waypoint prompt, is
                // drawn selected and hides the switch icon.
                selectLayout.setSelected(TextUtils.isEmpty(item.getName()));
                switchImage.setVisibility(TextUtils.isEmpty(item.getName()) ? View.INVISIBLE : View.VISIBLE);

                // Labels: the first row shows "1" with a circle or destination icon chosen by
                // type. Later WAY_POINT rows show "2", and an END_POINT after the first row shows
                // no number.
                if (position == 0) {
                    noImage.setImageResource(item.getType() == SDMRoutePointItem.PointType.WAY_POINT ?
                            R.mipmap.ic_waypoint_circle :
                            R.mipmap.ic_destination);
                    noText.setText("1");
                } else {
                    if (item.getType() == SDMRoutePointItem.PointType.WAY_POINT) {
                        noImage.setImageResource(R.mipmap.ic_waypoint_circle);
                        noText.setText("2");
                    } else if (item.getType() == SDMRoutePointItem.PointType.END_POINT) {
                        noImage.setImageResource(R.mipmap.ic_destination);
                        noText.setText("");
                    }
                }
            }

            // The remove icon appears only when there are three entries, and never on the
            // destination. For example, with 3 entries rows 0 and 1 show it, and with 2 entries no
            // row does.
            removeImage.setVisibility(getItemCount() > 2 && position != getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);

            // Connector dots: the first row hides the top dot, the last row hides the bottom dot
            // and returns early, and middle rows show both.
            if (position == 0) {
                topPoint.setVisibility(View.INVISIBLE);
            } else if (position == getItemCount() - 1) {
                topPoint.setVisibility(View.VISIBLE);
                bottomPoint.setVisibility(View.INVISIBLE);
                return;
            } else {
                topPoint.setVisibility(View.VISIBLE);
            }
            bottomPoint.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_waypoint_remove_img) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                removeAt(position);
                // The emptiness check is posted 200 ms later on a Handler bound to the calling
                // thread's looper, after removeAt has already changed the list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onEmptyChanged(getItemCount() == 0);
                        }
                    }
                }, 200);
            } else {
                // getPoint returns null for NO_POSITION or any out-of-range index, which the null
                // check then skips.
                SDMRoutePointItem point = getPoint(getAdapterPosition());
                if (listener != null && point != null) {
                    listener.onPointClicked(point);
                }
            }
        }
    }

    public void bindHolder(WaypointViewHolder holder, int position) {
        holder.bind(getPoint(position), position);
    }

    /**
     * Replaces the whole route with an empty-named start placeholder and a destination built from
     * the POI. The item argument must not be null.
     */
    public void resetWithPoi(EUCommonPOIItem item) {
        points.clear();

        SDMRoutePointItem wayPoint = new SDMRoutePointItem(SDMRoutePointItem.PointType.WAY_POINT);
        wayPoint.setName("");
        SDMRoutePointItem endPoint = new SDMRoutePointItem(SDMRoutePointItem.PointType.END_POINT);
        endPoint.setName(item.getName());
        endPoint.setPoiDetailResult(item);

        points.add(wayPoint);
        points.add(endPoint);

        notifyDataSetChanged();
    }

    public void updatePoi(EUCommonPOIItem item, String id) {
        int position = 0;
        int i = 0;
        SDMRoutePointItem tmpItem = null;
        // Scans every point, so if several points share the id, the last one wins.
        // TextUtils.equals also treats two null ids as a match.
        for (SDMRoutePointItem point : points) {
            if (TextUtils.equals(id, point.getId())) {
                position = i;
                tmpItem = point;
            }
            i++;
        }

        if (tmpItem != null) {
            tmpItem.setPoiDetailResult(item);
            tmpItem.setName(item.getName());
            notifyItemChanged(position);
        }
    }

    /**
     * Inserts the named WAY_POINT just before the last entry when fewer than three exist. For
     * example, [start, end] becomes [start, new, end], with the new point at index 1. At three
     * entries nothing is added. Returns whether the route is now full.
     */
    public boolean addWaypoint(String name) {
        int position = points.size() - 1;
        if (points.size() < 3) {
            SDMRoutePointItem item = new SDMRoutePointItem(SDMRoutePointItem.PointType.WAY_POINT);
            item.setName(name);
            points.add(position, item);
            notifyDataSetChanged();
        }
        return isFull();
    }

    public WaypointViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waypoint_edit, parent, false);
        return new WaypointViewHolder(view);
    }

    public SDMRoutePointItem getPoint(int position) {
        // Bounds-checked lookup that returns null instead of throwing, which onClick relies on.
        return !points.isEmpty() && position >= 0 && position < points.size() ? points.get(position) : null;
    }

    public SDMRoutePointItem getStartPoint() {
        // When the expected WAY_POINT is absent, this getter and the second-point and end-point
        // getters return a new detached placeholder rather than null. Changes to that placeholder
        // do not reach the list.
        return points.size() > 0 && points.get(0).getType() == SDMRoutePointItem.PointType.WAY_POINT ? points.get(0) : new SDMRoutePointItem(SDMRoutePointItem.PointType.WAY_POINT);
    }

    public void removeAt(int position) {
        points.remove(position);
        if (points.size() > 0) {
            // Re-marks whatever entry is now last as the destination, so removing the old
            // destination promotes the previous stop.
            points.get(points.size() - 1).setType(SDMRoutePointItem.PointType.END_POINT);
        }
        notifyDataSetChanged();
    }

    public SDMRoutePointItem getSecondPoint() {
        return points.size() > 1 && points.get(1).getType() == SDMRoutePointItem.PointType.WAY_POINT ? points.get(1) : new SDMRoutePointItem(SDMRoutePointItem.PointType.WAY_POINT);
    }

    public SDMRoutePointItem getEndPoint() {
        for (SDMRoutePointItem item : points) {
            if (item.getType() == SDMRoutePointItem.PointType.END_POINT) {
                return item;
            }
        }
        return new SDMRoutePointItem(SDMRoutePointItem.PointType.END_POINT);
    }

    public boolean isFull() {
        return points.size() == 3;
    }

    /**
     * Returns the live list, so outside changes bypass the adapter's notifications.
     */
    public ArrayList<SDMRoutePointItem> getPoints() {
        return points;
    }

    public boolean hasUnresolvedPoi() {
        for (SDMRoutePointItem item : points) {
            if (item.getPoiDetailResult() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * j is the 1-based index of the outer item and k that of the inner item. The outer loop stops
     * before the last entry, because every pair involving the last entry is still compared when
     * that entry is the inner item. Null or empty place ids never count. For example, with ids A,
     * B, A, the outer item at j=1 (A) meets the inner item at k=3 (A) and the method returns true.
     */
    public boolean hasDuplicatePlace() {
        int j = 0;
        for (SDMRoutePointItem item : points) {
            j++;
            if (points.size() == j) {
                break;
            }

            if (item != null && item.getPoiDetailResult() != null
                    && item.getPoiDetailResult().getPlaceId() != null && !item.getPoiDetailResult().getPlaceId().equals("")) {
                String curPlaceId = item.getPoiDetailResult().getPlaceId();
                int k = 0;
                for (SDMRoutePointItem item2 : points) {
                    k++;
                    if (item2 != null && item2.getPoiDetailResult() != null && j != k
                            && item2.getPoiDetailResult().getPlaceId() != null && !item2.getPoiDetailResult().getPlaceId().equals("")) {
                        if (curPlaceId.equals((item2.getPoiDetailResult().getPlaceId()))) {
                            return true;
                        }
                    }
                }
            }


        }
        return false;
    }
}
