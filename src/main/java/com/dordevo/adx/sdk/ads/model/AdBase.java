package com.dordevo.adx.sdk.ads.model;

/**
 * Which ad an event is about: its type (AdConfig) and page, which may be null.
 */
public class AdBase {
    public final String type;
    public final String page;

    public AdBase(String type, String page) {
        this.type = type;
        this.page = page;
    }
}
