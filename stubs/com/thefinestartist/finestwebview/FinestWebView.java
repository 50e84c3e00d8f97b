// Replacement for the FinestWebView library, which no registry serves: Builder.show(url) opens the
// page in this in-app WebView activity.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FinestWebView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only a bare WebView; the real library's page has its own toolbar and menus, and
        // none of them exist here.
        WebView webView = new WebView(this);
        // Keeps links and redirects in this view instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }

    public static class Builder {
        Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public void show(String url) {
            Intent intent = new Intent(context, FinestWebView.class).setData(Uri.parse(url));
            // Needed to start an activity from a context that may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
