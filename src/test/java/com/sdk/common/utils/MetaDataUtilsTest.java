/*
 * Checks MetaDataUtils.loadMetaDataValue against the test application's manifest meta-data, where
 * the type of the default decides which type of stored value is accepted.
 */
package com.sdk.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetaDataUtilsTest {

    /** The manifest's values come back typed; a missing key or a value of another type gives the default. */
    @Test
    public void typedValuesAndDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Integer.valueOf(1), MetaDataUtils.loadMetaDataValue(context, "subChannelId", 0));
        // subChannelId holds an integer, so asking with a String default returns that default
        // instead of converting the number.
        assertEquals("0", MetaDataUtils.loadMetaDataValue(context, "subChannelId", "0"));
        assertEquals(Boolean.TRUE, MetaDataUtils.loadMetaDataValue(context, "PreAuthorization", false));
        assertEquals("Merge", MetaDataUtils.loadMetaDataValue(context, "SdkName", ""));
        // The expected value equals the default, so this passes whether the key is missing or
        // holds that same string.
        assertEquals("AUTHSDK", MetaDataUtils.loadMetaDataValue(context, "HeaderAuthSignKey", "AUTHSDK"));
    }
}
