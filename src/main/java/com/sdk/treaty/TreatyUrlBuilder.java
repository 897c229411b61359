/*
 * Turns an agreement type into a full https address from the configured domain and a fixed page
 * name for that type. It reads the meta-data again on every call.
 */
package com.sdk.treaty;

import android.app.Activity;

import com.sdk.common.utils.MetaDataUtils;
import com.sdk.treaty.models.TreatyType;

/**
 * 功能：构建协议地址
 * <p>
 * The agreements are pages of the SDK server, whose domain is the "MergeDomainName" manifest
 * meta-data (the same setting, and default, as the rest of the SDK). Each agreement is one page
 * on the "treaty" host, for example https://treaty.&lt;domain&gt;/user_privacy.html.
 */
public class TreatyUrlBuilder {

    public static String buildUrl(Activity activity, TreatyType type) {
        // A manifest value that is not a String, or no value at all, gives the default domain
        // through loadMetaDataValue.
        String domain = MetaDataUtils.loadMetaDataValue(activity, "MergeDomainName", "sdk-domain.example");
        return "https://treaty." + domain + "/" + getPage(type);
    }

    private static String getPage(TreatyType type) {
        switch (type) {
            case USER_PRIVACY:
                return "user_privacy.html";
            case VIRTUAL_CURRENCY:
                return "virtual_currency.html";
            // USER_TREATY shares its branch with default, so any type without its own case also
            // opens the user agreement page.
            case USER_TREATY:
            default:
                return "user_treaty.html";
        }
    }
}
