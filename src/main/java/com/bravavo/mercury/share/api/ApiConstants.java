/*
 * Holds fixed per-service credentials, grouped by service: key and secret pairs in the shape the
 * Twitter and Tumblr clients pass to their OAuthConsumer, and client ID, secret and redirect URI
 * sets in the shape the Weibo and Buffer clients send when they exchange an authorization code.
 */
package com.bravavo.mercury.share.api;

public final class ApiConstants {
	// Placeholder credentials: no real keys exist here; the services stand-in accepts these.
	public static final String TWITTER_CONSUMER_KEY = "mshare-twitter-key";
	public static final String TWITTER_CONSUMER_SECRET = "mshare-twitter-secret";

	/**
	 * Facebook has an app ID and a redirect URI but no secret, because FacebookUrls.authorizeUrl
	 * asks for the token directly in the redirect (response_type=token) and there is no code to
	 * exchange.
	 */
	public static final String FACEBOOK_APP_ID = "mshare-facebook-id";
	public static final String FACEBOOK_REDIRECT_URI = "https://mshare.bravavo.com/callback/facebook";

	public static final String WEIBO_CLIENT_ID = "mshare-weibo-id";
	public static final String WEIBO_CLIENT_SECRET = "mshare-weibo-secret";
	/**
	 * In OAuth 2 the redirect URI sent with a code exchange has to be the same string as the one
	 * used on the authorize page, so both steps must read one value.
	 */
	public static final String WEIBO_REDIRECT_URI = "https://mshare.bravavo.com/callback/weibo";

	public static final String EVERNOTE_CONSUMER_KEY = "mshare-evernote-key";
	public static final String EVERNOTE_CONSUMER_SECRET = "mshare-evernote-secret";

	public static final String TUMBLR_CONSUMER_KEY = "mshare-tumblr-key";
	public static final String TUMBLR_CONSUMER_SECRET = "mshare-tumblr-secret";
	public static final String TUMBLR_REDIRECT_URI = "https://mshare.bravavo.com/callback/tumblr";

	public static final String LINKEDIN_CLIENT_ID = "mshare-linkedin-id";
	public static final String LINKEDIN_CLIENT_SECRET = "mshare-linkedin-secret";
	public static final String LINKEDIN_REDIRECT_URI = "https://mshare.bravavo.com/callback/linkedin";

	public static final String BUFFER_CLIENT_ID = "mshare-buffer-id";
	public static final String BUFFER_CLIENT_SECRET = "mshare-buffer-secret";
	public static final String BUFFER_REDIRECT_URI = "https://mshare.bravavo.com/callback/buffer";

	/**
	 * Pocket carries only a consumer key, with no secret.
	 */
	public static final String POCKET_CONSUMER_KEY = "mshare-pocket-key";

	public static final String INSTAPAPER_CONSUMER_KEY = "mshare-instapaper-key";
	public static final String INSTAPAPER_CONSUMER_SECRET = "mshare-instapaper-secret";

	public static final String READABILITY_CONSUMER_KEY = "mshare-readability-key";
	public static final String READABILITY_CONSUMER_SECRET = "mshare-readability-secret";
}
