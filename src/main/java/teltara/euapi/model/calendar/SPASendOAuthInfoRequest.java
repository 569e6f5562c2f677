/*
 * Request body with an access token, a refresh token, the granted scopes and a social ID that the
 * field comment calls an e-mail.
 */
package teltara.euapi.model.calendar;

import java.io.Serializable;

public class SPASendOAuthInfoRequest implements Serializable {

    private String accessToken; //억세스 토큰

    private String refreshToken; //리프레시 토큰

    /**
     * The array is stored and returned as the same reference, so later changes to it show through
     * getScope.
     */
    private String[] scope;

    private String socialID; //이메일

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String[] getScope() {
        return scope;
    }

    public String getSocialID() {
        return socialID;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setScope(String[] scope) {
        this.scope = scope;
    }

    public void setSocialID(String socialID) {
        this.socialID = socialID;
    }
}
