package com.pelsanor.mall.activity.person.order;

import android.os.Bundle;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * The comment centre: the counts handed in ("had" commented, "no" to comment, "serve" after-sales).
 */
public class SPCommentCenterActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "评论中心");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_plain);
        init();
    }

    @Override
    public void initSubViews() {
        TextView textView = (TextView) findViewById(R.id.person_plain_txtv);
        textView.setText(String.format("已评价 %d  待评价 %d  售后 %d", getIntent().getIntExtra("had", 0),
                getIntent().getIntExtra("no", 0), getIntent().getIntExtra("serve", 0)));
    }
}
