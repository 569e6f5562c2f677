/*
 * Backs a RecyclerView list of backup entries. Each row shows the vehicle name, the backup title
 * and a formatted update date. A tap on the row's menu icon hands that row's entry to the
 * registered OnMenuClickListener. setBackups keeps the caller's list object itself rather than a
 * copy, and getBackups returns that same list.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupList;
import com.teltara.eubluelink.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SDMDataBackUpAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SDMCpwBackupList> backups = new ArrayList<>();
    private OnMenuClickListener menuClickListener;

    public SDMDataBackUpAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return backups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_car_data_back_up_item, parent, false);
        return new BackUpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BackUpViewHolder) holder, position);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    /**
     * The update date is first passed through AppUtil.reformatDateTime, then inserted into the
     * car_data_manage_back_up_edit_date format string with String.format.
     */
    private void bindItem(BackUpViewHolder holder, int position) {
        SDMCpwBackupList backup = backups.get(position);

        holder.carNameText.setText(backup.getVehicleName());
        holder.fileNameText.setText(backup.getBackupTitle());

        String updateDate = String.format(context.getString(R.string.car_data_manage_back_up_edit_date), AppUtil.reformatDateTime(backup.getUpdateDate()));
        holder.updateDateText.setText(updateDate);

        bindMenuClick(holder, backup);
    }

    /**
     * The listener field is read at click time, not at bind time, so a listener set after binding
     * is still used; with no listener the tap is ignored.
     */
    private void bindMenuClick(BackUpViewHolder holder, SDMCpwBackupList backup) {
        RxView.clicks(holder.menuImage)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        if (menuClickListener != null) {
                            menuClickListener.onMenuClick(backup);
                        }
                    }
                });
    }

    public void setBackups(List<SDMCpwBackupList> backups) {
        this.backups = backups;
    }



    public List<SDMCpwBackupList> getBackups() {
        return this.backups;
    }

    private class BackUpViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView carNameText;
        TextView fileNameText;
        TextView updateDateText;
        ImageView menuImage;

        public BackUpViewHolder(View itemView) {
            super(itemView);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.id_root_layout);
            carNameText = (TextView) itemView.findViewById(R.id.id_data_back_up_car_name_driver_id);
            fileNameText = (TextView) itemView.findViewById(R.id.id_data_back_up_file_name);
            updateDateText = (TextView) itemView.findViewById(R.id.id_data_back_up_update_date);
            menuImage = (ImageView) itemView.findViewById(R.id.id_data_back_up_car_menu_iv);
        }
    }

    /**
     * Receives the backup entry whose menu icon was tapped.
     */
    public interface OnMenuClickListener {
        void onMenuClick(SDMCpwBackupList backupItem);
    }
}
