/*
 * Exchanges the form's user name and password for an API token over the network, passing the user
 * name to the success action.
 */
package com.bravavo.mercury.share.api;

public class PinboardAuthActivity extends AuthActivity {

    @Override
    void startSignIn() {
        showForm();
    }

    @Override
    void signIn(String userName, String password) {
        async(new PinboardApi(client).fetchToken(userName, password))
                .subscribe(new PinboardTokenSuccessAction(this, userName), new PinboardAuthErrorAction(this));
    }
}
