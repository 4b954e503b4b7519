/*
 * Stand-in for a utility jar that can't be had, written from the app's callers only.
 */
package com.soubao.tpshop.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

public class SPJsonUtil {
    private static final Gson GSON = new Gson();

    /** Makes a model from JSON whose keys are the model's field names. */
    public static <T> T fromJsonToModel(JSONObject json, Class<T> cls) throws Exception {
        return GSON.fromJson(json.toString(), cls);
    }
}
