/*
 * Modal dialog that shows one service agreement's title and text, with agree and disagree buttons
 * whose actions come from the caller. Back and outside touches cannot cancel it, and its own code
 * never dismisses it, so the supplied listeners decide when it closes.
 */
package com.teltara.eubluelink.components.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.settings.SDMServiceAgreements;

import java.util.ArrayList;
import java.util.List;

public class AGREEPopup extends Dialog {

    TextView titleText;
    TextView contentsText;
    Button agreeButton;
    Button disagreeButton;
    List<SDMServiceAgreements> agreements = new ArrayList<>();

    public AGREEPopup(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the box drawn by the layout is visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setContentView(R.layout.ui_dialog_agree);
        // Must stay non-cancelable if the user is to be forced to pick one of the two buttons.
        setCancelable(false);
        titleText = (TextView) findViewById(R.id.agree_title);
        contentsText = (TextView) findViewById(R.id.agree_contents);
        agreeButton = (Button)findViewById(R.id.agree_btn);
        disagreeButton = (Button)findViewById(R.id.disagree_btn);

    }

    public void setOnAgreeClickListener(View.OnClickListener listener) {
        agreeButton.setOnClickListener(listener);
    }

    /**
     * Only the first agreement is shown. The list must not be empty, because get(0) throws on an
     * empty list. A null first entry leaves the earlier text in place.
     */
    public void setAgreementContent(List<SDMServiceAgreements> agreements) {
        if (agreements.get(0) != null) {
            SDMServiceAgreements agreements_item = agreements.get(0);
            titleText.setText(agreements_item.getTitle());
            contentsText.setText(agreements_item.getContent());
        }
    }

    public void setOnDisagreeClickListener(View.OnClickListener listener) {
        disagreeButton.setOnClickListener(listener);
    }
}
