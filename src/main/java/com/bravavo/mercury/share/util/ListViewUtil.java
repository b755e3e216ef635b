/*
 * Counts the checked rows of a ListView on every API level.
 */
package com.bravavo.mercury.share.util;

import android.os.Build;
import android.util.SparseBooleanArray;
import android.widget.ListView;

public final class ListViewUtil {

    public static int getCheckedCount(ListView lv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return lv.getCheckedItemCount();
        } else {
            // Before Honeycomb there is no getCheckedItemCount, so this counts the true entries up
            // to getCount(). For example, {1:true, 3:false, 5:true} with 6 rows gives 2.
            int checked = 0;
            SparseBooleanArray array = lv.getCheckedItemPositions();
            int count = lv.getCount();
            for (int i = 0; i < count; i++) {
                if (array.get(i, false)) {
                    checked++;
                }
            }
            return checked;
        }
    }

}
