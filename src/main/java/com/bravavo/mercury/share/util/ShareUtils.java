/*
 * Stateless helpers for the share feature. They cover URL and query parsing, JSON conversion of
 * string maps through the application's Gson instance, text escaping, and small Android UI, cookie
 * and device checks. The methods are independent of each other except toNoteBody, which builds on
 * escapeXml, and the JSON pair, which share the same Map<String, String> type.
 */
package com.bravavo.mercury.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.github.mrengineer13.snackbar.SnackBar;
import com.bravavo.mercury.share.ShareApplication;
import com.bravavo.mercury.share.model.Account;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareUtils {

    public static String formatDateTime(long millis) {
        // Uses the default locale and time zone, so the same millis can render differently across
        // devices.
        return DateFormat.getDateTimeInstance().format(new Date(millis));
    }

    public static String getQueryParam(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url.replace("?#", "?")).getQueryParameter(key);
    }

    public static String toJson(Map<String, String> map) {
        // Null and empty maps both serialize to the empty string rather than "{}".
        if (map == null || map.size() == 0) {
            return "";
        } else {
            return ShareApplication.getGson().toJson(map, new StringMapTypeToken().getType());
        }
    }

    public static List<String> extractUrls(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            // Empty input returns null, whereas text without any links returns an empty
            // unmodifiable list.
            return null;
        }

        List<String> urlList = new ArrayList<>();

        SpannableString spanText = new SpannableString(text);
        if (Linkify.addLinks(spanText, Linkify.WEB_URLS)) {
            URLSpan[] spans = spanText.getSpans(0, spanText.length(), URLSpan.class);
            for (URLSpan span : spans) {
                String url = span.getURL();
                if (text.toString().contains(url)) {
                    urlList.add(url);
                }
            }
        }

        return Collections.unmodifiableList(urlList);
    }

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        // query must not be null. Pairs without '=' or with an empty key are skipped, and values
        // are not URL-decoded. The text after the first '=' is kept, and a repeated key keeps its
        // last value: "a=1&=x&b=c=d&e" gives {a=1, b=c=d}.
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int index = pair.indexOf("=");
            if (index > 0) {
                String key = pair.substring(0, index);
                String value = pair.substring(index + 1);
                map.put(key, value);
            }
        }
        return map;
    }

    public static void setOrientationFromRotation(Activity activity) {
        // Requests a fixed orientation matching the current display rotation. Any other rotation
        // value leaves the requested orientation unchanged.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_90:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_180:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case Surface.ROTATION_270:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    public static void showSnackbar(Activity activity, int resId) {
        // Shows the string resource for the SnackBar library's short duration.
        new SnackBar.Builder(activity).withMessageId(resId).withDuration(SnackBar.SHORT_SNACK).show();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token identifies which window's keyboard to hide; flags 0 requests no
        // special hiding behavior.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void clearCookies(Context context, Runnable callback) {
        // From Lollipop on, removal is asynchronous and the callback runs through CookieCallback
        // once it completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(new CookieCallback(callback));
        } else {
            // Older releases need CookieSyncManager created before CookieManager is used. Removal
            // is synchronous here, so the callback runs immediately on the calling thread.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            callback.run();
        }
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout, so both large and xlarge screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Account[] toAccounts(Parcelable[] parcelables) {
        Account[] accounts = null;
        // A null array yields null, not an empty array. Any element that is not an Account throws
        // ClassCastException.
        if (parcelables != null) {
            int N = parcelables.length;
            accounts = new Account[N];
            for (int i = 0; i < N; i++) {
                accounts[i] = (Account) parcelables[i];
            }
        }
        return accounts;
    }

    public static String escapeXml(String text) {
        if (text == null) {
            return null;
        }

        // '&' is replaced first. Otherwise the entities added later would be escaped again, for
        // example "<" turning into "&amp;lt;".
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\'", "&apos;")
                .replace("\"", "&quot;");
    }

    public static Map<String, String> fromJson(String json) {
        // Null or empty JSON returns null. Because toJson turns an empty map into the empty
        // string, that round trip yields null rather than an empty map.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return ShareApplication.getGson().fromJson(json, new StringMapTypeTokenAlt().getType());
        }
    }

    public static boolean isBlank(String text) {
        // Whitespace-only text counts as blank, unlike isEmpty: "  " is blank but not empty.
        return (text == null || text.trim().length() == 0);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Plain text as ENML body content: XML-escaped, line breaks as <br/>.
     */
    public static String toNoteBody(String text) {
        // text must not be null, since escapeXml returns null for it. Escaping first keeps the
        // inserted <br/> tags intact: "a<b" followed by a newline and "c" becomes "a&lt;b<br/>c".
        return escapeXml(text).replace("\n", "<br/>");
    }

}
