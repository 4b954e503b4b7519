package com.pelsanor.mall.activity.common;

/**
 * The pay list reached from an order: the same screen as SPPayListActivityV2, bound through its
 * own binding (which also binds payMoneyText).
 */
public class SPPayListActivity extends SPPayListActivityV2 {
}
