/*
 * Serializable result of a praise action: totals and icon data kept as strings, the praise state,
 * a message and per-icon entries.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;
import java.util.List;

public
class PraiseResponse implements Serializable {
    public String totalPraiseCount;
    public String iconId;
    public String iconUrl;
    public String browPraiseCount;
    public boolean praise;
    public String message;  //点赞成功后的文案
    public List<TimeLinePraiseIconVO> timelinePraiseIconVOS; //动态头像信息

}
