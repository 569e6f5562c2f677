/*
 * Request body recording a terms agreement: a flag where 0 means not agreed and 1 means agreed,
 * the service category id and the terms version, all kept as plain values with no checks on them.
 */
package teltara.euapi.model.calendar;

import java.io.Serializable;

public class SPASetTermsRequest implements Serializable {

    private int agreementFlag; //동의 여부(0:미동의, 1:동의)

    private String serviceCategoryId;

    private String version;

    public int getAgreementFlag() {
        return agreementFlag;
    }

    public String getServiceCategoryId() {
        return serviceCategoryId;
    }

    public String getVersion() {
        return version;
    }

    public void setAgreementFlag(int agreementFlag) {
        this.agreementFlag = agreementFlag;
    }

    public void setServiceCategoryId(String serviceCategoryId) {
        this.serviceCategoryId = serviceCategoryId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
