/*
 * Request body carrying the calendar services list and a contractor flag.
 */
package teltara.euapi.model.calendar;

import java.io.Serializable;
import java.util.List;

public class SPASetCalendarListRequest implements Serializable {

    private List<SPAUserCalendarInfo> services;

    /**
     * Boxed, so calling getContractorFlag before setContractorFlag throws NullPointerException
     * during unboxing.
     */
    private Integer contractorFlag;

    public int getContractorFlag() {
        return contractorFlag;
    }

    public List<SPAUserCalendarInfo> getServices() {
        return services;
    }

    public void setContractorFlag(int contractorFlag) {
        this.contractorFlag = contractorFlag;
    }

    public void setServices(List<SPAUserCalendarInfo> services) {
        this.services = services;
    }
}
