/*
 * Lists the selectable languages in a RecyclerView, building each row from three resource arrays
 * read in parallel: display names, short language values and icons. Choosing a language other than
 * the current one sends changeLanguage to the server. On success it returns the chosen item to the
 * caller with RESULT_OK and finishes. Every onResume also runs a root check that can close the
 * whole task.
 */
package com.teltara.eubluelink.activities.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.LanguageAdapter;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.LanguageUtils;
import com.teltara.eubluelink.models.settings.SDMLanguageItem;
import com.teltara.eubluelink.viewmodels.SDMOtherViewModel;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import teltara.euapi.model.EUBaseResponse;

public class SDMLanguageListActivity extends SDMBaseActivity implements LanguageAdapter.OnLanguageSelectedListener {

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.activity_language_list);

        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_language_page_title));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.language_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this)
                .size(1)
                .color(getResources().getColor(R.color.color_activity_language_list_view))
                .build());

        String[] languageNameArray = getResources().getStringArray(R.array.language_array);
        String[] languageValueArray = getResources().getStringArray(R.array.language_short_array);
        TypedArray languageIcons = getResources().obtainTypedArray(R.array.language_icon_array);
        // Resource ids are copied out before the TypedArray is recycled, and an entry with no
        // resource gives 0.
        int[] languageDrawables = new int[languageIcons.length()];
        for (int i = 0; i < languageDrawables.length; i++) {
            languageDrawables[i] = languageIcons.getResourceId(i, 0);
        }
        languageIcons.recycle();

        ArrayList<SDMLanguageItem> languageDataSet = new ArrayList<>();
        // The name array drives the loop, so the value and icon arrays must have at least as many
        // entries as it has names. Otherwise indexing them throws ArrayIndexOutOfBoundsException.
        int languageItemIndex = 0;
        for (String languageItemName : languageNameArray) {
            SDMLanguageItem languageItem = new SDMLanguageItem();
            languageItem.setLanguageValue(languageValueArray[languageItemIndex]);
            languageItem.setName(languageItemName);
            languageItem.setIcon(languageDrawables[languageItemIndex]);
            languageDataSet.add(languageItem);
            languageItemIndex++;
        }

        LanguageAdapter languageAdapter = new LanguageAdapter(languageDataSet);
        languageAdapter.setOnLanguageSelectedListener(this);
        recyclerView.setAdapter(languageAdapter);
    }

    @Override
    public void onLanguageSelected(final SDMLanguageItem item) {

        // Picking the language already in use does nothing: no request is sent, no result is set
        // and the screen stays open.
        if (!LanguageUtils.isCurrentLanguage(this, item.getLanguageValue())) {
            showServerProgress();
            new SDMOtherViewModel(this)
                    .changeLanguage(item.getLanguageValue(), new ActivityCallback<EUBaseResponse>(this) {
                        @Override
                        public void handleSuccess(EUBaseResponse data) {
                            super.handleSuccess(data);
                            Intent intent = new Intent();
                            // The caller reads the chosen item back under the key
                            // "SDMLanguageItem".
                            intent.putExtra("SDMLanguageItem", item);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Runs on every resume, not only at start. Confirming calls finishAffinity, which
            // closes this activity and those below it in the same task affinity. Any exception
            // from the check is logged rather than rethrown.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this,
                        null, getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok),
                        null,
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finishAffinity();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        } catch (Exception e) {
            logException(e);
        }
    }
}
