package com.pelsanor.mall.utils;

/**
 * Order helpers: the order-list filter values (the server's order statuses; the last three are the
 * comment centre's).
 */
public class SPOrderUtils {

    public enum OrderStatus {
        all(0), waitPay(1), waitSend(2), waitReceive(3), waitComment(4), commented(5), service(6);

        private final int value;

        OrderStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
