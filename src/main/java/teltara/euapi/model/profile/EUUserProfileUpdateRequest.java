/*
 * Carries a profile change request with two optional parts, a password change and a pin change,
 * each an EUProfileChange that stays null unless set.
 */
package teltara.euapi.model.profile;

/**
 * Represent user profile changing request
 */
public class EUUserProfileUpdateRequest {

    private EUProfileChange password;
    private EUProfileChange pin;

    public EUUserProfileUpdateRequest() {
    }

    public EUProfileChange getPassword() {
        return password;
    }

    public EUProfileChange getPin() {
        return pin;
    }

    public void setPassword(EUProfileChange password) {
        this.password = password;
    }

    public void setPin(EUProfileChange pin) {
        this.pin = pin;
    }
}
