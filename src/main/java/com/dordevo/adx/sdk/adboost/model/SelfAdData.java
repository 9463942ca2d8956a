package com.dordevo.adx.sdk.adboost.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One ad or task of the ad server's document.
 */
public class SelfAdData implements Serializable {
    public String type;
    public String page;
    public String res;
    public String icon;
    public String pkgname;
    public String iconurl;
    /** Coins that a task pays once its app is installed. */
    public int coins;

    public SelfAdData(JSONObject json) {
        type = json.optString("type", null);
        page = json.optString("page", null);
        res = json.optString("res", null);
        icon = json.optString("icon", null);
        pkgname = json.optString("pkgname", null);
        iconurl = json.optString("iconurl", null);
        coins = json.optInt("coins");
    }
}
