package teltara.euapi.model.auth;

import java.io.Serializable;

/**
 * Option codes for one vehicle, each an int code listed on its field. A field missing from the
 * data stays 0, so ccsPhase reads as single phase and finalDestinationNoti as not available.
 */
public class EUVinInfoServiceOption implements Serializable {

    /**
     * 배터리 경고 알림 값(0:없음, 1:표시)
     */
    private int batteryWarningService;

    /**
     * ccsPhase 단상/3상 값(0:1상, 1:3상)
     */
    private int ccsPhase;

    /**
     * 개인사용자 차량소유자 등록한 차량으로 단말변경대상 여부(0:미대상, 1:대상)
     */
    private int centerUserProfileOption;

    /**
     * Engine Nofi 옵션 값(0:1시간, 30:30 분, 60:1 시간)
     */
    private int engineIdleTimeNotification;

    /**
     * 현재 목적지 조회 가능 여부 (1:가능, 0:불가능)
     */
    private int finalDestinationNoti;

    /**
     * 개인 사용자 일정 연동가능 서비스 구분값 (0:ㅜ, 1:G, 2:N, 3:G/N)
     */
    private int scheduleLinkService;

    public int getBatteryWarningService() {
        return batteryWarningService;
    }

    public int getCcsPhase() {
        return ccsPhase;
    }

    public int getCenterUserProfileOption() {
        return centerUserProfileOption;
    }

    /**
     * Returns the raw code, not a duration in fixed units: 30 stands for 30 minutes and 60 for one
     * hour, per the field comment.
     */
    public int getEngineIdleTimeNotification() {
        return engineIdleTimeNotification;
    }

    public int getFinalDestinationNoti() {
        return finalDestinationNoti;
    }

    public int getScheduleLinkService() {
        return scheduleLinkService;
    }

    public void setBatteryWarningService(int batteryWarningService) {
        this.batteryWarningService = batteryWarningService;
    }

    public void setCcsPhase(int ccsPhase) {
        this.ccsPhase = ccsPhase;
    }

    public void setCenterUserProfileOption(int centerUserProfileOption) {
        this.centerUserProfileOption = centerUserProfileOption;
    }

    public void setEngineIdleTimeNotification(int engineIdleTimeNotification) {
        this.engineIdleTimeNotification = engineIdleTimeNotification;
    }

    public void setFinalDestinationNoti(int finalDestinationNoti) {
        this.finalDestinationNoti = finalDestinationNoti;
    }

    public void setScheduleLinkService(int scheduleLinkService) {
        this.scheduleLinkService = scheduleLinkService;
    }
}
