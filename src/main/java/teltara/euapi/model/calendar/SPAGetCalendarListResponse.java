/*
 * Wraps a calendar services list and a contractor flag, and adds lookups that compare entries by
 * the number from getServiceName: 1 for a provider named Google, 2 for any other. Status 2 counts
 * as linked, and each helper returns its default or does nothing when the list is null.
 */
package teltara.euapi.model.calendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import teltara.euapi.model.EUBaseResponse;

public class SPAGetCalendarListResponse extends EUBaseResponse implements Serializable {

    private List<SPAUserCalendarInfo> services;

    private int contractorFlag;


    /**
     * Loops over a copy so that removing from the live list does not throw
     * ConcurrentModificationException; every entry with the given number is removed.
     */
    public void deleteCalendar(int serviceName){

        if( this.services != null ){

            List<SPAUserCalendarInfo> deleteItems = new ArrayList<>(this.services);

            for( SPAUserCalendarInfo chkData :  deleteItems ){

                if( chkData.getServiceName() == serviceName ){
                   this.services.remove( chkData );
                }
            }
        }
    }

    public int getContractorFlag() {
        return contractorFlag;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this response.
     */
    public List<SPAUserCalendarInfo> getUserCalInfo() {
        return services;
    }

    /**
     * Returns the first entry with the number, or null when none matches or the list is null.
     */
    public SPAUserCalendarInfo getUserCalendarInfo(int serviceName){

        if( this.services != null ){

            for( SPAUserCalendarInfo chkData :  this.services ){

                if( chkData.getServiceName() == serviceName ){
                   return chkData;
                }
            }
        }

        return null;
    }

    /**
     * True when no entry has status 2, which includes a null or empty list.
     */
    public Boolean isDontSelect(){

        boolean isNotSet = true;

        if( this.services != null ){

            for( SPAUserCalendarInfo chkData_0 :  this.services ){

                if( chkData_0.getStatus() == 2 ){
                    isNotSet = false;
                    break;
                }
            }
        }

        return isNotSet ;
    }

    /**
     * Only the first entry with the number decides the result; false when none matches.
     */
    public boolean isInterlocked(int serviceNum){

        boolean isBinding = false;

        if( this.services != null ){

            for( SPAUserCalendarInfo chkData :  this.services ){

                if( chkData.getServiceName() == serviceNum ){
                    isBinding = (chkData.getStatus() == 2 ) ? true : false;

                    break;
                }
            }
        }

        return isBinding ;
    }

    public void setContractorFlag(int contractorFlag) {
        this.contractorFlag = contractorFlag;
    }

    public void setServices(List<SPAUserCalendarInfo> services) {
        this.services = services;
    }

    /**
     * Example: with Google at 2 and Apple at 1, updateStatus(appleInfo, 2) sets Apple to 2 and
     * Google to 1. Any status other than 2 changes only the matching entries, and userCalInfo must
     * not be null.
     */
    public void updateStatus(SPAUserCalendarInfo userCalInfo, int status ){

        if( this.services != null ){

            for( SPAUserCalendarInfo chkData :  this.services ){

                if( userCalInfo.getServiceName() == chkData.getServiceName() ) {

                    chkData.setStatus(status);
                }
                else{

                    //다른 서비스를 연동했다면 다른 서비스는 미연동 처리.
                    if( status == 2 ){

                        if( chkData.getStatus() == 2 ) {
                            chkData.setStatus(1);
                        }
                    }
                }
            }
        }
    }
}
