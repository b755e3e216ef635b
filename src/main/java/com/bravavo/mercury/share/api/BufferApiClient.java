/*
 * Groups the HTTP client and Buffer credentials behind methods that each return a cold Observable;
 * nothing runs until subscription, and each subscription sends its own request.
 */
package com.bravavo.mercury.share.api;

import android.support.v4.util.Pair;

import com.squareup.okhttp.OkHttpClient;

import rx.Observable;

final class BufferApiClient {
    final OkHttpClient client;
    /**
     * The OnSubscribe classes read these fields when they run, so a setToken call made before
     * subscribing is seen by fetchProfiles and createUpdate.
     */
    String clientId;
    String clientSecret;
    String redirectUri;
    String token;

    /**
     * Used for the sign-in step; token stays null here until setToken is called.
     */
    BufferApiClient(OkHttpClient client, String clientId, String clientSecret, String redirectUri) {
        this.client = client;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
    }

    /**
     * Used once a token is known; clientId, clientSecret and redirectUri stay null, so this
     * instance is for profile and update calls.
     */
    BufferApiClient(OkHttpClient client, String token) {
        this.client = client;
        this.token = token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Observable<String> requestAccessToken(String code) {
        return Observable.create(new BufferAccessTokenOnSubscribe(this, code));
    }

    public Observable<Pair<String, String>> fetchProfiles() {
        return Observable.create(new BufferProfilesOnSubscribe(this));
    }

    public Observable<Void> createUpdate(String text, String profileId) {
        // The OnSubscribe constructor takes profileId before text, the reverse of this method's
        // order, so the arguments are passed swapped.
        return Observable.create(new BufferPostOnSubscribe(this, profileId, text));
    }
}
