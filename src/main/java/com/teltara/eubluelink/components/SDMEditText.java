/*
 * Compound text field built from an EditText, a clear button and an underline view, configured
 * from XML attributes. The constructor inflates the layout and finds the child views before
 * reading attributes, because several attribute defaults are taken from the inflated EditText.
 * After styling the text, it wires three RxBinding streams: text and focus changes show the clear
 * button only while the field is focused and holds text, and a tap on the button empties the
 * field. The remaining public methods pass straight through to the inner EditText.
 */
package com.teltara.eubluelink.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppStyleables;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMEditText extends FrameLayout {
    private String hint;
    private int inputType;
    private int imeOptions;
    /**
     * These boxed colors are unboxed when passed to the EditText and the underline. readAttributes
     * always fills them, so they are non-null once the constructor has read attributes.
     */
    private Integer textColor;
    private Integer hintColor;
    private Integer underlineColor;

    private View underlineView;
    private EditText editText;
    private ImageView clearButton;

    public SDMEditText(@NonNull Context context) {
        this(context, null);
    }

    public SDMEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ui_sdm_edittext, this);

        editText = findViewById(R.id.id_content_edittext);
        clearButton = findViewById(R.id.id_edittext_clear_img);
        underlineView = findViewById(R.id.id_underline_view);

        // Must run after findViewById, since readAttributes uses the EditText's current IME action
        // id and colors as fallbacks. Reading attributes first would throw a NullPointerException.
        readAttributes(context, attrs);

        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setImeOptions(imeOptions);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);

        // Zero means the attribute was absent, so the layout's own underline background stays. An
        // explicitly set fully transparent color is also 0 and is ignored the same way.
        if (underlineColor != 0) {
            underlineView.setBackgroundColor(underlineColor);
        }

        // pick the brand font for the build flavor
        String path;
        if("uvo".equals("uvo")) {
            path = "fonts/KIA_Medium.ttf";
        } else if("uvo".equals("gcs")) {
            path = "fonts/GenesisSansTextKRRegular.ttf";
        } else {
            path = "fonts/HyundaiSansHeadKRRegular.ttf";
        }
        // The typeface is loaded from assets each time this view is constructed.
        editText.setTypeface(Typeface.createFromAsset(getResources().getAssets(), path));

        bindClearButton();
    }

    private void bindClearButton() {
        // Each stream passes its first event and then drops further events for one second. If text
        // is typed at 0s and deleted at 0.5s, only the first change is seen, so the button can
        // stay visible until a later event arrives after the window.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(editText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence text) {
                        clearButton.setVisibility(editText.isFocused() && !TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
                    }
                });

        com.jakewharton.rxbinding.view.RxView.focusChanges(editText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isFocused) {
                        clearButton.setVisibility(isFocused && !TextUtils.isEmpty(editText.getText()) ? View.VISIBLE : View.GONE);
                    }
                });

        com.jakewharton.rxbinding.view.RxView.clicks(clearButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Setting empty text also emits a text change, which can hide the button
                        // through the first stream.
                        editText.setText("");
                    }
                });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, AppStyleables.BottomSheetStyleables.SDMEditText);

        hint = array.getString(R.styleable.SDMEditText_hint);
        // Absent attributes default to plain text input, the current IME action id, and the
        // EditText's current text and hint colors.
        inputType = array.getInt(R.styleable.SDMEditText_android_inputType, EditorInfo.TYPE_CLASS_TEXT);
        imeOptions = array.getInt(R.styleable.SDMEditText_android_imeOptions, editText.getImeActionId());
        textColor = array.getColor(R.styleable.SDMEditText_textColor, editText.getCurrentTextColor());
        hintColor = array.getColor(R.styleable.SDMEditText_hintColor, editText.getCurrentHintTextColor());
        underlineColor = array.getColor(R.styleable.SDMEditText_underlineColor, 0);

        array.recycle();
    }

    /**
     * Returns a String copy of the Editable, so later edits do not change the returned value.
     */
    public String getText() {
        return editText.getText().toString();
    }

    public EditText getTextView() {
        return editText;
    }

    /**
     * Replaces any filters the EditText already had rather than adding to them.
     */
    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void setImeOptions(int options) {
        editText.setImeOptions(options);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setTextHint(String hint) {
        editText.setHint(hint);
    }
}
