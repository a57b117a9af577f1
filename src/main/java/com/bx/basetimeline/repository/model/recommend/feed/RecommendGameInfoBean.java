/*
 * Serializable payload for a game-type feed entry, reached through NewRecommendItem.gameInfo. Its
 * gameType is what getContentType returns for container type 4, and the status icon size comes as
 * width and height.
 */
package com.bx.basetimeline.repository.model.recommend.feed;

import java.io.Serializable;
import java.util.List;

public class RecommendGameInfoBean implements Serializable {
    public String gameIcon;
    public String gameName;
    public String gamePic;
    public String gameUrl;
    public String gameType;
    public String playNumDesc;
    public String gameStatus;
    public String gameStatusIcon;
    public List<String> userList;
    public int gameStatusWidth; // 宽度
    public int gameStatusHeight;

}
