/*
 * Shows a URL passed in the launching intent inside a WebView, with back, forward, refresh and
 * close buttons. The intent can also set a fixed title and a requested orientation. A
 * WebViewClient intercepts every navigation: it notifies the listener stored on WebViewAgentImpl,
 * sends mailto and wallet pay links to WebViewAgent helpers, and reloads everything else itself
 * with a Referer header. Page titles and favicons go into the header text view. A WebChromeClient
 * drives the progress bar through two animators kept in fields, so a later progress report can
 * cancel them.
 */
package com.lannorio.webview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.R;
import com.lannorio.android.WebViewAgent;
import com.lannorio.android.WebViewUrlListener;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends Activity {

    private static final String TAG = "WebViewActivity";

    private ProgressBar progressBar;
    private WebView webView;
    private ValueAnimator progressAnimator;
    private ValueAnimator fadeoutAnimator;

    public void onClickBtnBack(View v) {
        webView.goBack();
    }

    public void onClickBtnForward(View v) {
        webView.goForward();
    }

    public void onClickBtnRefresh(View v) {
        webView.reload();
    }

    public void onClickBtnClose(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String orientation = intent.getStringExtra("orientation");
        // Any other value, or none, leaves the requested orientation as it was.
        if (orientation != null) {
            switch (orientation) {
                case "portrait":
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case "landscape":
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case "reverse_portrait":
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case "reverse_landscape":
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }

        // The layout must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.oasis_web_view_layout);
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        final ImageView btnBack = findViewById(R.id.btn_back);
        final ImageView btnForward = findViewById(R.id.btn_forward);
        final TextView tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        // A title from the intent stays fixed. The page callbacks below change the header text
        // only when no title was passed.
        if (title != null && title.length() != 0) {
            tvTitle.setText(title);
        }

        WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE makes each load fetch from the network instead of the HTTP cache;
        // JavaScript and DOM storage are switched on for the pages.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // Captured by the anonymous clients below to decide whether page titles may replace the
        // header.
        final String finalTitle = title;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(TAG, "shouldOverrideUrlLoading() called with: view = [" + view + "], url = [" + url + "]");
                WebViewUrlListener listener = WebViewAgentImpl.listener;
                if (null != listener) {
                    listener.onLoadUrl(url);
                }
                if (url.startsWith("mailto:")) {
                    WebViewAgent.startActivityToSendEmail(url);
                } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) { // don't let WebView load thirdparty pay url
                    WebViewAgent.startActivityToPay(url);
                } else {
                    Map<String, String> extraHeaders = new HashMap<>();
                    // When the view has no current URL, no Referer header is added.
                    if (view.getUrl() != null) {
                        extraHeaders.put("Referer", view.getUrl());
                    }
                    view.loadUrl(url, extraHeaders);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (finalTitle == null || finalTitle.length() == 0) {
                    updateTitle(tvTitle, view.getTitle());
                }
                updateIcon(tvTitle, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (finalTitle == null || finalTitle.length() == 0) {
                    updateTitle(tvTitle, view.getTitle());
                }
                updateIcon(tvTitle, view.getFavicon());
                // Back and forward are enabled only once a page finishes, so they follow the
                // history at that point.
                btnBack.setEnabled(webView.canGoBack());
                btnForward.setEnabled(webView.canGoForward());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (finalTitle == null || finalTitle.length() == 0) {
                    updateTitle(tvTitle, title);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                updateIcon(tvTitle, icon);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Returns before any animator is touched if the bar is missing.
                if (progressBar == null) {
                    return;
                }

                // Cancelling leaves the bar at the value reached so far; a fade cut short this way
                // does not hide the bar, so a second 100 once the bar is at 100 lets it run.
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
                // A running fade survives only when both the report and the bar are at 100. For
                // example, a new page reporting 10 cancels a fade in progress.
                if (fadeoutAnimator != null && (newProgress != 100 || progressBar.getProgress() != 100)) {
                    fadeoutAnimator.cancel();
                }

                int curProgress = progressBar.getProgress();
                // Example: with the bar at 60, a report of 100 fills from 60 to 100 over 1000 ms.
                // The fade starts 500 ms in, so the two overlap, and it ends about 1500 ms after
                // the report.
                if (newProgress == 100 && curProgress != 100) {
                    //当进度100并且当前进度未到100 则匀速加载至100%
                    progressAnimator = ValueAnimator.ofInt(curProgress, newProgress)
                                                    .setDuration(1000);
                    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            // ofInt yields Integer values, so unboxing to int here is safe.
                            progressBar.setProgress((int) animator.getAnimatedValue());
                        }
                    });
                    progressAnimator.start();
                    //加载完成后进度条透明度从255渐变到0并隐藏
                    fadeoutAnimator = ValueAnimator.ofInt(255, 0)
                                                   .setDuration(1000);
                    fadeoutAnimator.setStartDelay(500);
                    fadeoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            progressBar.getProgressDrawable().setAlpha((int) animator.getAnimatedValue());
                            if ((int) animator.getAnimatedValue() == 0) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                    fadeoutAnimator.start();
                } else if (newProgress < 100 && progressBar.getVisibility() != View.VISIBLE) {
                    //当进度小于100 并且progressBar不可见，过程从0到某个进度时会使用
                    progressBar.setVisibility(View.VISIBLE);
                    //设置透明度为初始状态
                    progressBar.getProgressDrawable().setAlpha(255);
                    // A report of 100 with the bar already at 100 also ends in this else chain, in
                    // the last branch, and just sets 100 again.
                    progressBar.setProgress(newProgress);
                } else {
                    //当进度小于100 正常progressBar显示，进行正常的设置
                    progressBar.setProgress(newProgress);
                }

            }
        });

        webView.loadUrl(url);
    }

    /**
     * Static, so it takes resources from the activity that ActivityManager returns rather than
     * from this one. It puts the icon left of the title at its intrinsic size.
     */
    private static void updateIcon(TextView tvTitle, Bitmap icon) {
        Drawable drawable = new BitmapDrawable(
                ActivityManager.getActivity().getApplicationContext().getResources(),
                icon);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private static void updateTitle(TextView tvTitle, String title) {
        if (title == null || title.length() == 0) {
            return;
        }
        tvTitle.setText(title);
    }
}
