package com.pelsanor.mall.global;

import android.app.Application;

import com.google.gson.Gson;
import com.pelsanor.mall.R;
import com.pelsanor.mall.common.SPMobileConstants;
import com.pelsanor.mall.model.person.SPUser;

import java.util.List;

/**
 * The application: holds the logged-in user, kept on the device so a login survives a restart.
 */
public class SPMobileApplication extends Application {
    private static SPMobileApplication instance;

    private SPUser loginUser;
    private List<String> imageUrl;

    public static SPMobileApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SPMobileConstants.BASE_HOST = getString(R.string.server_host);
        String saved = SPSaveData.getString(this, "loginUser");
        if (!saved.isEmpty()) {
            loginUser = new Gson().fromJson(saved, SPUser.class);
        }
    }

    public boolean isLogined() {
        return loginUser != null;
    }

    public SPUser getLoginUser() {
        return loginUser;
    }

    /** A null user logs out. The user id is stored too, for the screens that read "userId". */
    public void setLoginUser(SPUser user) {
        loginUser = user;
        SPSaveData.putValue(this, "loginUser", user == null ? null : new Gson().toJson(user));
        SPSaveData.putValue(this, "userId", user == null ? null : user.getUserID());
    }

    /** The images SPImagePreviewActivity shows next. */
    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }
}
