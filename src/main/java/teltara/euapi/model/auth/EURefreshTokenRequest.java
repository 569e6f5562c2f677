/*
 * Request body for an OAuth 2.0 refresh-token grant: grant_type and redirect_uri come preset, so a
 * caller normally sets only refresh_token.
 */
package teltara.euapi.model.auth;

public class EURefreshTokenRequest {

  /**
   * The snake_case names match the OAuth parameter names exactly, so they must not be renamed.
   */
  private String grant_type = "refresh_token";
  private String refresh_token;
  private String redirect_uri = "https://www.getpostman.com/oauth2/callback";

  public String getGrant_type() {
    return grant_type;
  }

  public String getRedirect_uri() {
    return redirect_uri;
  }

  public String getRefresh_token() {
    return refresh_token;
  }

  public void setGrant_type(String grant_type) {
    this.grant_type = grant_type;
  }

  public void setRedirect_uri(String redirect_uri) {
    this.redirect_uri = redirect_uri;
  }

  public void setRefresh_token(String refresh_token) {
    this.refresh_token = refresh_token;
  }
}
