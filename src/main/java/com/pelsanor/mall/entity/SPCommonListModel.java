package com.pelsanor.mall.entity;

import com.pelsanor.mall.model.SPHomeBanners;
import com.pelsanor.mall.model.shop.SPFlashSale;

import java.util.List;

/**
 * The home page's data: its banners and flash sales.
 */
public class SPCommonListModel {
    public List<SPHomeBanners> banners;
    public List<SPFlashSale> flashSales;
}
