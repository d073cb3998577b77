/*
 * Runs the SDK end to end on a Robolectric activity. It encodes a text, sends it as parameter q to
 * the URL given by example.url, and prints the response. If a body came back, it builds a banner
 * AAd from that body and, when canRender agrees, shows a bitmap as the activity's content. All
 * output goes to standard out.
 */
package com.calribex.gorgon.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calribex.gorgon.sdk.ad.AAd;
import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.http.MyHttpClient;
import com.calribex.gorgon.sdk.http.request.util.EncodingUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK used as an app would, with Robolectric as the phone. Not a test: run it alone with
 * mvn -q test -Dtest=Example -Dexample.url=URL [-Dexample.text=TEXT]
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sends Android Log output, including LogUtils lines, to standard out so SDK logging
        // appears beside the printed results.
        ShadowLog.stream = System.out;

        String text = System.getProperty("example.text", "Hello, ad server");
        String encoded = EncodingUtils.encodeRotative(text);
        // The encoded text may hold line breaks; they are removed only for printing, and the
        // request sends it unchanged.
        System.out.println("encoded: " + encoded.replace("\n", ""));
        // Decoding should give back the original text, as EncodingUtilsTest also checks.
        System.out.println("decoded: " + EncodingUtils.decodeRotative(encoded));

        // The last two arguments become the User-Agent and Referer headers, as MyHttpClientTest
        // checks.
        MyHttpClient client = new MyHttpClient(5000, "ExampleApp/1.0", "http://example.app/");
        client.execute(System.getProperty("example.url"),
                Collections.singletonMap("X-Example", "1"), Collections.singletonMap("q", encoded));
        System.out.println(client.toFullString());
        // A failed call leaves the body null with status -1, so there is nothing to parse. An
        // error status such as 404 still carries a body and goes on.
        if (client.getMyHttpResponse().getBody() == null) {
            return;
        }

        // The anonymous subclass supplies only how a bitmap is shown; AAd parses the raw body
        // itself.
        AAd ad = new AAd(activity, AdTypeEnum.BANNER, client.getMyHttpResponse().getBody()) {
            @Override
            public Runnable buildRenderRunnable(final Bitmap bitmap) {
                return () -> {
                    ImageView view = new ImageView(activity);
                    view.setImageBitmap(bitmap);
                    activity.setContentView(view);
                };
            }
        };
        System.out.println(ad.toFullString());

        // A blank 32 by 8 bitmap is what canRender checks and what gets shown; nothing is
        // downloaded from the ad's resource URL here.
        Bitmap bitmap = Bitmap.createBitmap(32, 8, Bitmap.Config.ARGB_8888);
        boolean canRender = ad.canRender(bitmap);
        System.out.println("canRender: " + canRender);
        if (canRender) {
            // On the main thread runOnUiThread runs the Runnable at once, which is where
            // Robolectric runs this test, so the content view is already set when findViewById
            // looks it up.
            activity.runOnUiThread(ad.buildRenderRunnable(bitmap));
            ViewGroup content = activity.findViewById(android.R.id.content);
            System.out.println("shown: " + content.getChildAt(0));
        }
    }

}
