/*
 * Reads the push_message table through SPPushReceiver.openDB once, when the screen is created, and
 * shows each row as a two-line list item. The list is not reloaded while the screen stays open.
 */
package com.pelsanor.mall.activity.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.receiver.SPPushReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送消息: the messages SPPushReceiver stored, newest first.
 */
public class SPPushMessageListActivity extends SPBaseActivity {
    ListView messageListv;
    TextView emptyTxtv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCustomerTitle(true, true, getString(R.string.push_messages));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message_list);
        // Runs after setContentView, whose ButterKnife.bind fills messageListv and emptyTxtv, the
        // two views initData needs.
        super.init();
    }

    @Override
    public void initData() {
        List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
        SQLiteDatabase db = SPPushReceiver.openDB(this);
        // Sorting by descending _id puts the most recently inserted rows first.
        Cursor cursor = db.rawQuery("SELECT title, content, time FROM push_message ORDER BY _id DESC", null);
        while (cursor.moveToNext()) {
            Map<String, String> message = new HashMap<String, String>();
            // The time column is read as epoch milliseconds, formatted as year-month-day
            // hours:minutes, and appended to the title after two spaces.
            message.put("title", cursor.getString(0) + "  " + DateFormat.format("yyyy-MM-dd HH:mm", cursor.getLong(2)));
            message.put("content", cursor.getString(1));
            messages.add(message);
        }
        cursor.close();
        db.close();
        // When there are no rows, the empty text view is shown in place of the list.
        messageListv.setEmptyView(emptyTxtv);
        messageListv.setAdapter(new SimpleAdapter(this, messages, android.R.layout.simple_list_item_2,
                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
