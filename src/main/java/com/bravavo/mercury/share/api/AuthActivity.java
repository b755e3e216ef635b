/*
 * Base activity for adding an account. onCreate wires a spinner, a WebView and a name/password
 * form, then calls startSignIn, where a subclass chooses loadAuthPage or showForm. The chosen view
 * becomes content, which showProgress and showContent swap with the spinner. A WebView navigation
 * to the callback, or a press of the form's button, shows the spinner and runs onCallback or
 * signIn. Subclasses finish with saveAccount and done, or recover through errorAction.
 */
package com.bravavo.mercury.share.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.AccountManager;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mshare.R;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The sign-in screen the services share: a web page whose redirect to the callback carries the
 * result, or a user name and password form. Each service runs its own steps from startSignIn.
 */
abstract class AuthActivity extends Activity {

    /**
     * One HTTP client per screen, used by the subclasses' API calls.
     */
    final OkHttpClient client = new OkHttpClient();

    private View progress;
    private View content;
    private WebView webView;
    private String callbackUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        progress = findViewById(R.id.auth_progress);
        webView = findViewById(R.id.auth_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Case-insensitive prefix match against the callback. Before loadAuthPage sets
                // callbackUrl, and for every other URL, returning false lets the WebView load the
                // page itself.
                if (callbackUrl == null || !url.regionMatches(true, 0, callbackUrl, 0, callbackUrl.length())) {
                    return false;
                }
                showProgress();
                onCallback(url);
                // Returning true keeps the WebView from loading the callback URL; it is only read
                // for its result.
                return true;
            }
        });
        final EditText userName = findViewById(R.id.auth_user_name);
        final EditText password = findViewById(R.id.auth_password);
        findViewById(R.id.auth_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                signIn(userName.getText().toString(), password.getText().toString());
            }
        });
        // Runs last so the views and listeners exist before a subclass shows anything.
        startSignIn();
    }

    abstract void startSignIn();

    /** Web sign-in: the page went to a URL starting with the callback. */
    void onCallback(String url) {
    }

    /** Form sign-in: the sign-in button was pressed. */
    void signIn(String userName, String password) {
    }

    void loadAuthPage(String url, String callbackUrl) {
        this.callbackUrl = callbackUrl;
        // The WebView is recorded as content before showContent, so later showProgress calls hide
        // it.
        content = webView;
        showContent();
        webView.loadUrl(url);
    }

    void showForm() {
        content = findViewById(R.id.auth_form);
        showContent();
    }

    void showContent() {
        progress.setVisibility(View.GONE);
        // content stays null until a subclass picks a mode, so until then only the spinner is
        // toggled.
        if (content != null) {
            content.setVisibility(View.VISIBLE);
        }
    }

    void showProgress() {
        progress.setVisibility(View.VISIBLE);
        if (content != null) {
            content.setVisibility(View.GONE);
        }
    }

    /** Shows the content again, then the sign-in failure. */
    final Action1<Throwable> errorAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable e) {
            showContent();
            ShareUtils.showSnackbar(AuthActivity.this, R.string.toast_auth_failed);
        }
    };

    void saveAccount(String name, ShareService service, Map<String, String> data) {
        AccountManager.getInstance(this).saveAccountData(new Account(name, service.name()), data);
    }

    void done() {
        setResult(RESULT_OK);
        finish();
    }

    /** Runs the request off the main thread; its results come back on the main thread. */
    static <T> Observable<T> async(Observable<T> request) {
        // subscribeOn moves the blocking work to the IO pool. observeOn delivers onNext, onError
        // and onCompleted on the main thread, where subscribers change views.
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
