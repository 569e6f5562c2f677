/*
 * Holds a user profile returned by the service, adding email, id, name, a social flag and two
 * mobile-number fields to the shared response base, and derives initials from the name on request.
 * The two mobile-number fields are linked only through getMobileNumber, which falls back to
 * mobileNum.
 */
package teltara.euapi.model.profile;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

/**
 * Represent user profile response
 */
public class EUUserProfileResponse extends EUBaseResponse implements Serializable {

    private String email;
    private String id;
    private String mobileNum;
    /**
     * Filled lazily from mobileNum by getMobileNumber when it is null.
     */
    private String mobileNumber;
    private String name;
    private boolean social;

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getMobileNumber() {
        // Copies mobileNum into this field on the first call that finds it null, so a later
        // setMobileNum no longer changes the result unless setMobileNumber(null) is called first.
        if (mobileNumber == null) {
            mobileNumber = mobileNum;
        }
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getSimpleName() {
        if (name != null) {
            // Leading, trailing and doubled spaces are ignored; an empty name gives empty initials.
            String[] names = name.trim().split(" +");
            StringBuilder builder = new StringBuilder();
            // Two or more words give the first letters of the first two only: "  ada  de lovelace
            // " splits to [ada, de, lovelace] and yields "AD".
            if (names.length > 1) {
                for (int i = 0; i < 2; i++) {
                    builder.append(names[i].substring(0, 1).toUpperCase());
                }
            } else if (!names[0].isEmpty()) {
                builder.append(names[0].substring(0, 1).toUpperCase());
            }

            return builder.toString();
        } else {
            return null;
        }
    }

    public boolean isSocial() {
        return social;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSocial(boolean social) {
        this.social = social;
    }
}
