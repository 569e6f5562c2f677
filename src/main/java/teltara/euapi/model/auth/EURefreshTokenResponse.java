package teltara.euapi.model.auth;

import teltara.euapi.model.EUBaseResponse;

/**
 * Token reply; names follow OAuth 2.0 spelling. expires_in is kept as a string of seconds.
 */
public class EURefreshTokenResponse extends EUBaseResponse {

    private String access_token;
    private String refresh_token;
    private String expires_in;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
