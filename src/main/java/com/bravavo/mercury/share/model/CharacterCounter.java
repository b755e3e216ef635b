/*
 * Counts share text against the limits of the chosen accounts and shows the result in a counter
 * view. setAccounts takes the largest reserved length and the largest maximum length over the
 * accounts' services, and setText stores the text. Both then redraw the counter. setTextView must
 * be called first, because updateText writes to counterView without checking for null. countLength
 * weighs each URL found in the text as reservedLength characters.
 */
package com.bravavo.mercury.share.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bravavo.mercury.share.util.ShareUtils;

import java.util.List;

public class CharacterCounter {

    private TextView counterView;

    private CharSequence text;

    /**
     * A value of 0 means no account has given a URL weight, and the counter stays blank.
     */
    private int reservedLength = 0;

    /**
     * -1 means no maximum is known, so isOverLimit returns false.
     */
    private int maxLength = -1;

    public CharacterCounter() {
        super();
        text = "";
    }

    /**
     * The counter is shown only when both limits are set. For example, a length of 130 against a
     * maximum of 140 shows "130 / 140", and a length of 150 shows "150 / 140" in red.
     */
    private void updateText() {
        if (reservedLength > 0 && maxLength != -1) {
            int length = countLength(text, reservedLength);
            String counterText = length + " / " + maxLength;
            if (length > maxLength) {
                SpannableString spannable = new SpannableString(counterText);
                spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, counterText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                counterView.setText(spannable);
            } else {
                counterView.setText(counterText);
            }
        } else {
            counterView.setText(null);
        }
    }

    public void setTextView(TextView counterView) {
        this.counterView = counterView;
    }

    public void setText(CharSequence text) {
        this.text = text;
        updateText();
    }

    /**
     * Each service can only raise the limits, so services with maximums of 140 and 500 give 500.
     * Enum.valueOf throws IllegalArgumentException when account.type names no ShareService.
     */
    public void setAccounts(Account[] accounts) {
        this.reservedLength = 0;
        this.maxLength = -1;

        if (accounts != null && accounts.length > 0) {
            for (Account account : accounts) {
                ShareService service = ShareService.valueOf(account.type);
                this.reservedLength = Math.max(this.reservedLength, service.getReservedLength());
                this.maxLength = Math.max(this.maxLength, service.getMaxLength());
            }
        }

        updateText();
    }

    /**
     * This runs even when reservedLength is 0, and then each URL counts as no characters.
     */
    public boolean isOverLimit() {
        if (maxLength != -1 && countLength(text, reservedLength) > maxLength) {
            return true;
        } else {
            return false;
        }
    }

    public static int countLength(CharSequence text, int reservedLength) {
        int length = text.length();
        List<String> urls = ShareUtils.extractUrls(text);
        if (urls != null && urls.size() > 0) {
            // each URL is counted as reservedLength characters instead of its own length
            for (String url : urls) {
                if (!text.toString().contains(url)) {
                    length += 7;
                }
                // For example, a 50-character text holding one 30-character URL with
                // reservedLength 23 gives 50 - 30 + 23 = 43.
                length = length - url.length() + reservedLength;
            }
        }
        return length;
    }
}
