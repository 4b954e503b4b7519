/*
 * Hands the user off to one of two other installed apps, or shows a long toast naming the missing
 * app. openWeiXinApp looks for a fixed package among the installed packages and, when it finds it,
 * starts that app's launcher activity by explicit component. openZhiFuBao instead asks the package
 * manager whether any activity handles a custom-scheme URI and, when one does, starts a view
 * intent for a web address. Both toasts use the application instance as context rather than the
 * activity.
 */
package com.pelsanor.mall.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.pelsanor.mall.global.SPMobileApplication;

import java.util.List;

/**
 * 打开其他app，目前实现的是微信和支付宝
 */

public class OpenOtherAppUtils {

    public static OpenOtherAppUtils openOtherAppUtils;

    /**
     * Created on the first call and returned for every later one; the class has no other fields,
     * so every caller shares the same stateless object.
     */
    public static OpenOtherAppUtils getInstance() {
        if (openOtherAppUtils == null) {
            openOtherAppUtils = new OpenOtherAppUtils();
        }
        return openOtherAppUtils;
    }

    public void openWeiXinApp(Activity activity) {
        boolean isInstall = false;
        PackageManager manager = activity.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        if (pkgList != null) {
            // Linear scan that stops at the first exact package-name match; a null list leaves
            // isInstall false and leads to the toast.
            for (int i = 0; i < pkgList.size(); i++) {
                PackageInfo packageInfo = pkgList.get(i);
                String pkg = packageInfo.packageName;
                if (pkg.equals("com.tencent.mm")) {
                    isInstall = true;
                    break;
                }
            }
        }
        if (isInstall) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            // Main action plus launcher category on an explicit component matches a tap on the
            // app's home-screen icon, and the new-task flag starts it in its own task.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            activity.startActivity(intent);
        } else {
            Toast.makeText(SPMobileApplication.getInstance(), "未安装微信", Toast.LENGTH_LONG).show();
        }
    }

    public void openZhiFuBao(Activity activity) {
        boolean hasInstalledAlipayClient = false;

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // 验证是否安装支付宝app
        hasInstalledAlipayClient = it.resolveActivity(activity.getPackageManager()) != null;

        // The check only tests that the custom scheme resolves; the intent actually started is a
        // separate one for a web address.
        if (hasInstalledAlipayClient) {
            Uri downloadUrl = Uri.parse("https://d.alipay.com");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, downloadUrl));
        } else {
            Toast.makeText(SPMobileApplication.getInstance(), "未安装支付宝", Toast.LENGTH_LONG).show();
        }

    }

}
