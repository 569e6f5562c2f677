package com.teltara.eubluelink.activities.auth;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.util.LanguageUtils;

/**
 * Web page for asking the owner of a car to share it, started by vehicle selection and the no-vehicle
 * screen (request 2); it ends like the share page.
 */
public class SDMRequestShareWebviewActivity extends SDMShareCarWebviewActivity {

    @Override
    protected String pageUrl() {
        return "https://api.vehicle-services.example:8080/api/v1/profile/users/{{user_id}}/shares/request?lang="
                + LanguageUtils.getCurrentLanguage();
    }

    @Override
    protected String pageTitle() {
        return getString(R.string.app_request_to_share_title);
    }
}
