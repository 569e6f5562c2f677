/*
 * Lists recorded trips, one row per trip, showing its number, time range, drive time, distance,
 * and average and maximum speed in either kilometres or miles. setTrips copies the given trips and
 * refreshes the list. onBindViewHolder reads the unit setting from SDMAppDataUtil on every bind,
 * so the displayed unit follows that setting at bind time. Each row has a detail section that
 * tapping its title collapses or expands, with the arrow image flipped to match. Binding always
 * resets a row to collapsed.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.util.TimeFormatHelper;
import com.teltara.eubluelink.models.account.SDMTripModel;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;

import java.util.ArrayList;
import java.util.List;

public class SDMTripEventAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned list, refilled by setTrips and never replaced.
     */
    private List<SDMTripModel> trips = new ArrayList<>();

    public SDMTripEventAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the single trip layout.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_trip_event_item, parent, false);
        TripEventViewHolder viewHolder = new TripEventViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        TripEventViewHolder viewHolder = (TripEventViewHolder) holder;
        SDMTripModel tripModel = getTrip(position);

        // Rows are numbered from 1, so position 0 shows "1".
        viewHolder.positionText.setText(String.valueOf(position + 1));
        viewHolder.eventTimeText.setText(TimeFormatHelper.formatTimeRange(tripModel.getTripTime(), tripModel.getTripDrvTime()));
        // The int cast drops any fraction of the drive time, for example 12.9 shows as 12.
        viewHolder.sumTimeText.setText(String.valueOf((int) tripModel.getTripDrvTime()));

        // Unit setting 0 shows metric values truncated by the int cast. Any other value converts
        // the kilometre figures to miles and rounds to the nearest whole number. For example, a
        // converted 7.6 shows as 8, while a metric 7.6 shows as 7.
        if (SDMAppDataUtil.getInstance().getUnit() == 0) {
            viewHolder.sumDistanceText.setText(String.valueOf((int) tripModel.getTripDist()));
            viewHolder.avgSpeedText.setText(String.valueOf((int) tripModel.getTripAvgSpeed()));
            viewHolder.maxSpeedText.setText(String.valueOf((int) tripModel.getTripMaxSpeed()));

            viewHolder.sumDistanceUnitText.setText(context.getResources().getString(R.string.eco_unit_km));
            viewHolder.avgSpeedUnitText.setText(context.getResources().getString(R.string.app_trip_speed));
            viewHolder.maxSpeedUnitText.setText(context.getResources().getString(R.string.app_trip_speed));
        } else {
            viewHolder.sumDistanceText.setText(String.valueOf(Math.round(AppUtil.kmToMiles(tripModel.getTripDist()))));
            viewHolder.avgSpeedText.setText(String.valueOf(Math.round(AppUtil.kmToMiles(tripModel.getTripAvgSpeed()))));
            viewHolder.maxSpeedText.setText(String.valueOf(Math.round(AppUtil.kmToMiles(tripModel.getTripMaxSpeed()))));

            // Imperial labels are literal strings, while the metric labels come from string
            // resources.
            viewHolder.sumDistanceUnitText.setText("mi");
            viewHolder.avgSpeedUnitText.setText("MPH");
            viewHolder.maxSpeedUnitText.setText("MPH");
        }

        // Reset to collapsed on every bind, so an expanded row is not carried over to a recycled
        // row or kept after the list refreshes.
        viewHolder.detailLayout.setVisibility(View.GONE);
        viewHolder.arrowImage.setImageDrawable(getDrawableCompat(R.mipmap.btn_trip_arrow_down));
    }

    public void setTrips(List<SDMTripModel> trips) {
        this.trips.clear();
        if (trips != null) {
            this.trips.addAll(trips);
        }
        notifyDataSetChanged();
    }

    public SDMTripModel getTrip(int position) {
        return trips.get(position);
    }

    private Drawable getDrawableCompat(int drawableResId) {
        // API 23 and up uses the overload that takes a theme, passed null here. Older versions use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getDrawable(drawableResId, null);
        } else {
            return context.getResources().getDrawable(drawableResId);
        }
    }

    /**
     * Inner class so the click handler can use context and getDrawableCompat.
     */
    private class TripEventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView positionText;
        private TextView eventTimeText;
        private TextView sumTimeText;
        private TextView sumDistanceText;
        private TextView sumDistanceUnitText;
        private TextView avgSpeedText;
        private TextView avgSpeedUnitText;
        private TextView maxSpeedText;
        private TextView maxSpeedUnitText;
        private LinearLayout detailLayout;
        private RippleView titleLayout;
        private ImageView arrowImage;

        TripEventViewHolder(View itemView) {
            super(itemView);
            positionText = (TextView) itemView.findViewById(R.id.id_position_textview);
            eventTimeText = (TextView) itemView.findViewById(R.id.id_event_time_textview);
            sumTimeText = (TextView) itemView.findViewById(R.id.id_sum_time_textview);
            sumDistanceText = (TextView) itemView.findViewById(R.id.id_sum_distance_txt);
            sumDistanceUnitText = (TextView) itemView.findViewById(R.id.id_sum_distance_unit_txt);
            avgSpeedText = (TextView) itemView.findViewById(R.id.id_avg_speed_txt);
            avgSpeedUnitText = (TextView) itemView.findViewById(R.id.id_avg_speed_unit_txt);
            maxSpeedText = (TextView) itemView.findViewById(R.id.id_max_speed_textview);
            maxSpeedUnitText = (TextView) itemView.findViewById(R.id.id_max_speed_unit_txt);

            detailLayout = (LinearLayout) itemView.findViewById(R.id.id_event_detail_layout);

            titleLayout = (RippleView) itemView.findViewById(R.id.id_title_layout);
            // Only the title ripple toggles the detail section, through a debounced click helper.
            RippleClickHelper.setDebouncedClickListener(titleLayout, this);

            arrowImage = (ImageView) itemView.findViewById(R.id.id_arrow_image);
        }

        @Override
        public void onClick(View v) {
            // The detail layout's visibility is the toggle state. Expanding shows the down-arrow
            // bitmap rotated 180 degrees, and collapsing restores the plain drawable.
            if (detailLayout.getVisibility() == View.GONE) {
                detailLayout.setVisibility(View.VISIBLE);
                arrowImage.setImageBitmap(AppUtil.rotateBitmap(context, R.mipmap.btn_trip_arrow_down, 180.0));
            } else {
                detailLayout.setVisibility(View.GONE);
                arrowImage.setImageDrawable(getDrawableCompat(R.mipmap.btn_trip_arrow_down));
            }
        }
    }
}
