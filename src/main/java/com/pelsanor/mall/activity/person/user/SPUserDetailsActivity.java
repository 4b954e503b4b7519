/*
 * Fills the profile rows from the app's login user, then lets the user edit nickname, sex and
 * birthday on the screen before a single save. Sex is held in the sex field, and the nickname and
 * birthday live in their text views. The gender and nickname screens are started for a result, and
 * onActivityResult writes their answers back into these. save sends the three values and, on
 * success, replaces the login user with the server's reply and closes the screen.
 */
package com.pelsanor.mall.activity.person.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.common.SPTextAreaViewActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;

import java.util.Calendar;

/**
 * The logged-in user's profile: picture, phone, nickname, sex and birthday. The nickname row opens
 * SPTextAreaViewActivity and the sex row SPUserGenderActivity, whose answers come back here; the
 * birthday row picks a date; the password rows open SPFindPasswordActivity; 保存 sends nickname, sex
 * and birthday to the server.
 */
public class SPUserDetailsActivity extends SPBaseActivity implements View.OnClickListener {
    /**
     * onActivityResult uses these request codes to tell the two answers apart.
     */
    public static final int REQUEST_GENDER = 101;
    public static final int REQUEST_NICKNAME = 106;

    SimpleDraweeView headImage;
    RelativeLayout phoneRl;
    RelativeLayout nicknameRl;
    RelativeLayout sexRl;
    RelativeLayout birthRl;
    RelativeLayout modifyPwdRl;
    RelativeLayout setPwdRl;
    TextView phoneNumTxt;
    TextView nickName;
    TextView sexTxt;
    TextView birthTxtv;
    Button btnSave;
    /** The sex picked here; the login user's changes only with the server's answer to 保存. */
    int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "个人信息");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        init();
    }

    @Override
    public void initData() {
        SPUser user = SPMobileApplication.getInstance().getLoginUser();
        // With no login user, the rows keep their layout defaults and sex stays 0.
        if (user == null) {
            return;
        }
        // The picture loads only when a path is set, and the stored path goes through
        // SPUtils.getImageUrl before loading.
        if (!StringUtils.getInstance().isEmpty(user.getHeadPic())) {
            headImage.setImageURI(Uri.parse(SPUtils.getImageUrl(user.getHeadPic())));
        }
        phoneNumTxt.setText(StringUtils.getInstance().isEmptyValue(user.getMobile()));
        nickName.setText(StringUtils.getInstance().isEmptyValue(user.getNickname()));
        // The sex is copied into the field so later picks and save use it without touching the
        // login user.
        sex = user.getSex();
        sexTxt.setText(sexName(sex));
        birthTxtv.setText(StringUtils.getInstance().isEmptyValue(user.getBirthday()));
    }

    @Override
    public void initEvent() {
        sexRl.setOnClickListener(this);
        nicknameRl.setOnClickListener(this);
        birthRl.setOnClickListener(this);
        modifyPwdRl.setOnClickListener(this);
        setPwdRl.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Maps 1 to 男 and 2 to 女; every other value, 0 included, reads 保密.
     */
    static String sexName(int sex) {
        return sex == 1 ? "男" : sex == 2 ? "女" : "保密";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sex_rl) {
            // Passes the current sex so the gender screen can start from it, and the answer comes
            // back under the same GENDER key.
            startActivityForResult(new Intent(this, SPUserGenderActivity.class).putExtra(SPUserGenderActivity.GENDER, sex), REQUEST_GENDER);
        } else if (v.getId() == R.id.nickname_rl) {
            // Passes the shown nickname as the text to edit; the edited text comes back under
            // "content".
            startActivityForResult(new Intent(this, SPTextAreaViewActivity.class).putExtra("title", "昵称").putExtra("message", nickName.getText().toString()), REQUEST_NICKNAME);
        } else if (v.getId() == R.id.birth_rl) {
            pickBirthday();
        } else if (v.getId() == R.id.modify_pwd_rl || v.getId() == R.id.set_pwd_rl) {
            startActivity(new Intent(this, SPFindPasswordActivity.class));
        } else if (v.getId() == R.id.btn_save) {
            save();
        }
    }

    /** Starts at the birthday shown (yyyy-MM-dd), else today. */
    private void pickBirthday() {
        Calendar day = Calendar.getInstance();
        // Splits the shown text on dashes and uses it only when it has three parts: 1990-05-20
        // gives year 1990, month index 4 and day 20, because Calendar months start at 0. Anything
        // else, such as an empty row, leaves today.
        String[] ymd = birthTxtv.getText().toString().split("-");
        if (ymd.length == 3) {
            day.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Adds 1 back to the picker's 0-based month, so year 1990, month 4 and day 7
                // become 1990-05-07, the same form pickBirthday parses.
                birthTxtv.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        showLoadingSmallToast();
        // Sends what the rows show now, so the nickname and birthday are the displayed text and
        // the sex is the local field.
        SPUserRequest.updateUserInfo(nickName.getText().toString(), sex, birthTxtv.getText().toString(), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                // The cast assumes the reply is an SPUser; replacing the login user with it is
                // what makes the edits part of the stored profile.
                SPMobileApplication.getInstance().setLoginUser((SPUser) response);
                showSuccessToast(msg);
                finish();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                hideLoadingSmallToast();
                showFailedToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick or a null intent leaves the sex unchanged, and a missing extra reads as
        // 0.
        if (requestCode == REQUEST_GENDER && resultCode == RESULT_OK && data != null) {
            sex = data.getIntExtra(SPUserGenderActivity.GENDER, 0);
            sexTxt.setText(sexName(sex));
        }
        // The nickname answer is accepted only when the result code equals REQUEST_NICKNAME, not
        // RESULT_OK.
        if (requestCode == REQUEST_NICKNAME && resultCode == REQUEST_NICKNAME && data != null) {
            nickName.setText(data.getStringExtra("content"));
        }
    }
}
