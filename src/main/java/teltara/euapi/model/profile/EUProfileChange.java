package teltara.euapi.model.profile;

/**
 * One change of the user profile: the current value and the one replacing it.
 */
public class EUProfileChange {

    private String oldValue;
    private String newValue;

    public EUProfileChange(String oldValue, String newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
}
