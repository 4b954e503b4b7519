package com.pelsanor.mall.model.shop;

/**
 * A brand of the brand street (keys are the server's).
 */
public class SPBrand {
    private String brand_name;
    private String brand_logo;

    public String getBrandName() {
        return brand_name;
    }

    public String getBrandLogo() {
        return brand_logo;
    }
}
