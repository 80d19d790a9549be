/*
 * A white title bar with a back control and a centred title sits above a web view, with a thin
 * progress bar laid over the top of the page. Content arrives either as a URL through
 * loadValuesBody or as an HTML fragment through loadDataWithBaseURL, which wraps the fragment in a
 * mobile page. The chrome client drives the progress bar and the title, and it turns new-window
 * requests into a route to a separate web screen. The view client keeps web links in this view and
 * hands other schemes to system apps. Detaching from the window destroys the web view and empties
 * the layout, so each instance serves one attachment.
 */
package com.model.common.utils.weight;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.model.common.R;
import com.model.common.ui.RouteHelper;
import com.model.common.utils.common.StringUtils;
import com.model.network.utils.ActivityUtils;
import com.model.network.utils.DevicesUtils;
import com.model.network.utils.ToastUtils;

/**
 * Description: web界面 展示从后台拿到的 文章内容之类的
 */
public class ValuesWebView extends FrameLayout {

    /**
     * Host activity: the context itself when it is an Activity, otherwise whatever ActivityUtils
     * reports as current. It is used for back navigation, the app name, popup windows and toasts.
     */
    private final Activity activity;
    private WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;

    public ValuesWebView(@NonNull Context context) {
        this(context, null);
    }

    public ValuesWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValuesWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = context instanceof Activity ? (Activity) context : ActivityUtils.getCurrentActivity();
        setupLayout(context);
        setupWebView();
    }

    private void setupLayout(Context context) {
        LinearLayout llContainer = new LinearLayout(context);
        llContainer.setOrientation(LinearLayout.VERTICAL);
        llContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(llContainer);

        RelativeLayout titleBar = new RelativeLayout(context);

        // 85dp of height with 30dp of top padding leaves 55dp for content, and the 45dp back
        // button and the title are centred vertically within it.
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(85)));
        titleBar.setPadding(0, dp2px(30), 0, 0);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        TextView backButton = new TextView(context);
        RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(45));
        iParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButton.setLayoutParams(iParams);
        backButton.setBackground(null);
        // The back button shows its arrow and the word 返回.
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bar_back, 0, 0, 0);
        backButton.setCompoundDrawablePadding(dp2px(4));
        backButton.setPadding(dp2px(12), 0, dp2px(12), 0);
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        backButton.setTextColor(getResources().getColor(R.color.color_333333));
        backButton.setText("返回");
        // Back walks the page history first and only falls through to the activity's back handling
        // when there is nothing left to pop.
        backButton.setOnClickListener(v -> {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else if (activity != null) {
                activity.onBackPressed();
            }
        });
        titleBar.addView(backButton);
        titleView = new TextView(context);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(lParams);
        titleView.setTextColor(getResources().getColor(R.color.color_333333));
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // Starts as the app name; onReceivedTitle replaces it once the page reports a non-empty
        // title.
        titleView.setText(DevicesUtils.getAppName(activity));
        titleBar.addView(titleView);
        llContainer.addView(titleBar);

        FrameLayout flContainer = new FrameLayout(context);
        // Zero height with weight 1 lets this frame take all the vertical space left under the
        // title bar.
        flContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        webView = new WebView(context);
        flContainer.addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // At least 2px so the bar stays visible on low-density screens; e.g. density 0.75 gives
        // 1.5, truncated to 1 and raised to 2, while density 3 gives 6px.
        int progressHeight = Math.max(2, (int) (2 * getResources().getDisplayMetrics().density));
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, progressHeight);
        progressBar.setLayoutParams(progressParams);

        // Added after the web view so it draws on top of the page's upper edge.
        flContainer.addView(progressBar);
        llContainer.addView(flContainer);
    }

    @SuppressWarnings("deprecation")
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // With multiple windows supported, links that open a new window reach onCreateWindow
        // instead of replacing the current page.
        webSettings.setSupportMultipleWindows(true);
        // An HTTPS page here will not load HTTP sub-resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // 隐藏滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setLayerType(LAYER_TYPE_HARDWARE, null);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress uses the 0–100 scale set by setMax; e.g. 45 fills 45% of the bar, and
                // 100 hides it until a later load reports a lower value.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleView != null && !StringUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            @Override
            public boolean onCreateWindow(WebView view,
                                          boolean isDialog,
                                          boolean isUserGesture,
                                          Message resultMsg) {
                // A throwaway view is handed back through the transport message so the page sees a
                // window open; that view's first navigation carries the target URL.
                WebView newWindowWebView = new WebView(activity);
                newWindowWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView newView, WebResourceRequest request) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", request.getUrl().toString());
                        // The target URL is passed to RouteHelper.goWeb under the "url" key
                        // instead of being loaded in the popup view.
                        RouteHelper.goWeb(bundle);
                        // The throwaway view has done its job once the URL is handed on.
                        new Handler(Looper.getMainLooper()).post(newView::destroy);
                        return true;
                    }
                });
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWindowWebView);
                resultMsg.sendToTarget();
                // Returning true tells the WebView a window was created, which pairs with the
                // message having been sent.
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Newer platforms call the request-based overload and older ones call the string-based
            // one. Both funnel into handleCustomScheme, whose return value decides whether the
            // WebView skips its own load.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleCustomScheme(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleCustomScheme(url);
            }
        });
    }

    /**
     * Returns true when the URL was dealt with here and false to let the WebView load it itself;
     * an empty URL returns false. Anything starting with "http", which also covers https, is
     * reloaded in this same view. mailto opens a composer via SENDTO, tel opens the dialler
     * without calling, and sms, geo or any other scheme goes to ACTION_VIEW. When no app can take
     * the intent a toast is shown, but the URL still counts as handled.
     */
    private boolean handleCustomScheme(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        try {
            Context context = getContext();
            Intent intent;
            if (url.startsWith("mailto:")) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            } else if (url.startsWith("tel:")) {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            } else if (url.startsWith("sms:")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else if (url.startsWith("geo:")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else if (url.startsWith("http") || url.startsWith("https")) {
                webView.loadUrl(url);
                return true;
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                ToastUtils.showMessage(activity, "未检测到可用的应用来打开此链接");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * url Url地址
     */
    public void loadValuesBody(String url) {
        if (!StringUtils.isEmpty(url)) {
            // Surrounding whitespace is trimmed before loading; input that StringUtils.isEmpty
            // rejects is ignored.
            webView.loadUrl(url.trim());
        }
    }

    /**
     * data Html内容
     */
    public void loadDataWithBaseURL(String data) {
        if (!StringUtils.isEmpty(data)) {
            // With a null base URL the fragment has no site origin, so its relative links and
            // resources have nothing to resolve against.
            webView.loadDataWithBaseURL(null, getHtmlData(data), "text/html", "utf-8", null);
        }
    }

    /**
     * Both return harmless defaults once release has cleared the web view.
     */
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    private String getHtmlData(String bodyHtml) {
        // The viewport meta fits the page to the device width with zoom off. The img rule shrinks
        // any image wider than the screen to 100% while keeping its aspect ratio.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>" +
                bodyHtml +
                "</body></html>";
    }

    @Override

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Clients are cleared before destroy so that callbacks arriving during teardown no longer
     * reach these handlers. Any error while tearing down is swallowed so detaching always
     * completes, and removing all children and nulling the fields leaves the instance empty.
     */
    private void release() {
        if (webView == null) {
            return;
        }
        try {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.removeAllViews();
            webView.destroy();
        } catch (Throwable ignore) {
        }
        removeAllViews();
        webView = null;
        progressBar = null;
    }

    private int dp2px(int dp) {
        // Adds 0.5 before truncating to round to the nearest pixel; e.g. 85dp at density 2.75 is
        // 233.75, which becomes 234.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
