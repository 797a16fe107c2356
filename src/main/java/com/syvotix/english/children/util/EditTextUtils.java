/*
 * Ties a clear button to an EditText: the button shows only while the field has text, and tapping
 * it empties the field and gives it focus. The initial visibility comes from the current text, and
 * a text watcher keeps it in sync after that.
 */
package com.syvotix.english.children.util;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.syvotix.english.children.listener.TextWatcherAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class EditTextUtils {

    private static final EditTextUtils ourInstance = new EditTextUtils();

    public static EditTextUtils getInstance() {
        return ourInstance;
    }

    private EditTextUtils() {
    }

    public static void initClearable(@NonNull View btClear, @NonNull EditText editText) {
        String editStr = editText.getText().toString();
        if (editStr.isEmpty()) {
            // INVISIBLE rather than GONE, so the hidden button keeps its layout space.
            btClear.setVisibility(View.INVISIBLE);
        } else {
            btClear.setVisibility(View.VISIBLE);
        }
        btClear.setOnClickListener(v -> {
            // Clearing fires the watcher below, which then hides the button.
            editText.setText("");
            editText.requestFocus();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().isEmpty()) {
                    btClear.setVisibility(View.INVISIBLE);
                } else {
                    btClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
