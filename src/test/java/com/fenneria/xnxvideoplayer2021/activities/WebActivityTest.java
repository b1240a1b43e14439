/*
 * Drives WebActivity under Robolectric: the initial page load, which URLs its WebView client keeps
 * in the view or hands to other apps, the toast on a load error, and back press finishing the
 * activity.
 */
package com.fenneria.xnxvideoplayer2021.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenneria.xnxvideoplayer2021.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void privacyPolicyLoadsKeepsWebLinksAndHandsOffOthers() {
        WebActivity web = Robolectric.setupActivity(WebActivity.class);
        WebView view = web.findViewById(R.id.wvPrivacyPolicy);
        // The shadow records the last URL passed to loadUrl, so this pins the page opened at
        // creation.
        assertEquals("https://policy.example/home", shadowOf(view).getLastLoadedUrl());

        WebViewClient client = shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, "https://policy.example/terms"));
        // True means the client handled the link itself; the started ACTION_VIEW intent checked
        // below shows how.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:privacy@policy.example"));
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:privacy@policy.example", mail.getDataString());
        // Afterwards, starting an intent that no activity resolves throws, so the tel: case passes
        // only if that failure doesn't escape the client.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:0"));

        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "host not found", "https://policy.example/home");
        // The description passed to onReceivedError becomes the toast text unchanged.
        assertEquals("host not found", ShadowToast.getTextOfLatestToast());

        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
