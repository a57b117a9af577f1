/*
 * Serializable page of praise entries for a post, with paging anchor, end flag and the post's
 * praise, comment and reward counts.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailLoveList implements Serializable {
    public String timelineId;
    public String anchor;
    public boolean end;
    public int praiseCount;
    public int commentCount;
    public int rewardCount;
    public ArrayList<DetailLove> praiseList;

    public static class DetailLove implements Serializable {
        public String avatar;
        public String avatarFrame;
        public String nickname;
        public String uid;
        public String userId;
        public String content;
        //2 普通发帖;3 隐身发帖
        public int viewType;

        /**
         * Only viewType 3 counts as hidden; 2 and any other value return false.
         */
        public boolean isHidden() {
            return viewType == 3;
        }
    }
}
