/*
 * Holds one shipping address read from the server's data, with getters only, so its id, consignee,
 * mobile and full address stay as they were filled.
 */
package com.pelsanor.mall.model.person;

import java.io.Serializable;

/**
 * A shipping address of the user (keys are the server's).
 */
public class SPConsigneeAddress implements Serializable {
    private String address_id;
    private String consignee;
    private String mobile;
    private String full_address;

    public String getAddressID() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFullAddress() {
        return full_address;
    }
}
