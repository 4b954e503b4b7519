package com.pelsanor.mall.model;

import java.io.Serializable;

/**
 * A member who joined a group-buy team (keys are the server's).
 */
public class SPTeamFollow implements Serializable {
    private String follow_user_id;
    private String follow_user_nickname;
    private String follow_user_head_pic;

    public String getFollowUserHeadPic() {
        return follow_user_head_pic;
    }

    public String getFollowUserNickname() {
        return follow_user_nickname;
    }
}
