/*
 * Lets the user choose male or female. initData checks the radio button that matches the code
 * passed in, and a tap on either button returns that code to the caller and closes the screen, so
 * the first tap ends the choice.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * Picks the sex, starting at int extra "gender"; hands it back as "gender" (1 male, 2 female).
 */
public class SPUserGenderActivity extends SPBaseActivity implements View.OnClickListener {
    public static final String GENDER = "gender";

    RadioButton male;
    RadioButton female;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "性别");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_gender);
        init();
    }

    @Override
    public void initData() {
        // A missing extra gives 0, and any value other than 1 or 2 leaves both buttons unchecked.
        int sex = getIntent().getIntExtra(GENDER, 0);
        male.setChecked(sex == 1);
        female.setChecked(sex == 2);
    }

    @Override
    public void initEvent() {
        male.setOnClickListener(this);
        female.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than rad_male counts as female (2), so only the two buttons wired in
        // initEvent should be given this listener.
        int gender = v.getId() == R.id.rad_male ? 1 : 2;
        // The result intent carries only the GENDER extra, with 1 or 2.
        setResult(RESULT_OK, new Intent().putExtra(GENDER, gender));
        finish();
    }
}
