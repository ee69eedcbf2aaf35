/*
 * Hosts a WebView that either loads a remote URL with device query parameters appended or renders
 * an HTML string passed in the launching intent. onCreate reads the intent extras into fields,
 * then loadData installs the chrome client, clears cache and history and starts the load, and
 * initView wires refresh, back-key handling, the JavaScript bridge and the WebView settings. A
 * file-picker flow runs from the chrome client's onShowFileChooser through a gallery-or-camera
 * dialog to onActivityResult, with the pending WebView callback held in a field until it is
 * answered. Static open helpers build the launching intents.
 */
package com.calrano.oxygen.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.utils.AssetUtil;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.QueryEnCode;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.StorageUtils;
import com.calrano.oxygen.utils.StringUtil;
import com.calrano.oxygen.utils.SystemDevice;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.utils.ULog;
import com.tedpark.tedpermission.rx2.TedRx2Permission;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class H5Activity extends BaseSwipeBackActivity implements View.OnClickListener {

    public static final String TAG = "H5Activity";

    /**
     * Intent extra keys: PARAM_IS_RAW_DATA set to true makes the page come from PARAM_HTML_CONTENT
     * instead of PARAM_H5_URL, and PARAM_RIGHT_TITLE with PARAM_RIGHT_URL, both non-empty, add a
     * toolbar action.
     */
    public static final String PARAM_H5_URL = "PARAM_H5_URL";
    public static final String PARAM_RIGHT_TITLE = "PARAM_RIGHT_TITLE";
    public static final String PARAM_RIGHT_URL = "PARAM_RIGHT_URL";
    public static final String PARAM_NEED_LOGIN = "PARAM_NEED_LOGIN";
    public static final String PARAM_IS_RAW_DATA = "PARAM_IS_RAW_DATA";
    public static final String PARAM_HTML_CONTENT = "PARAM_HTML_CONTENT";

    @Adjust
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @Adjust
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.activity_h5_webview)
    WebView h5detailWebV;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private String mRightTitle;
    private String mRightUrl;
    private String mUrl;
    private String mParamHtmlContent;
    private boolean mNeedLogin = false;
    private boolean mIsRawData = false;


    @Override
    public int getContentView() {
        return R.layout.og_activity_h5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The getIntentBundle helpers receive savedInstanceState as well; both booleans default to
        // false, so openPrivacy and openService never send login headers.
        mUrl = getIntentBundleString(savedInstanceState, PARAM_H5_URL);
        mRightTitle = getIntentBundleString(savedInstanceState, PARAM_RIGHT_TITLE);
        mRightUrl = getIntentBundleString(savedInstanceState, PARAM_RIGHT_URL);
        mNeedLogin = getIntentBundleBoolean(savedInstanceState, PARAM_NEED_LOGIN, false);
        mIsRawData = getIntentBundleBoolean(savedInstanceState, PARAM_IS_RAW_DATA, false);
        mParamHtmlContent = getIntentBundleString(savedInstanceState, PARAM_HTML_CONTENT);

        // loadData starts the page load first, and initView applies loadWebSetting and may close
        // the activity afterwards, so the load is already under way when those run.
        loadData();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item is inflated only when both the right-side title and URL are non-empty;
        // either way the superclass result is returned.
        if (!TextUtils.isEmpty(mRightTitle) && !TextUtils.isEmpty(mRightUrl)) {
            getMenuInflater().inflate(R.menu.og_menu_h5web_right, menu);
            if (menu != null) {
                MenuItem item = menu.findItem(R.id.right_action);
                if (item != null) {
                    item.setTitle(mRightTitle);
                }
            }
            return super.onCreateOptionsMenu(menu);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Toolbar home steps back in WebView history when there is history; otherwise it falls
        // through to the superclass.
        if (id == android.R.id.home) {
            if (h5detailWebV != null && h5detailWebV.canGoBack()) {
                h5detailWebV.goBack();
                return true;
            }
        } else if (id == R.id.right_action) {
            // The right-side URL opens in a new H5Activity through the two-argument open, so it
            // loads without login headers.
            H5Activity.open(this, mRightUrl);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void initView() {

        // The swipe gesture is switched off here; MyWebViewClient still uses the layout's spinner
        // through setRefreshing to show loading.
        swipeRefreshLayout.setEnabled(false);

        // Raw HTML skips the network and URL checks, since its content comes from the intent
        // rather than the network.
        if (!mIsRawData) {
            if (!SystemUtil.isNetworkReachable(this, false)) {
                finish();
                return;
            }

            // An empty URL shows an error toast and closes the activity.
            if (TextUtils.isEmpty(mUrl)) {
                ToastUtil.toast(this, "网络参数错误!");
                finish();
                return;
            }

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (h5detailWebV != null) {
                        h5detailWebV.reload();
                    }
                }
            });
        }

        // On key-down of back, the page history is stepped back; returning false when there is no
        // history lets the activity handle back as usual.
        h5detailWebV.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (h5detailWebV.canGoBack()) {
                        h5detailWebV.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        // Exposes this activity to page scripts under the global name android; on API 17 and above
        // scripts can reach only methods marked with @JavascriptInterface.
        h5detailWebV.addJavascriptInterface(H5Activity.this, "android");

        loadWebSetting();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the final URL and request headers, installs the chrome client and starts the load.
     * With mNeedLogin set and a stored session, the uid is encoded by
     * QueryEnCode.base64_encode_xor and sent as a uid header.
     */
    protected void loadData() {
        Map<String, String> additionalHttpHeaders = new HashMap<>();
        if (mNeedLogin) {
            UserInfo userInfo = SessionUtil.getSession(this);
            if (userInfo != null) {
                // Headers passed to loadUrl go with that request only, not with links the page
                // later follows or with other requests it makes.
                additionalHttpHeaders.put("uid", QueryEnCode.base64_encode_xor("" + userInfo.getUid(), "XOR_KEY_PLACEHOLDER"));
            }
        }
        String urlParams = "";
        // Each device value is URL-encoded before StringUtil.urlAddParams merges the map into
        // mUrl; any exception, such as a null field reaching URLEncoder.encode, is swallowed and
        // leaves urlParams empty.
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("device_id", URLEncoder.encode(SystemDevice.get().DEVICE_ID));
            parameters.put("brand", URLEncoder.encode(SystemDevice.get().BRAND));
            parameters.put("sdk_version", URLEncoder.encode(SystemDevice.get().SDK_VERSION));
            parameters.put("system_version", URLEncoder.encode(Build.VERSION.RELEASE));
            parameters.put("product", URLEncoder.encode(SystemDevice.get().PRODUCT));
            parameters.put("model", URLEncoder.encode(SystemDevice.get().MODEL));
            parameters.put("hardware", URLEncoder.encode(SystemDevice.get().HARDWARE));
            parameters.put("system_id", URLEncoder.encode(SystemDevice.get().ID));
            parameters.put("manufacturer", URLEncoder.encode(SystemDevice.get().MANUFACTURER));
            parameters.put("version_code", URLEncoder.encode(SystemDevice.get().VERSION_CODE));
            parameters.put("ver", URLEncoder.encode(SystemDevice.get().VERSION_NAME));
            parameters.put("market", URLEncoder.encode(SystemDevice.get().CHANNEL));
            // The os value is a fixed ASCII word, so it is added without encoding.
            parameters.put("os", "android");
            urlParams = StringUtil.urlAddParams(mUrl, parameters);
        } catch (Exception e) {
            // noop
        }
        // Fallback example: if urlAddParams throws or returns an empty string, urlParams stays ""
        // and the load uses mUrl unchanged.
        if (TextUtils.isEmpty(urlParams)) {
            urlParams = mUrl;
        }

        //full screen video
        h5detailWebV.setWebChromeClient(new WebChromeClient() {
            // Leaving fullscreen video notifies the stored callback, swaps the custom view back
            // out for the WebView in the same parent and clears myView; nothing happens when no
            // custom view is showing.
            public void onHideCustomView() {
                ULog.d(TAG, "alex debug in hideCustom Ex: " + Thread.currentThread().getId());
                ULog.d(TAG, "myView view: " + myView);
                if (myView != null) {
                    if (myCallback != null) {
                        myCallback.onCustomViewHidden();
                        myCallback = null;
                    }
                    ViewGroup parent = (ViewGroup) myView.getParent();
                    parent.removeView(myView);
                    // addView without an index appends the WebView as the parent's last child.
                    parent.addView(h5detailWebV);
                    myView = null;
                }
            }

            // A second show request while one is active is refused at once by hiding the new view,
            // so at most one custom view is shown.
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (myCallback != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                ULog.d(TAG, "alex debug in showCustomView Ex: " + Thread.currentThread().getId());
                ViewGroup parent = (ViewGroup) h5detailWebV.getParent();
                ULog.d("WidgetChromeClient", "alex debug Ex: " + parent.getClass().getName());
                // The WebView leaves its parent and the video view takes its place at MATCH_PARENT
                // (-1) in both dimensions; myView and myCallback keep the state that
                // onHideCustomView needs.
                parent.removeView(h5detailWebV);
                parent.addView(view, new ViewGroup.LayoutParams(-1, -1));
                myView = view;
                myCallback = callback;
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                ULog.d(TAG, "onShowFileChooser 001");
                mUploadMsg5Plus = filePathCallback;

                showOptions("image/*", "File Chooser");
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            // alert 以 toast 形式展示
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // While the activity is finishing, returning false leaves the alert to default
                // handling; otherwise the message becomes a toast and result.cancel() releases the
                // page's waiting alert call.
                if (H5Activity.this.getActivity().isFinishing()) {
                    return false;
                }
                ToastUtil.toast(H5Activity.this.getActivity(), message);
                result.cancel();
                return true;
            }
        });

        // With cache and history cleared before the first load, the back key and home button can
        // only step back through pages visited in this activity.
        h5detailWebV.clearCache(true);
        h5detailWebV.clearHistory();

        // Raw HTML goes through loadData as text/html in utf-8; the remote path uses the URL with
        // parameters plus the headers.
        if (mIsRawData) {
            h5detailWebV.loadData(mParamHtmlContent, "text/html", "utf-8");
        } else {
            h5detailWebV.loadUrl(urlParams, additionalHttpHeaders);
        }
        h5detailWebV.setWebViewClient(new MyWebViewClient());


    }

    /**
     * Enables JavaScript, DOM storage and a database kept in a private app directory;
     * LOAD_NO_CACHE makes each load go to the network, so together with clearCache(true) no cached
     * page is reused.
     */
    private void loadWebSetting() {
        WebSettings settings = h5detailWebV.getSettings();
        settings.setJavaScriptEnabled(true);//启用js

        //设置webview 支持本地 Storage
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //启用数据库
        settings.setDatabasePath(dir);
        //支持缓存
        String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);

        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);

        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the check for above
        // JELLY_BEAN (16); older versions get the audioAutoPlay script call in onPageFinished
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

    }

    /**
     * Bound by ButterKnife to iv_back; this button closes the activity outright instead of
     * stepping back in page history.
     */
    @Override
    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * mOutPutFileUri is the camera output location chosen before capture starts; request codes 100
     * and 101 tell gallery and camera results apart. mUploadMsg and mUploadMsg5Plus hold the
     * pending single-Uri and Uri-array callbacks, each set back to null after it is answered so
     * the WebView is answered once.
     */
    private Uri mOutPutFileUri;
    private static final int FILECHOOSER_RESULTCODE_PIC = 100;
    private static final int FILECHOOSER_RESULTCODE_IMAGE = 101;
    private ValueCallback<Uri> mUploadMsg = null;
    private ValueCallback<Uri[]> mUploadMsg5Plus = null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the picked Uri comes from data.getData(), and a null intent or a non-OK
        // result gives null. The array callback gets a one-element array, or null when nothing
        // usable came back, which the WebView treats as a cancelled choice.
        if (requestCode == FILECHOOSER_RESULTCODE_PIC) {
            if (null == mUploadMsg && null == mUploadMsg5Plus) {
                return;
            } else {
                Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(result);
                    mUploadMsg = null;
                } else if (mUploadMsg5Plus != null) {
                    ULog.d(TAG, "uploadmsg 5plus result: "+  result);
                    if (result != null && !TextUtils.isEmpty(result.toString())) {
                        mUploadMsg5Plus.onReceiveValue(new Uri[]{result});
                    } else {
                        mUploadMsg5Plus.onReceiveValue(null);
                    }
                    mUploadMsg5Plus = null;
                }
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE_IMAGE) {
            // Camera result: the data intent is not read; on RESULT_OK the file Uri prepared in
            // showOptions is returned, and any other result code answers null.
            if (null == mUploadMsg && null == mUploadMsg5Plus) return;
            if (resultCode != RESULT_OK) {
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                } else if (mUploadMsg5Plus != null) {
                    mUploadMsg5Plus.onReceiveValue(null);
                    mUploadMsg5Plus = null;
                }
            } else {
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(mOutPutFileUri);
                    mUploadMsg = null;
                } else if (mUploadMsg5Plus != null) {
                    mUploadMsg5Plus.onReceiveValue(new Uri[]{mOutPutFileUri});
                    mUploadMsg5Plus = null;
                }
            }
        } else {
            // Other request codes go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before stopLoading and destroy; any Throwable
        // during teardown is swallowed so super.onDestroy still runs.
        if (h5detailWebV != null) {
            try {
                ViewParent parent = h5detailWebV.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(h5detailWebV);
                }
                h5detailWebV.stopLoading();
                h5detailWebV.getSettings().setJavaScriptEnabled(false);
                h5detailWebV.clearHistory();
                h5detailWebV.clearView();
                h5detailWebV.removeAllViews();
                h5detailWebV.destroy();

            } catch (Throwable ex) {
            }
        }


        super.onDestroy();
    }


    /**
     * Drives the refresh spinner from page load state, copies the page title into the header and
     * stops loads that hit a certificate error.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns the default, so links navigate inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Cancelling aborts the load instead of continuing past the certificate error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }

            // The page title replaces the header text; an empty title keeps the current text.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title) && tv_title != null) {
                tv_title.setText(title);
            }

            // On API 16 and lower, calls a page function audioAutoPlay; the try/catch keeps pages
            // that don't define it from raising a script error.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                view.loadUrl("javascript:try{audioAutoPlay();}catch(e){}");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }

            ToastUtil.toast(H5Activity.this, "加载失败");
            h5detailWebV.setVisibility(View.GONE);

        }
    }

    /**
     * The dialog offers gallery at index 0 and camera at any other index. Gallery sends
     * ACTION_GET_CONTENT limited to fileType; camera first requests CAMERA permission through
     * TedRx2Permission, then passes a timestamped .jpg under the app cache's aaaa subdirectory as
     * EXTRA_OUTPUT. Dismissing the dialog runs ReOnCancelListener, which answers the pending
     * callback with null.
     */
    public void showOptions(final String fileType, final String title) {
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
        ab.setOnCancelListener(new ReOnCancelListener());
        ab.setTitle("请选择:");
        ab.setItems(new String[]{"相册", "相机"}, 
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType(fileType);
                        startActivityForResult(Intent.createChooser(i, title),
                                FILECHOOSER_RESULTCODE_PIC);
                    } else {
                        TedRx2Permission.with(H5Activity.this)
                                .setDeniedMessage("无访问相机或SD卡权限，请在【设置】中开启")
                                .setGotoSettingButtonText("设置")
                                .setDeniedCloseButtonText("关闭")
                                .setPermissions(Manifest.permission.CAMERA).request()
                                .subscribe(tedPermissionResult -> {
                                    if (tedPermissionResult.isGranted()) {
                                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                        // mkdirs creates the directory tree when absent; the Uri
                                        // from DJUtils.getUriForFile is kept in mOutPutFileUri
                                        // because onActivityResult returns it instead of reading
                                        // the result intent.
                                        String cacheDir = StorageUtils.getCacheDirectory(App.getInstance()) + "/aaaa";
                                        File path = new File(cacheDir);
                                        if (!path.exists()) {
                                            path.mkdirs();
                                        }
                                        File file = new File(path, System.currentTimeMillis() + ".jpg");
                                        mOutPutFileUri = DJUtils.getUriForFile(file, H5Activity.this);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                                        startActivityForResult(intent, FILECHOOSER_RESULTCODE_IMAGE);
                                    } else {
                                        // A refused permission answers the array callback with
                                        // null, so the page's file input is released.
                                        ToastUtil.toast(H5Activity.this, "权限获取失败");
                                        if (mUploadMsg5Plus != null) {
                                            mUploadMsg5Plus.onReceiveValue(null);
                                            mUploadMsg5Plus = null;
                                        }
                                    }
                                }, throwable -> {
                                });

                    }
                }
        });
        ab.show();
    }

    /**
     * Cancelling the dialog, by back or touching outside, answers any pending callback with null,
     * since every onShowFileChooser that returned true needs exactly one answer.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context such as the application;
     * null right-side values are left out, so they read back as absent and no menu item is shown.
     */
    public static void open(Context context, String url, String rightTitle, String rightUrl, boolean needLogin) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(PARAM_H5_URL, url);
        if (rightTitle != null) {
            intent.putExtra(PARAM_RIGHT_TITLE, rightTitle);
        }
        if (rightUrl != null) {
            intent.putExtra(PARAM_RIGHT_URL, rightUrl);
        }
        intent.putExtra(PARAM_NEED_LOGIN, needLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Plain page with no right action and no login header.
     */
    public static void open(Context context, String url) {
        open(context, url, null, null, false);
    }

    /**
     * Reads the bundled privacyterm.html asset and passes its text as raw HTML, skipping the
     * network check, URL parameters and headers.
     */
    public static void openPrivacy(Context context) {
        String htmlContent = AssetUtil.getStringContent(context, "privacyterm.html");
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(PARAM_HTML_CONTENT, htmlContent);
        intent.putExtra(PARAM_IS_RAW_DATA, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as openPrivacy but with the serviceterm.html asset.
     */
    public static void openService(Context context) {
        String htmlContent = AssetUtil.getStringContent(context, "serviceterm.html");
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(PARAM_HTML_CONTENT, htmlContent);
        intent.putExtra(PARAM_IS_RAW_DATA, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fullscreen video state: set by onShowCustomView and cleared by onHideCustomView.
     */
    private View myView = null;
    private WebChromeClient.CustomViewCallback myCallback = null;
}
