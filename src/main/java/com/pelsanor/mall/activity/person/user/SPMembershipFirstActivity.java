/*
 * Second-to-last check aside, this is the first step of a three-page membership application: it
 * collects a real name and an ID card number, validates each as it is typed, and passes both on.
 * Each field's TextWatcher sets its own flag (isNameOk or isIdCardOk), updates the icon and notice
 * next to the field, then calls isBtnNext, which enables the next button only when both flags hold
 * and firstLinLayout is visible. initEvent dereferences the views that initSubViews looks up, so
 * it must run after initSubViews. The next button starts SPMembershipSecondActivity with the
 * incoming extras plus "name" and "idcard", so the "phone" and "prefix" extras this page received
 * also reach the later pages.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.utils.SPValidate;
import com.pelsanor.mall.utils.StringUtils;

public class SPMembershipFirstActivity extends SPBaseActivity {

    /**
     * Name validity flag. Together with isIdCardOk it gates the next button. Both start false, so
     * the user must edit both fields into valid values before the button enables.
     */
    private boolean       isNameOk;
    /**
     * Set only by the ID card watcher below: true after a non-empty value passes
     * SPValidate.checkIDCard, false after an empty or failing value.
     */
    private boolean       isIdCardOk = false;
    ImageView             titleImg;                  // 标题图片
    Button                btNextbtn;
    LinearLayout          firstLinLayout;

    //第1个模块控件
    EditText              etFirstAccount;            //账号
    ImageView             ivFirstAccountError;       //账号做对勾错误显示
    TextView              tvNoticeFirstAccount;      //账号错误提示文字
    EditText              etFirstIdCard;             //身份证
    ImageView             ivFirstIdCardError;
    TextView              tvNoticeFirstIdCard;
    TextView              tvFirstPhone;              // 手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title settings go in before super.onCreate and the layout after it; the second and third
        // membership pages keep the same order.
        setCustomerTitle(true, true, "会员申请");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_first);
        this.init();
    }

    @Override
    public void initSubViews() {
        titleImg = findViewById(R.id.iv_membership_title);
        // 下一步按钮
        btNextbtn = findViewById(R.id.membership_nextbtn);
        // 会员申请LinLayout
        firstLinLayout = findViewById(R.id.ll_membership_first);

        /************************************ 第一页 上部分 *************************************/
        // 请输入真实姓名
        etFirstAccount = findViewById(R.id.et_membership_first_account);
        // 姓名错误显示
        ivFirstAccountError = findViewById(R.id.iv_membership_first_account_error);
        // 姓名错误提示文字
        tvNoticeFirstAccount = findViewById(R.id.tv_membership_notice_first_account);
        // 请输入会员身份证
        etFirstIdCard = findViewById(R.id.et_membership_first_idCard);
        // 错误显示
        ivFirstIdCardError = findViewById(R.id.iv_membership_first_idCard_error);
        // 身份证错误提示文字
        tvNoticeFirstIdCard = findViewById(R.id.tv_membership_notice_first_idCard);
        // 手机号
        tvFirstPhone = findViewById(R.id.tv_membership_first_phone);
        // getExtras() returns null when the starting Intent carries no extras, and this line would
        // then throw, so this page must be started with a bundle; if only the "phone" key is
        // missing, getString gives null and the view shows empty text.
        tvFirstPhone.setText(getIntent().getExtras().getString("phone"));
    }

    @Override
    public void initEvent() {
        /********************************** 第一页 上部分 **************************************/

        // 请输入会员姓名 输入监听事件
        etFirstAccount.addTextChangedListener(new TextWatcher() {

            // beforeTextChanged and onTextChanged are empty in both watchers; validation runs on
            // the finished text in afterTextChanged.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // There are three outcomes: an empty field clears the flag and hides both hints, a
            // value failing SPValidate.checkIsChiNise shows the error icon and notice, and a
            // passing value shows the check-mark icon and hides the notice. Every branch ends in
            // isBtnNext, so the button follows the new flag.
            @Override
            public void afterTextChanged(Editable s) {
                // 当输入框不为空时
                if (!StringUtils.getInstance().isEmpty(s.toString())) {
                    // 判断是否为中文
                    if (!SPValidate.checkIsChiNise(s.toString())) {
                        // 显示错误按钮
                        ivFirstAccountError.setVisibility(View.VISIBLE);
                        // 真实姓名格式错误提示
                        tvNoticeFirstAccount.setVisibility(View.VISIBLE);
                        isNameOk = false;
                        ivFirstAccountError.setImageResource(R.drawable.icon_member_error);
                        isBtnNext();
                    } else {
                        // 正确对勾
                        isNameOk = true;
                        // The icon is made visible again here because an earlier empty value set
                        // it to GONE.
                        ivFirstAccountError.setVisibility(View.VISIBLE);
                        ivFirstAccountError.setImageResource(R.drawable.icon_member_gougou);
                        // 文字隐藏
                        tvNoticeFirstAccount.setVisibility(View.INVISIBLE);

                        isBtnNext();
                    }
                } else {
                    // Deleting the name withdraws an earlier pass, so a name typed and then
                    // deleted disables the button again; the icon goes GONE while the notice only
                    // turns INVISIBLE and keeps its place in the layout.
                    isNameOk = false;
                    // 错误按钮隐藏
                    ivFirstAccountError.setVisibility(View.GONE);
                    // 错误文字提示隐藏
                    tvNoticeFirstAccount.setVisibility(View.INVISIBLE);
                    isBtnNext();
                }
            }
        });

        // 请输入会员身份证 输入监听事件
        etFirstIdCard.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Same three-way logic as the name field, with SPValidate.checkIDCard as the test; for
            // example, a non-empty value it rejects sets isIdCardOk false and disables the button
            // even while the name is valid.
            @Override
            public void afterTextChanged(Editable s) {
                // 当输入框不为空时
                if (!StringUtils.getInstance().isEmpty(s.toString())) {
                    // 正则表达式判断身份证
                    if (!SPValidate.checkIDCard(s.toString())) {
                        // 显示错误按钮
                        ivFirstIdCardError.setVisibility(View.VISIBLE);
                        // 身份证格式错误提示
                        tvNoticeFirstIdCard.setVisibility(View.VISIBLE);
                        isIdCardOk = false;
                        ivFirstIdCardError.setImageResource(R.drawable.icon_member_error);
                        isBtnNext();
                    } else {
                        // 正确对勾
                        isIdCardOk = true;
                        ivFirstIdCardError.setVisibility(View.VISIBLE);
                        ivFirstIdCardError.setImageResource(R.drawable.icon_member_gougou);
                        // 文字隐藏
                        tvNoticeFirstIdCard.setVisibility(View.INVISIBLE);

                        isBtnNext();
                    }
                } else {
                    // 错误按钮隐藏
                    isIdCardOk = false;
                    ivFirstIdCardError.setVisibility(View.GONE);
                    // 错误文字提示隐藏
                    tvNoticeFirstIdCard.setVisibility(View.INVISIBLE);
                    isBtnNext();
                }
            }
        });

        /*********************************** 下一步 ****************************************/
        // 下一步按钮
        btNextbtn.setOnClickListener(new View.OnClickListener() {

            // Nothing is re-validated here; the button's enabled state, kept by isBtnNext, is the
            // only gate in this code. The bundle is the incoming extras with "name" and "idcard"
            // added, which keeps "phone" and "prefix" available to the second and third pages.
            @Override
            public void onClick(View v) {
                // intent跳转
                Intent intent = new Intent(SPMembershipFirstActivity.this,
                        SPMembershipSecondActivity.class);
                // 数据传递
                Bundle bundle = getIntent().getExtras();
                bundle.putString("name", etFirstAccount.getText().toString()); // 姓名
                bundle.putString("idcard", etFirstIdCard.getText().toString()); // 身份证
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 下一步按钮是否可点击
     */
    private void isBtnNext() {
        // When firstLinLayout is not VISIBLE, the button is left as it is, whatever the flags say.
        if (firstLinLayout.getVisibility() == View.VISIBLE) {
            if (isNameOk == true && isIdCardOk == true) {
                btNextbtn.setEnabled(true);
            } else {
                btNextbtn.setEnabled(false);
            }
        }
    }

    /**
     * Nothing to load; the only extra this page reads, "phone", is shown in initSubViews.
     */
    @Override
    public void initData() {
    }

}
