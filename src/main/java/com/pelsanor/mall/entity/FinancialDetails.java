package com.pelsanor.mall.entity;

/**
 * One line of the point accounts' log (api/user/getIntegralLog); field names are the server's keys.
 */
public class FinancialDetails {
    private String money;
    private String type;
    private String desc;
    private String after_balance;
    private String timestamp;

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getAfter_balance() {
        return after_balance;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
