package com.pelsanor.mall.activity.person.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;

/**
 * The logged-in user's profile: picture, phone, nickname, sex and birthday. The sex row opens
 * SPUserGenderActivity, whose choice comes back here.
 */
public class SPUserDetailsActivity extends SPBaseActivity implements View.OnClickListener {
    public static final int REQUEST_GENDER = 101;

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
        if (user == null) {
            return;
        }
        if (!StringUtils.getInstance().isEmpty(user.getHeadPic())) {
            headImage.setImageURI(Uri.parse(SPUtils.getImageUrl(user.getHeadPic())));
        }
        phoneNumTxt.setText(StringUtils.getInstance().isEmptyValue(user.getMobile()));
        nickName.setText(StringUtils.getInstance().isEmptyValue(user.getNickname()));
        sexTxt.setText(sexName(user.getSex()));
        birthTxtv.setText(StringUtils.getInstance().isEmptyValue(user.getBirthday()));
    }

    @Override
    public void initEvent() {
        sexRl.setOnClickListener(this);
    }

    static String sexName(int sex) {
        return sex == 1 ? "男" : sex == 2 ? "女" : "保密";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sex_rl) {
            startActivityForResult(new Intent(this, SPUserGenderActivity.class), REQUEST_GENDER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GENDER && resultCode == RESULT_OK && data != null) {
            sexTxt.setText(sexName(data.getIntExtra(SPUserGenderActivity.GENDER, 0)));
        }
    }
}
