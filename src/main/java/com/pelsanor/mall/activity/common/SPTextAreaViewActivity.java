/*
 * Returns the edited text to the caller through setResult. A watcher keeps the counter current on
 * every change, including the first setText.
 */
package com.pelsanor.mall.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsanor.mall.R;

/**
 * Edits a text ("message" in) under the caller's "title"; the button answers 106 with "content".
 * limitTxtv shows the characters still free.
 */
public class SPTextAreaViewActivity extends SPBaseActivity {
    /**
     * The counter subtracts the text length from this value, so 30 typed characters show 还可输入70字.
     */
    private static final int LIMIT = 100;

    EditText valueEtv;
    TextView limitTxtv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getIntent().getStringExtra("title"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_area_view);
        init();
    }

    @Override
    public void initSubViews() {
        valueEtv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                limitTxtv.setText("还可输入" + (LIMIT - s.length()) + "字");
            }
        });
        // A missing message starts the field empty rather than showing the word null.
        String message = getIntent().getStringExtra("message");
        valueEtv.setText(message == null ? "" : message);
        // Also sets the counter directly, so it is correct even when setText did not change the
        // text.
        limitTxtv.setText("还可输入" + (LIMIT - valueEtv.length()) + "字");
    }

    public void onButtonClick(View v) {
        Intent data = new Intent();
        data.putExtra("content", valueEtv.getText().toString());
        // The result code is 106 rather than RESULT_OK, so the caller has to match on 106 to read
        // "content".
        setResult(106, data);
        finish();
    }
}
