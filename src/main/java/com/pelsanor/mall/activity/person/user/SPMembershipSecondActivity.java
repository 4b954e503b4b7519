/*
 * Second step of the membership application: the user picks an account name, which is appended to
 * the prefix received in the "prefix" extra, and types a password twice. Each field's TextWatcher
 * runs a check: a 6 to 18 length check on the name and on the password, and an equality check on
 * the confirmation. A name of valid length is then sent to the server through
 * SPPersonRequest.checkNickname. isCheckingName keeps at most one such request in flight, and
 * checkEdited re-checks a name that was changed while an answer was pending. Three flags gate the
 * next button through isBtnNext, and the button itself rechecks that the passwords match before
 * starting SPMembershipThirdActivity with the incoming extras plus "password" and "nickname".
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
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPPersonRequest;
import com.pelsanor.mall.utils.StringUtils;

public class SPMembershipSecondActivity extends SPBaseActivity {

    /**
     * True only after the server reported the current prefix plus name as available (result 1);
     * every edit of the name resets it to false until that answer arrives.
     */
    private boolean       isAccountOk;
    /**
     * True while the password is 6 to 18 characters long.
     */
    private boolean       isPasswordOk;
    /**
     * True when the confirmation equalled the password text at the moment the confirmation was
     * last edited; editing the password does not update it.
     */
    private boolean       isAgainPasswordOk;
    ImageView             titleImg;                        // 标题图片
    Button                btNextbtn;                       // 下一步按钮
    LinearLayout          secondLinLayout;                 // 账户设置
    LinearLayout          thirdLinlayout;                  // 信息确认界面

    // 第2个模块中的控件
    TextView              tvPrefixx;                       // 当前账号前缀
    EditText              etSecondAccount;                 // 账号
    ImageView             ivSecondAccountError;            // 账号对错图标
    TextView              tvNoticeSecondAccount;           // 请输入账号
    EditText              etSecondAccountPassword;         // 登录密码
    EditText              etSecondAccountAgAinPassword;    // 确认密码
    ImageView             ivSecondAccountPasswordError;
    TextView              tvSecondAccountPassword;         // 请输入登录密码
    ImageView             ivSecondAccountAgapasswordError;
    TextView              tvNoticeSecondAccountAgapassword; // 请输入确认密码

    /**
     * Set when a name check is sent and cleared by either callback, so at most one checkNickname
     * request is pending; edits made meanwhile are not sent but are picked up by checkEdited.
     */
    private boolean       isCheckingName = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same order as the first page: title settings before super.onCreate, layout after it.
        setCustomerTitle(true, true, "会员申请");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_second);
        this.init();
    }

    //初始化
    @Override
    public void initSubViews() {
        /****************** 头部属性赋值 ************************/
        // 标题提示图片
        titleImg = findViewById(R.id.iv_membership_title);
        // 下一步按钮
        btNextbtn = findViewById(R.id.membership_nextbtn);
        // 账户设置
        secondLinLayout = findViewById(R.id.ll_membership_second);

        /**************** 账户设置控件 ***************/
        // 前缀tvPrefixx
        tvPrefixx = findViewById(R.id.tv_membership_second_prefixx);
        // 用户账号
        etSecondAccount = findViewById(R.id.et_membership_second_account);
        // 账號是否錯誤
        ivSecondAccountError = findViewById(R.id.iv_membership_second_account_error);
        // 用户名是否符合提示
        tvNoticeSecondAccount = findViewById(R.id.tv_membership_notice_second_account);
        // 请输入登录密码
        etSecondAccountPassword = findViewById(R.id.et_membership_second_account_password);
        // 确认密码
        etSecondAccountAgAinPassword = findViewById(R.id.et_membership_second_account_agapassword);
        // 请输入密码是否正确
        ivSecondAccountPasswordError = findViewById(R.id.iv_membership_second_account_password_error);
        // 请输入密码
        tvSecondAccountPassword = findViewById(R.id.tv_membership_second_account_password);

        // 确认密码是否正确
        ivSecondAccountAgapasswordError = findViewById(R.id.iv_membership_second_account_agapassword_error);
        // 确认密码
        tvNoticeSecondAccountAgapassword = findViewById(R.id.tv_membership_notice_second_account_agapassword);
        // 上一页传递过来的账号前缀
        tvPrefixx.setText(getIntent().getExtras().getString("prefix"));

    }

    // 设置监听事件
    @Override
    public void initEvent() {
        // 用户账号
        etSecondAccount.addTextChangedListener(new TextWatcher() {

            // As on the first page, only afterTextChanged does work in each watcher; the other two
            // callbacks are empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Example: with a 5-character name the flag drops and the error shows without any
            // request; at 6 to 18 characters the prefix text plus the name is sent for checking,
            // so typing "abcdef" sends the prefix followed by "abcdef".
            @Override
            public void afterTextChanged(Editable s) {
                // 当输入框值不为空时
                if (!StringUtils.getInstance().isEmpty(s.toString())) {
                    // 判断编辑框位数为6~18位
                    if (s.toString().length() < 6 || s.toString().length() > 18) {
                        // An out-of-range name never reaches the server; the early return below
                        // skips the request.
                        isAccountOk = false;
                        // 显示错误按钮
                        ivSecondAccountError.setVisibility(View.VISIBLE);
                        // 用户名是否符合提示
                        tvNoticeSecondAccount.setVisibility(View.VISIBLE);
                        ivSecondAccountError.setImageResource(R.drawable.icon_member_error);
                        isBtnNext();
                        return;
                    }

                    // The edited name is unchecked until its answer; an edit made while a check
                    // is pending is checked when that check answers.
                    isAccountOk = false;
                    // Disabling the button now keeps it off while the answer is pending, so an
                    // earlier success cannot carry over to a changed name; the old icon and notice
                    // stay as they were until the answer.
                    isBtnNext();
                    // Example: typing "abcdefg" while the check for "abcdef" is pending returns
                    // here; when the answer for "abcdef" arrives, checkEdited sees that the text
                    // differs, sends "abcdefg" and drops the stale answer.
                    if (isCheckingName) { //上次没有返回，不能请求
                        return;
                    } else {
                        isCheckingName = true;
                    }

                    // 检查账号是否可用
                    requestChckName(tvPrefixx.getText().toString() + s.toString());

                } else {
                    // A pending check's answer is ignored after the field is emptied: checkEdited
                    // finds the typed text differs from the checked one and, at length 0, sends
                    // nothing.
                    isAccountOk = false;
                    // 错误按钮隐藏
                    ivSecondAccountError.setVisibility(View.GONE);
                    // 错误文字提示隐藏
                    tvNoticeSecondAccount.setVisibility(View.INVISIBLE);
                    isBtnNext();
                }
            }
        });

        // 请输入登录密码
        etSecondAccountPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Length only, with the same 6 to 18 range as the account: a 5-character password
            // fails, 6 and 18 pass, and 19 fails.
            @Override
            public void afterTextChanged(Editable s) {
                // 当输入框不为空时
                if (!StringUtils.getInstance().isEmpty(s.toString())) {
                    // 密码位数
                    if (s.toString().length() < 6 || s.toString().length() > 18) {
                        isPasswordOk = false;
                        // 显示错误按钮
                        ivSecondAccountPasswordError.setVisibility(View.VISIBLE);
                        // 请输入登录密码
                        tvSecondAccountPassword.setVisibility(View.VISIBLE);
                        ivSecondAccountPasswordError.setImageResource(R.drawable.icon_member_error);
                        isBtnNext();
                    } else {
                        isPasswordOk = true;
                        ivSecondAccountPasswordError.setImageResource(R.drawable.icon_member_gougou);
                        // 隐藏文字提示
                        tvSecondAccountPassword.setVisibility(View.INVISIBLE);
                        isBtnNext();
                    }
                } else {
                    // 错误按钮隐藏
                    isPasswordOk = false;
                    ivSecondAccountPasswordError.setVisibility(View.GONE);
                    // 错误文字提示隐藏
                    tvSecondAccountPassword.setVisibility(View.INVISIBLE);
                    isBtnNext();
                }
            }
        });

        // 确认密码
        etSecondAccountAgAinPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The confirmation is compared with the password field's current text on each edit of
            // the confirmation; for example, with password "abc123", typing "abc12" fails and
            // adding the final "3" passes.
            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.getInstance().isEmpty(s.toString())) {
                    // 当确认密码与登录密码一致
                    if (s.toString().equals(etSecondAccountPassword.getText().toString())) {
                        isAgainPasswordOk = true;
                        // 正确对勾
                        ivSecondAccountAgapasswordError.setImageResource(R.drawable.icon_member_gougou);
                        // 隐藏文字提示
                        tvNoticeSecondAccountAgapassword.setVisibility(View.INVISIBLE);
                        isBtnNext();
                    } else {
                        isAgainPasswordOk = false;
                        ivSecondAccountAgapasswordError.setVisibility(View.VISIBLE);
                        tvNoticeSecondAccountAgapassword.setVisibility(View.VISIBLE);
                        ivSecondAccountAgapasswordError.setImageResource(R.drawable.icon_member_error);
                        isBtnNext();
                    }
                } else {
                    isAgainPasswordOk = false;
                    // 错误按钮隐藏
                    ivSecondAccountAgapasswordError.setVisibility(View.GONE);
                    // 错误文字提示隐藏
                    tvNoticeSecondAccountAgapassword.setVisibility(View.INVISIBLE);
                    isBtnNext();
                }
            }
        });

        /********************* 下一步 ***********************/
        // 账户界面下一步
        btNextbtn.setOnClickListener(new View.OnClickListener() {

            // Equality is checked again because isAgainPasswordOk is only refreshed when the
            // confirmation changes, so changing the password after a matching confirmation leaves
            // that flag true. On a mismatch only the hints change; the flag and the button stay as
            // they are.
            @Override
            public void onClick(View v) {
                // 判断确认密码与第一次输入密码是否相同
                if (!etSecondAccountPassword.getText().toString().equals(etSecondAccountAgAinPassword.getText().toString())) {
                    // 显示错误按钮
                    ivSecondAccountAgapasswordError.setVisibility(View.VISIBLE);
                    // 两次密码不一致
                    tvNoticeSecondAccountAgapassword.setVisibility(View.VISIBLE);
                    ivSecondAccountAgapasswordError.setImageResource(R.drawable.icon_member_error);
                } else {
                    // 跳转
                    Intent intent = new Intent(SPMembershipSecondActivity.this,
                            SPMembershipThirdActivity.class);
                    //传递第一个页面传递过来的数据
                    Bundle bundle = getIntent().getExtras();
                    // The bundle holds the first page's extras ("phone", "prefix", "name",
                    // "idcard") plus the plain password and the full nickname;
                    // SPMembershipThirdActivity reads all of these except "prefix".
                    bundle.putString("password", etSecondAccountPassword.getText().toString());
                    // The nickname is the prefix text joined directly to the typed name, the same
                    // string that requestChckName sent to checkNickname.
                    bundle.putString("nickname", tvPrefixx.getText().toString() + etSecondAccount.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends one availability check; callers set isCheckingName first. Both callbacks clear the
     * flag before calling checkEdited, because checkEdited sets it again when it sends a
     * follow-up, and clearing it afterwards would mark no check as pending while one is.
     */
    private void requestChckName(String account) {
        SPPersonRequest.checkNickname(account, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                // The success payload must be an Integer: another type throws ClassCastException,
                // and null throws NullPointerException on unboxing.
                int result = (Integer) obj;
                isCheckingName = false;
                // A true result means the answer is for a name no longer in the field, so the
                // icons and flag are left to the newer check or to the watcher.
                if (checkEdited(account)) {
                    return;
                }

                // Only 1 counts as available; every other value goes to the taken branch.
                if (result == 1) { //昵称可用
                    isAccountOk = true;
                    isBtnNext();
                    ivSecondAccountError.setVisibility(View.VISIBLE);
                    ivSecondAccountError.setImageResource(R.drawable.icon_member_gougou);
                    tvNoticeSecondAccount.setVisibility(View.INVISIBLE);
                } else { //昵称不可用
                    // a taken name shows the error icon and notice, as a too-short one does
                    isAccountOk = false;
                    isBtnNext();
                    ivSecondAccountError.setVisibility(View.VISIBLE);
                    ivSecondAccountError.setImageResource(R.drawable.icon_member_error);
                    tvNoticeSecondAccount.setVisibility(View.VISIBLE);
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                // A failure leaves the name unchecked and only allows further checks to be sent.
                isCheckingName = false;
                // The return value is not needed here, because nothing else changes either way. An
                // unchanged name keeps its flag false and its current icon, so the user has to
                // edit the name to trigger another check.
                checkEdited(account);
            }
        });
    }

    /**
     * Whether the name was edited while the check of account was pending; the name now typed is
     * then checked, when of a valid length.
     */
    private boolean checkEdited(String account) {
        // Built the same way as the string passed to requestChckName, so an unchanged field
        // compares equal.
        String typed = tvPrefixx.getText().toString() + etSecondAccount.getText().toString();
        if (typed.equals(account)) {
            return false;
        }
        // length() counts only the typed name, without the prefix, matching the watcher's 6 to 18
        // check; a changed name outside that range is not sent, since the watcher has already
        // handled it.
        if (etSecondAccount.length() >= 6 && etSecondAccount.length() <= 18) {
            isCheckingName = true;
            requestChckName(typed);
        }
        // Returns true even when nothing was sent, so the caller still drops the stale answer.
        return true;
    }

    /**
     * 下一步按钮是否可点击
     */
    private void isBtnNext() {
        // Unlike the first page, no layout visibility is consulted; all three flags must hold.
        if (isAccountOk == true && isPasswordOk == true && isAgainPasswordOk == true) {
            btNextbtn.setEnabled(true);
        } else {
            btNextbtn.setEnabled(false);
        }
    }

    /**
     * Nothing to load; the "prefix" extra is shown in initSubViews.
     */
    @Override
    public void initData() {
    }

}
