/*
 * Screen hosting a WebView with JavaScript enabled and allowed to open windows on its own; webView
 * and settings are protected so subclasses can use them after super.onCreate.
 */
package breeze.app.camellia.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import breeze.app.camellia.BaseActivity;
import breeze.app.camellia.R;

public class WebActivity extends BaseActivity {
    protected WebView webView;
    protected WebSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView=findViewById(R.id.webview);
        settings=webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
    }
}
