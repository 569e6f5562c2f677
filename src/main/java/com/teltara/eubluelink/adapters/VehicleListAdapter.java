/*
 * Shows the user's cars in a RecyclerView, one row per car, and forwards taps on row buttons to a
 * single VehicleActionListener. The adapter copies the given list at construction and picks a
 * single-car layout when the list holds exactly one car. Each row is bound by comparing the car's
 * id with the current car id in EUUserInfo, and the active car's row also reports itself through
 * onCarActive each time it is bound. Rename, settings and share buttons are shown only for cars
 * whose isMaster() is true, and no callback fires until setActionListener has been called.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.DensityUtil;
import com.teltara.eubluelink.util.RippleClickHelper;

import java.util.ArrayList;

import teltara.euapi.model.vehicle.EUCar;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleViewHolder> {
    /**
     * Adapter-owned list. Later changes to the caller's list are not seen here, and no method
     * shown adds or removes entries.
     */
    private ArrayList<EUCar> cars;
    private Context context;
    private VehicleActionListener listener;

    /**
     * Callbacks receive the adapter position at click time together with the car at that position.
     */
    public interface VehicleActionListener
    {
        void onSelect(int position, EUCar carInfo, boolean selected);
        void onRename(int position, EUCar carInfo);
        void onSettings(int position, EUCar carInfo);
        void onDelete(int position, EUCar carInfo);
        void onShare(int position, EUCar carInfo);
        void onCarActive(EUCar carInfo);
    }

    public VehicleListAdapter(Context context, ArrayList<EUCar> carList)
    {
        // The list is a new ArrayList filled with addAll, which is a shallow copy, so the EUCar
        // objects are shared with the caller. A null carList leaves the adapter empty.
        this.cars = new ArrayList<>();
        this.context = context;
        cars.clear();

        if (carList != null) {
            cars.addAll(carList);
        }
    }

    /**
     * An inner, non-static class, so each holder reads the adapter's listener and context
     * directly. It is also the click handler for every button in its row.
     */
    class VehicleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView carImage;
        TextView nameText;
        TextView selectButton;
        RippleView deleteButton;
        RippleView nameEditButton;
        RippleView settingButton;
        RippleView shareButton;

        public VehicleViewHolder(View itemView) {
            super(itemView);

            carImage = (ImageView) itemView.findViewById(R.id.item_vehicle_img);
            nameText = (TextView) itemView.findViewById(R.id.item_vehicle_name_txt);

            shareButton = (RippleView) itemView.findViewById(R.id.item_vehicle_share_btn);
            RippleClickHelper.setDebouncedClickListener(shareButton, this);
            // This RippleView is used only for clicks. The row's selected state and label live in
            // the separate TextView stored in selectButton.
            RippleView selectButton1 = (RippleView) itemView.findViewById(R.id.item_vehicle_select_btn);
            RippleClickHelper.setDebouncedClickListener(selectButton1, this);
            deleteButton = (RippleView) itemView.findViewById(R.id.item_vehicle_delete_img);
            RippleClickHelper.setDebouncedClickListener(deleteButton, this);
            nameEditButton = (RippleView)itemView.findViewById(R.id.item_vehicle_name_edit_img);
            // Clicks are registered on this second lookup of the same id, while nameEditButton and
            // settingButton are kept for the visibility changes in bind.
            RippleView nameEditButton1 = (RippleView) itemView.findViewById(R.id.item_vehicle_name_edit_img);
            RippleClickHelper.setDebouncedClickListener(nameEditButton1, this);
            settingButton = (RippleView) itemView.findViewById(R.id.item_vehicle_setting_img);

            RippleView settingButton1 = (RippleView) itemView.findViewById(R.id.item_vehicle_setting_img);
            RippleClickHelper.setDebouncedClickListener(settingButton1, this);

            selectButton = (TextView) itemView.findViewById(R.id.item_vehicle_select_img);
        }

        public void bind(EUCar carInfo) {
            nameText.setText(carInfo.getCarName());

            // TextUtils.equals is null-safe, so a null current car id matches only a car whose id
            // is also null. The active car gets the selected icon with no top padding, 10dp of
            // right padding on the delete button, and a selected select button; every other car
            // gets the normal icon with 16dp of top padding.
            if(TextUtils.equals(EUUserInfo.getInstance().getCarId(), carInfo.getCarId())){
                carImage.setImageResource(R.mipmap.ic_vehicle_selected);
                carImage.setPadding(0,0,0,0);
                deleteButton.setPadding(0,0, DensityUtil.dipToPx(context, 10.0F),0);
                selectButton.setBackgroundResource(R.mipmap.btn_select_selected_background);
                selectButton.setText(context.getResources().getString(R.string.app_btn_selected));
                selectButton.setSelected(true);

                // Runs on every bind of the active row, so scrolling it back into view or any
                // rebind reports it again.
                if(listener !=null)
                    listener.onCarActive(getCar(getAdapterPosition()));
            }else {
                carImage.setImageResource(R.mipmap.ic_vehicle);
                carImage.setPadding(0,DensityUtil.dipToPx(context, 16.0F),0,0);
                deleteButton.setPadding(0,0,0,0);
                selectButton.setBackgroundResource(R.mipmap.btn_select_normal_background);
                selectButton.setText(context.getResources().getString(R.string.app_btn_select));
                selectButton.setSelected(false);
            }

            // Only the master car gets rename, settings and share, while the delete button is left
            // as the layout has it for every car.
            if (carInfo.isMaster()) {

                nameEditButton.setVisibility(View.VISIBLE);
                settingButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            } else {
                nameEditButton.setVisibility(View.GONE);
                settingButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set, or once the row has left the list.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Dispatch is by view id, so each case must match an id registered in the constructor.
            // For select, the third argument is the row's current state: true when the tapped car
            // is already the active one.
            switch (v.getId()) {
                case R.id.item_vehicle_select_btn:
                    if (listener != null) {
                        listener.onSelect(getAdapterPosition(), getCar(getAdapterPosition()), selectButton.isSelected());
                    }
                    break;
                case R.id.item_vehicle_delete_img:
                    if (listener != null) {
                        listener.onDelete(getAdapterPosition(), getCar(getAdapterPosition()));
                    }
                    break;
                case R.id.item_vehicle_name_edit_img:
                    if (listener != null) {
                        listener.onRename(getAdapterPosition(), getCar(getAdapterPosition()));
                    }
                    break;
                case R.id.item_vehicle_setting_img:
                    if (listener != null) {
                        listener.onSettings(getAdapterPosition(), getCar(getAdapterPosition()));
                    }
                    break;
                case R.id.item_vehicle_share_btn:
                    if (listener != null) {
                        listener.onShare(getAdapterPosition(), getCar(getAdapterPosition()));
                    }
            }
        }
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The type depends on the list size, not on the position. With one car, the only row is
        // type 1; with three cars, all rows are type 2.
        if(cars.size() == 1)
            return 1;
        return  2;
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void setActionListener(VehicleActionListener actionListener) {
        listener = actionListener;
    }

    public void bindHolder(VehicleViewHolder holder, int position) {
        holder.bind(cars.get(position));
    }

    public VehicleViewHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 inflates item_single_vehicle and any other type inflates item_vehicle. The view
        // is inflated with attach set to false so the RecyclerView adds it itself.
        if(viewType ==1)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_vehicle, parent, false);
        else
          view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle, parent, false);

        return new VehicleViewHolder(view);
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside the list, including
     * RecyclerView.NO_POSITION (-1).
     */
    public EUCar getCar(int position) {
        return cars.get(position);
    }

}
