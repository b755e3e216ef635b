/*
 * Shows only the form. With no network call, it saves the typed user name as the account name with
 * the password in its data, then finishes with RESULT_OK.
 */
package com.bravavo.mercury.share.api;

import com.bravavo.mercury.share.model.ShareService;

import java.util.HashMap;
import java.util.Map;

/** Delicious posts with the user name and password themselves (Basic authentication). */
public class DeliciousAuthActivity extends AuthActivity {

    @Override
    void startSignIn() {
        showForm();
    }

    @Override
    void signIn(String userName, String password) {
        Map<String, String> data = new HashMap<>();
        data.put("key:password", password);
        saveAccount(userName, ShareService.DELICIOUS, data);
        done();
    }
}
