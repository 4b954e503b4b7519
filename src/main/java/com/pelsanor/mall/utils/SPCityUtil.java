/*
 * Loads regions level by level through SPPersonRequest.getRegion and hands each result list to the
 * caller's Handler as msg.obj, with the message's what telling which level it is. A failure shows
 * the server message as a toast on the stored context and sends no message, so the handler hears
 * nothing in that case.
 */
package com.pelsanor.mall.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPPersonRequest;

import java.util.List;

public class SPCityUtil {
    private Context context;
    private Handler handler;
    public SPCityUtil(Context context,Handler handler){
        this.context=context;
        this.handler=handler;
    }


    public void initProvince() {
        // "0" is the parent id for the top level, and its results arrive with what 1.
        SPPersonRequest.getRegion("0", new SPSuccessListener() {

            @Override
            public void onRespone(String s, Object object) {
                List provinceResponseList = (List) object;
                Message msg = handler.obtainMessage(1);
                msg.obj = provinceResponseList;
                handler.sendMessage(msg);
            }
        }, new SPFailuredListener() {

            @Override
            public void onRespone(String message, int errorno) {
                SPDialogUtils.showToast(context, message);
            }
        });

    }


    public void initChildrenRegion(String parentRegionNo,final int level) {
        SPPersonRequest.getRegion(parentRegionNo, new SPSuccessListener() {

            @Override
            public void onRespone(String s, Object object) {
                List areaResponseList = (List) object;
                // The caller's level becomes what, so a level of 1 arrives looking the same as a
                // province list; the result is cast to List unchecked.
                Message msg = handler.obtainMessage(level);
                msg.obj = areaResponseList;
                handler.sendMessage(msg);
            }
        }, new SPFailuredListener() {

            @Override
            public void onRespone(String message, int errorno) {
                SPDialogUtils.showToast(context, message);

            }
        });
    }
}
