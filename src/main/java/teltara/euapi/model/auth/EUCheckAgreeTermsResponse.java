/*
 * Response model whose payload sits under the JSON key "ResBody", which Gson maps through
 * @SerializedName onto a nested ResBody of string fields.
 */
package teltara.euapi.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

/**
 * Java serialization writes only resBody here, because the inherited fields come from a base that
 * is not Serializable and are null after deserialization.
 */
public class EUCheckAgreeTermsResponse extends EUBaseResponse implements Serializable {

    @SerializedName("ResBody") @Expose
    private ResBody resBody;

    /**
     * A non-static inner class, so serializing a ResBody also writes its enclosing response
     * object.
     */
    public class ResBody implements Serializable{
        private String car_id;
        private String country;

        public String getCar_id() {
            return car_id;
        }

        public String getCountry() {
            return country;
        }

        public String getId() {
            return id;
        }

        public String getLang() {
            return lang;
        }

        public String getReagree() {
            return reagree;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setReagree(String reagree) {
            this.reagree = reagree;
        }

        private String id;
        private String lang;
        private String reagree;
    }

    public ResBody getResBody() {
        return resBody;
    }

    public void setResBody(ResBody resBody) {
        this.resBody = resBody;
    }
}
