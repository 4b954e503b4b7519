package com.pelsanor.mall.entity;

/**
 * One withdrawal (api/user/withdrawals_list); status -2 void, -1 refused, 0 applied, 1 approved,
 * 2 paid, 3 payment failed; create_time in PHP seconds.
 */
public class DiscountRecord {
    private String money;
    private int status;
    private long create_time;
    private String bank_name;

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getBank_name() {
        return bank_name;
    }
}
