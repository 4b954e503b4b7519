package com.pelsanor.mall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SPPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// getExtras returns null when the intent carries no extras, so any later use of bundle
		// needs a null check.
		Bundle bundle = intent.getExtras();
	}
	
	public void saveDataToDB(Context context, Bundle bundle) {
		
		
		
	}
}
