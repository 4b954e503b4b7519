package com.pelsanor.mall.activity.person.user;

import com.pelsanor.mall.activity.common.SPPushMessageListActivity;

/**
 * 所有消息: the push messages SPPushMessageListActivity lists.
 */
public class SPMessageCenterActivity extends SPPushMessageListActivity {
}
