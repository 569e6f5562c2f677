/*
 * Shows the picture walkthrough as swipeable pages, with a row of radio buttons as the page
 * indicator. The images come from LanguageUtils.getGuideList, and the same TypedArray feeds both
 * ImagePagerAdapter and the indicator loop, so there is one button per page. Pager and radio group
 * each listen to the other to stay on the same index. The skip button saves the "don't show again"
 * checkbox to EUUserInfo, returns RESULT_OK and finishes.
 */
package com.teltara.eubluelink.activities.guide;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.kia.uvo.eu.R;
import com.jaeger.library.StatusBarUtil;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.LanguageUtils;

public class SDMImageGuideActivity extends SDMBaseActivity implements View.OnClickListener {

    // ── Views ──────────────────────────────────────────────────────────────
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private TextView skipButton;
    private CheckBox dontShowCheckBox;

    // -----------------------------------------------------------------------
    // Setup
    // -----------------------------------------------------------------------

    private void bindViews() {
        viewPager       = findViewById(R.id.viewpager);
        radioGroup      = findViewById(R.id.guide_radiogroup);
        skipButton      = findViewById(R.id.guide_skip_btn);
        dontShowCheckBox = findViewById(R.id.guide_dt_checkbox);

        skipButton.setOnClickListener(this);

        // Restores the stored preference, so the box opens ticked when the guide was already set
        // to be hidden; otherwise it keeps its layout default.
        if (EUUserInfo.getInstance().isGuideDontShow())
            dontShowCheckBox.setChecked(true);
    }

    private void setupPager() {
        TypedArray images = LanguageUtils.getGuideList(this);
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, images);
        viewPager.setAdapter(adapter);
        addIndicators(images);
    }

    private void addIndicators(TypedArray images) {
        // Add one RadioButton per page
        for (int i = 0; i < images.length(); i++) {
            RadioButton btn = (RadioButton) getLayoutInflater()
                    .inflate(R.layout.ui_guide_radiobtn, null);
            // Each button's id is its page index, which lets onCheckedChanged pass checkedId
            // straight to setCurrentItem; for example, page 2's button has id 2.
            btn.setId(i);
            radioGroup.addView(btn);
        }
        // Mark first as checked
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Together with onPageSelected below, this keeps both controls in step: swiping to
                // page 3 checks the button with id 3, and tapping that button selects page 3.
                viewPager.setCurrentItem(checkedId);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
            }
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}
        });
    }

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.ui_image_guide);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        bindViews();
        // setupPager needs bindViews to have found viewPager and radioGroup first.
        setupPager();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_skip_btn) {
            // Skip stores whether the "don't show again" box is ticked.
            EUUserInfo.getInstance().setGuideDontShow(dontShowCheckBox.isChecked());
            // RESULT_OK is set before finish so that an activity which started this one for a
            // result receives it.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Same root check as the other guide screens: on every resume a true result from
            // AppUtil.isRooted shows the app_root_check dialog, OK calls finishAffinity, and
            // errors are logged.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null,
                        getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok),
                        null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() { finishAffinity(); }
                    @Override
                    public void onCancel() {}
                });
            }
        } catch (Exception e) { logException(e); }
    }
}
