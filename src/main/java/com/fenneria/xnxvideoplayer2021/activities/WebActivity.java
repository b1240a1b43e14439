/*
 * Shows the privacy policy page in a WebView with JavaScript enabled, keeps web links inside it,
 * hands other schemes to the system and reports load errors as a toast.
 */
package com.fenneria.xnxvideoplayer2021.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenneria.xnxvideoplayer2021.R;

public class WebActivity extends AppCompatActivity {

    private WebView webPrivacyPolicy;

    String privacy_link = "https://policy.example/home";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webPrivacyPolicy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // http and https links stay in the WebView. Any other scheme is handed to an
                // ACTION_VIEW intent; the page stays when no app handles it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle things like tel, mailto, etc.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                // Returning true stops the WebView from trying to load the non-web URL itself,
                // whether or not an app took it.
                return true;

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the WebView's error description briefly. The failed page stays as the
                // WebView left it.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });

        webPrivacyPolicy.loadUrl(privacy_link);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once instead of stepping back through the WebView's page
        // history.
        finish();
    }
}
