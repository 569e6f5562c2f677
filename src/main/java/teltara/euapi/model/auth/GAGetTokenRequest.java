/*
 * Fields for an authorization-code token request: the constructor fills the grant type and
 * redirect URI with fixed defaults, which the setters can replace, while the token code stays null
 * until set.
 */
package teltara.euapi.model.auth;

public class GAGetTokenRequest {

    private String grant_type;

    private String redirect_uri;

    private String tokenCode;

    public GAGetTokenRequest() {
        grant_type = "authorization_code";
        redirect_uri = "https://www.getpostman.com/oauth2/callback";
    }

    public String getGrant_type() {
        return grant_type;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public String getTokenCode() {
        return tokenCode;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    /**
     * Stores the value that getTokenCode returns.
     */
    public void setToeknCode(String toeknCode) {
        this.tokenCode = toeknCode;
    }
}
