/*
 * Shows either an empty state or a chip for the first account, followed by an optional count of
 * the remaining accounts. These are two children of a ViewAnimator. initViews inflates
 * view_accounts into this layout and caches the animator and chip container once. Each setAccounts
 * call then picks the child and rebuilds the container.
 */
package com.bravavo.mercury.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mshare.R;

public class AccountsView extends FrameLayout {

    // Child Views
    private ViewAnimator animator;
    private LinearLayout chipContainer;

    public AccountsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_accounts, this, true);
        animator = (ViewAnimator) findViewById(R.id.view_animator);
        chipContainer = (LinearLayout) findViewById(R.id.chip_container);
    }

    public void setAccounts(Account[] accounts) {
        // A null or empty array shows child 0, and any non-empty array shows child 1.
        if (accounts == null || accounts.length == 0) {
            animator.setDisplayedChild(0);
        } else {
            animator.setDisplayedChild(1);
            // Clearing first stops repeated calls from stacking chips.
            chipContainer.removeAllViews();

            Account account = accounts[0];
            ChipView chip = new ChipView(getContext());
            // account.type is looked up by name in ShareService to get the chip's icon resource.
            chip.setIcon(ShareService.valueOf(account.type).iconRes);
            chip.setText(account.name);
            chipContainer.addView(chip);

            // With 3 accounts, moreAccountsCount is 2 and the formatted, upper-cased count text is
            // appended. With one account, no extra view is added.
            int moreAccountsCount = accounts.length - 1;
            if (moreAccountsCount > 0) {
                // Inflating with attachToRoot false gives the view the container's layout params,
                // and the next line adds it explicitly.
                TextView moreView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_more, chipContainer, false);
                moreView.setText(String.format(getContext().getString(R.string.text_accounts_count), moreAccountsCount).toUpperCase());
                chipContainer.addView(moreView);
            }
        }
    }
}
