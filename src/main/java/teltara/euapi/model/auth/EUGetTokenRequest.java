package teltara.euapi.model.auth;

/**
 * Authorization-code grant: grant_type is preset, code and redirect_uri are set by the caller.
 */
public class EUGetTokenRequest {

    private String grant_type = "authorization_code";
    private String code;
    private String redirect_uri;

    public void setCode(String code) {
        this.code = code;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }
}
