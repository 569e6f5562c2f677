/*
 * Calendar-list response that also carries a terms text and its version, along with the parent's
 * services list, flag and helpers.
 */
package teltara.euapi.model.calendar;

public class SPAGetTermsResponse extends SPAGetCalendarListResponse {

    private String terms; //약관

    private String version; //버전

    public String getTerms() {
        return terms;
    }

    public String getVersion() {
        return version;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
