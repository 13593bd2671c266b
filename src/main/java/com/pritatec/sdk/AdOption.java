package com.pritatec.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * A position's configuration: the string resource named after the position, whose value is
 * type|id|counter|delay|error. Trailing fields may be left off.
 */
public class AdOption {
    private Context context;
    private String position;
    private String adData;
    private String[] fields;

    public AdOption(Context context, String position) {
        this.context = context;
        this.position = position;
        this.adData = Utils.GetResString(context, position, "");
        this.fields = adData.split("\\|");
    }

    private String getField(int index) {
        return index < fields.length ? fields[index] : "";
    }

    public String getPosition() {
        return position;
    }

    public String getAdData() {
        return adData;
    }

    public String getAdType() {
        return getField(0);
    }

    public String getAdId() {
        return getField(1);
    }

    public int getAdCounter() {
        String counter = getField(2);
        return TextUtils.isEmpty(counter) ? 1 : Integer.parseInt(counter);
    }

    /**
     * Counter 3 creates the ad on the 3rd, 6th, ... call for the adId. doCreateAd has already
     * counted this call.
     */
    public boolean isCounterEnabled() {
        int counter = getAdCounter();
        return counter <= 1 || ((ImplBaseMainActivity) context).getAdIdCount(getAdId()) % counter == 0;
    }

    public long createDelayMillis() {
        String delay = getField(3);
        return TextUtils.isEmpty(delay) ? 0 : Long.parseLong(delay);
    }

    public String getErrorString() {
        return getField(4);
    }
}
