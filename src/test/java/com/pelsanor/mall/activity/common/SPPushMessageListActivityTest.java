/*
 * The push message list is empty at first. The test then broadcasts one custom message and one
 * notification in the JPush intent form and checks that a newly started list screen shows both,
 * newest first. The notification, sent second, is row 0.
 */
package com.pelsanor.mall.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.global.SPMobileApplication;

import org.junit.Test;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

public class SPPushMessageListActivityTest extends MallTestBase {

    @Test
    public void listsThePushMessagesReceived() {
        SPPushMessageListActivity empty = start(SPPushMessageListActivity.class);
        assertTrue(shown(empty, R.id.empty_txtv));

        SPMobileApplication app = SPMobileApplication.getInstance();
        // A custom message carries the title and message extras; the notification below uses the
        // notification title and alert extras instead.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName()).addCategory(app.getPackageName());
        app.sendBroadcast(push.putExtra(JPushInterface.EXTRA_TITLE, "发货通知").putExtra(JPushInterface.EXTRA_MESSAGE, "您的订单已发货"));
        Intent notice = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName()).addCategory(app.getPackageName());
        app.sendBroadcast(notice.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "活动").putExtra(JPushInterface.EXTRA_ALERT, "双十二"));
        // Robolectric delivers broadcasts on the main looper, so idling it runs the receivers
        // before the second screen is started.
        shadowOf(Looper.getMainLooper()).idle();

        // Read from a second screen started after the broadcasts; the first one is only used for
        // the empty state.
        SPPushMessageListActivity list = start(SPPushMessageListActivity.class);
        assertFalse(shown(list, R.id.empty_txtv));
        ListView listv = (ListView) list.findViewById(R.id.push_message_listv);
        assertEquals(2, listv.getAdapter().getCount());
        assertEquals("双十二", ((Map<?, ?>) listv.getAdapter().getItem(0)).get("content"));
        // Only the start of the title is compared, so text added after it does not fail the check.
        assertTrue(((Map<?, ?>) listv.getAdapter().getItem(1)).get("title").toString().startsWith("发货通知"));
    }
}
