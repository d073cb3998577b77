/*
 * Checks how AAd reads its raw JSON response and when canRender accepts. A full response fills
 * every getter. A response missing a key keeps only what was read before that key, and text that
 * is not JSON leaves everything unset. A null activity, a zero width or a null bitmap each make
 * canRender false. The helpers build Robolectric activities, small bitmaps and a minimal AAd
 * subclass for each case.
 */
package com.calribex.gorgon.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AAdTest {

    /**
     * Width and height are JSON strings here, yet the tests expect Integer getters, so AAd
     * converts them; i_visualization_time_s is a plain number.
     */
    private static final String FULL = "{\"s_transaction_id\":\"t1\",\"s_click_url\":\"http://c.test/\","
            + "\"a_impression_urls\":[\"http://i.test/1\",\"http://i.test/2\"],"
            + "\"s_resource_url\":\"http://r.test/a.png\",\"s_resource_width\":\"320\","
            + "\"s_resource_height\":\"50\",\"s_ad_id\":\"ad7\",\"i_visualization_time_s\":15}";

    /**
     * An AAd can only be created through a subclass overriding buildRenderRunnable; returning null
     * is enough because no test renders.
     */
    private static AAd ad(Activity activity, String rawResponse) {
        return new AAd(activity, AdTypeEnum.BANNER, rawResponse) {
            @Override
            public Runnable buildRenderRunnable(Bitmap bitmap) {
                return null;
            }
        };
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void fullResponseFillsEveryFieldAndCanRender() {
        AAd ad = ad(activity(), FULL);

        assertEquals("t1", ad.getTransactionId());
        assertEquals("http://c.test/", ad.getClickUrl());
        assertEquals(Arrays.asList("http://i.test/1", "http://i.test/2"), ad.getListImpressionUrls());
        assertEquals("http://r.test/a.png", ad.getResourceUrl());
        assertEquals(Integer.valueOf(320), ad.getResourceWidth());
        assertEquals(Integer.valueOf(50), ad.getResourceHeight());
        assertEquals("ad7", ad.getAdId());
        assertEquals(Integer.valueOf(15), ad.getVisualizationTimeS());
        assertTrue(ad.toFullString().contains("clickUrl='http://c.test/'"));
        assertTrue(ad.canRender(bitmap()));
    }

    @Test
    public void missingKeyStopsParsing() {
        // s_click_url is absent. Width, height and the impression list are present but still come
        // back empty, so the test expects parsing to stop at the first missing key rather than
        // skip it.
        AAd ad = ad(activity(), "{\"s_transaction_id\":\"t1\",\"a_impression_urls\":[\"http://i.test/1\"],"
                + "\"s_resource_width\":\"320\",\"s_resource_height\":\"50\"}");

        assertEquals("t1", ad.getTransactionId());
        assertNull(ad.getClickUrl());
        assertTrue(ad.getListImpressionUrls().isEmpty());
        assertNull(ad.getResourceWidth());
        assertNull(ad.getResourceHeight());
        assertFalse(ad.canRender(bitmap()));
    }

    @Test
    public void invalidJsonLeavesFieldsEmpty() {
        AAd ad = ad(activity(), "not json");

        assertNull(ad.getTransactionId());
        assertNull(ad.getResourceWidth());
        assertNull(ad.getAdId());
        assertNull(ad.getVisualizationTimeS());
        // Even after a parse failure the impression list is expected to be empty rather than null.
        assertTrue(ad.getListImpressionUrls().isEmpty());
    }

    @Test
    public void canRenderRefusesMissingParts() {
        assertFalse(ad(null, FULL).canRender(bitmap()));
        // Replacing "320" with "0" sets only the width to 0, the height stays 50, and canRender
        // must still refuse.
        assertFalse(ad(activity(), FULL.replace("\"320\"", "\"0\"")).canRender(bitmap()));
        assertFalse(ad(activity(), FULL).canRender(null));
    }

}
