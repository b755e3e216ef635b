/*
 * Turns one share into the request for the account's service. It pulls the first link out of the
 * text and the stored credentials out of the account data, then picks the service client by the
 * account's type. Every branch returns an Observable that does its work when subscribed, so
 * nothing is sent until the caller subscribes.
 */
package com.bravavo.mercury.share.api;

import android.content.Context;

import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.ShareData;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.util.ShareUtils;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;
import java.util.Map;

import rx.Observable;

public final class ShareApi {

    /**
     * The post of the share text to the account's service, run when subscribed. Read-later
     * services save the first link of the text, titled with the text.
     */
    public static Observable<Void> share(Context context, Account account, Map<String, String> accountData, ShareData shareData) {
        // A fresh HTTP client is made for each share and handed to whichever service client is
        // chosen.
        OkHttpClient client = new OkHttpClient();
        String content = shareData.getContent();
        List<String> urls = ShareUtils.extractUrls(content);
        // With no links, url is null; with several, only the first counts, so text holding two
        // links bookmarks the first.
        String url = urls == null || urls.isEmpty() ? null : urls.get(0);
        // These are read for every service; a missing key gives null.
        String token = accountData.get("key:token");
        String tokenSecret = accountData.get("key:token_secret");

        // valueOf matches the stored type against constant names exactly and throws
        // IllegalArgumentException for any other string, so renaming a constant breaks saved
        // accounts.
        switch (ShareService.valueOf(account.type)) {
            case TWITTER:
                return new TwitterApiClient(client, ApiConstants.TWITTER_CONSUMER_KEY,
                        ApiConstants.TWITTER_CONSUMER_SECRET, token, tokenSecret).postTweet(content);
            case FACEBOOK:
                // Only this branch turns a missing link into an empty string.
                return new FacebookApi(client, token).publish(content, url == null ? "" : url);
            case WEIBO:
                return new WeiboApiClient(client, token).postStatus(content);
            case EVERNOTE:
                return new EvernoteSessionHelper(context, ApiConstants.EVERNOTE_CONSUMER_KEY,
                        ApiConstants.EVERNOTE_CONSUMER_SECRET).createNote(shareData.subject, content);
            case TUMBLR:
                // The target blog comes from the "key:blog_host" entry that TumblrAuthActivity
                // saves for each blog.
                return new TumblrApiClient(client, ApiConstants.TUMBLR_CONSUMER_KEY,
                        ApiConstants.TUMBLR_CONSUMER_SECRET, token, tokenSecret)
                        .createTextPost(accountData.get("key:blog_host"), content);
            case LINKEDIN:
                return new LinkedinApi(client, token).postComment(content);
            case BUFFER:
                return new BufferApiClient(client, token).createUpdate(content, accountData.get("key:profile_id"));
            case POCKET:
                return new PocketApi(client, ApiConstants.POCKET_CONSUMER_KEY, token).saveItem(url, content);
            case INSTAPAPER:
                return new InstapaperApi(client, ApiConstants.INSTAPAPER_CONSUMER_KEY,
                        ApiConstants.INSTAPAPER_CONSUMER_SECRET, token, tokenSecret).addBookmark(content, url);
            case DELICIOUS:
                // Authenticates with the account name and the stored password instead of a token.
                return Observable.create(new DeliciousPostOnSubscribe(client, account.name, accountData.get("key:password"), url));
            case READABILITY:
                return Observable.create(new ReadabilityBookmarkOnSubscribe(client, token, tokenSecret, url));
            case PINBOARD:
                return new PinboardApi(client, token).addPost(url, content);
        }
        return null;
    }
}
