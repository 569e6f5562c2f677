/*
 * Request body holding one language value, set only through its setter.
 */
package teltara.euapi.model.other;

public class EUChangeLanguageRequest {

    private String language;

    public void setLanguage(String language) {
        this.language = language;
    }
}
