/*
 * Background poller that posts a message with what 2 to the pay-list handler every sleepTime
 * milliseconds (5000 unless setSleepTime is called). It stops when isNeed turns false or the
 * thread is interrupted. The handler must be set before start(), because run uses it without a
 * null check.
 */
package com.pelsanor.mall.utils;

import android.os.Message;

import com.pelsanor.mall.activity.common.SPPayListActivityV2;

/**
 * 查询支付列表的线程
 */

public class PayListThread extends Thread {

    private SPPayListActivityV2 mActivity;
    private SPPayListActivityV2.HandlerPayMoneyClass handlerPayMoneyClass;
    private int sleepTime = 5000;
    int count = 10;

    public void setHandlerPayMoneyClass(SPPayListActivityV2.HandlerPayMoneyClass handlerPayMoneyClass) {
        this.handlerPayMoneyClass = handlerPayMoneyClass;
    }

    public void setmActivity(SPPayListActivityV2 mActivity) {
        this.mActivity = mActivity;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    private volatile boolean isNeed = true;

    @Override
    public void run() {
        int i = 0;
        while (isNeed) {
            try {
                // Checked before each sleep, so with count 10 the loop posts 11 messages, and
                // detory is called once i reaches 11.
                if (i > count) {
                    detory();
                }
                Thread.sleep(sleepTime);
                i++;
                Message message = handlerPayMoneyClass.obtainMessage();
                message.what = 2;
                handlerPayMoneyClass.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public void detory() {
        // The isNeed guard means only the first call interrupts and joins; the interrupt wakes the
        // sleep in run, which then breaks out of the loop.
        if (isNeed) {
            isNeed = false;
            interrupt();
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
