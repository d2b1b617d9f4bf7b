/*
 * Shows a payment page in a WebView and returns its outcome to the activity that started this
 * screen. onCreate takes a URL from the starting intent, sets up the WebView with a client that
 * toggles a progress bar for each page load, and then loads the URL. The page reports back through
 * a JavaScript object named "app". When the page calls its exit method, the status string is put
 * into the result intent and the activity finishes. The back key moves back through the WebView's
 * history before it leaves the screen.
 */
package com.mb.mbgames.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PaymentProcessActivity extends BaseAppCompactActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.pgPaymentGatewayWebview)
    WebView mWebView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Called when the activity is first created.
     */
    @SuppressLint({"JavascriptInterface", "DefaultLocale"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_process);
        // Must come after setContentView, because binding searches the layout that was just
        // inflated.
        ButterKnife.bind(this);
        mProgressBar.setVisibility(View.VISIBLE);

        // The value is passed to loadUrl as a URL and is not posted as form data. It is null if
        // the extra was not supplied.
        String postData = getIntent().getStringExtra("POST_PARAMS");
        try {
            // The client is installed before loadUrl, so the first page load already reports its
            // start and finish events to it.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Any certificate error cancels the load. The user is not asked, and the
                    // progress bar may stay visible.
                    sslErrorHandler.cancel();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Each navigation, including redirects, shows the bar again in onPageStarted
                    // and hides it here.
                    mProgressBar.setVisibility(View.GONE);
                    Log.i("log", "onPageFinished : " + url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mProgressBar.setVisibility(View.VISIBLE);
                    Log.i("log", "onPageFinished : " + url);
                }
            });
            // JavaScript must be enabled for the page to call the "app" object registered below.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setAllowContentAccess(true);
            mWebView.getSettings().supportZoom();
            // Page script reaches this object as window.app; only its methods annotated with
            // @JavascriptInterface are exposed.
            mWebView.addJavascriptInterface(new MyJavaScriptInterface(mActivity), "app");
            mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });
            // Loading happens last, after every setting and client is in place.
            mWebView.loadUrl(postData);

        }catch (Exception e){
            // Any exception during setup is caught and its full stack trace is shown in a short
            // toast. The activity stays open with whatever state it had reached.
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            String stackTrace = errors.toString();
            Toast.makeText(getBaseContext(), stackTrace, Toast.LENGTH_SHORT).show();
        }



    }

    @Override
    public void onBackPressed() {
        // Go back in the web history if there is any
        if ((mWebView.getVisibility() == View.VISIBLE) && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }

    }
    /**
     * WebView calls these methods on its own background thread, not the main thread.
     */
    public class MyJavaScriptInterface
    {

        Context mContext;
        MyJavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void exit(String trxStatus) {
            // The caller always receives RESULT_OK and must read the status string under
            // "paymentResponse" to learn the real outcome.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("paymentResponse", trxStatus);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
