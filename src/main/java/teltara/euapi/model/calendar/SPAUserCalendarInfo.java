/*
 * One calendar provider entry holding a status code, a provider name and an id; getServiceName
 * turns the name into the number that the response helpers match on.
 */
package teltara.euapi.model.calendar;

import java.io.Serializable;

/**
 * 캘린더 정보
 */
public class SPAUserCalendarInfo implements Serializable {

    /**
     * 0: omitted/1: 연동해제/2: 등록
     */
    private int status;

    /**
     * Google, Apple
     */
    private String providerName;

    private String providerId;

    public String getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    /**
     * The match is exact, so "Google" gives 1 while "Apple" or "google" gives 2; a null
     * providerName throws NullPointerException.
     */
    public int getServiceName() {

        return (providerName.equals("Google")? 1:2);
    }

    public int getStatus() {
        return status;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
