/*
 * Gson fills these fields by their snake_case names from the getAds.php answer, and
 * AppUtils.setAdsConfig stores the values under the same keys.
 */
package com.valriria.videostatus.model;

/**
 * The server's ad configuration. is_ad_enabled 0 selects AdMob and any other value AppLovin;
 * the native_* values place the native ad slots in the lists.
 */
public class AdsModel {
    /**
     * A field missing from the JSON leaves its int at 0 or its string null.
     */
    private int is_ad_enabled;
    private int native_initial_item;
    private int native_after_item;
    private String admob_inter;
    private String admob_native;

    public int getIs_ad_enabled() {
        return is_ad_enabled;
    }

    public int getNative_initial_item() {
        return native_initial_item;
    }

    public int getNative_after_item() {
        return native_after_item;
    }

    public String getAdmob_inter() {
        return admob_inter;
    }

    public String getAdmob_native() {
        return admob_native;
    }
}
