/*
 * Keeps one unread-notification counter for the car selected when it is first requested. After
 * every change it hands itself to SDMAppDataUtil and posts itself on RxBus.
 */
package com.teltara.eubluelink.models.eu;

import com.teltara.eubluelink.helper.RxBus;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;

public class EUNotifyInfo {
    private int notifyCount;

    /**
     * Loaded once, on the first getInstance, with the carId current at that moment; a later carId
     * change does not switch instances.
     */
    private static class EUNotifyInfoHolder {
        private static final EUNotifyInfo INSTANCE = SDMAppDataUtil.getInstance().getNotifyInfo(EUUserInfo.getInstance().getCarId());
    }

    public static EUNotifyInfo getInstance() {
        return EUNotifyInfoHolder.INSTANCE;
    }

    private void update() {
        SDMAppDataUtil.getInstance().setNotifyInfo(EUUserInfo.getInstance().getCarId(), this);
    }

    public void addNotifyCount() {
        this.notifyCount += 1;
        update();

        RxBus.getInstance().post(this);
    }

    public int getNotifyCount() {
        return this.notifyCount;
    }

    public boolean isNotifyEmpty() {
        return notifyCount == 0;
    }

    /**
     * Decrements but clamps at 0, so reading with none unread keeps 0.
     */
    public void readNotify() {
        this.notifyCount -= 1;
        if (this.notifyCount < 0) {
            this.notifyCount = 0;
        }
        update();

        RxBus.getInstance().post(this);
    }

    public void readAllNotify() {
        this.notifyCount = 0;
        update();

        RxBus.getInstance().post(this);
    }
}
