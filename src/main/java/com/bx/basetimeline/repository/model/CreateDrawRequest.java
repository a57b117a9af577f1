/*
 * Request body for creating a draw, extending BxBaseRequest with five private fields exposed
 * through plain getters and setters, and a toString that prints all five. Numeric fields default
 * to zero and customAward to null until set.
 */
package com.bx.basetimeline.repository.model;

import com.bx.core.net.BxBaseRequest;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 创建抽奖请求实体
 */
public class CreateDrawRequest extends BxBaseRequest {

    //奖品id
    private long awardId;
    //任务类型 0点赞, 1邀请好友参赛, 2报名谁是卧底 3自定义
    private int type;
    //自定义任务描述
    private String customAward;
    //中奖人数
    private int total;
    //翻牌时间
    private long drawTimeStamp;

    public long getAwardId() {
        return awardId;
    }

    public void setAwardId(long awardId) {
        this.awardId = awardId;
    }

    public int getType() {
        return type;
    }

    /**
     * The setter accepts any int; nothing here limits type to the listed task codes.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getCustomAward() {
        return customAward;
    }

    public void setCustomAward(String customAward) {
        this.customAward = customAward;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getDrawTimeStamp() {
        return drawTimeStamp;
    }

    public void setDrawTimeStamp(long drawTimeStamp) {
        this.drawTimeStamp = drawTimeStamp;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(115262);
        // customAward is wrapped in single quotes, so a null value prints as 'null' and an empty
        // one as ''.
        String result = "CreateDrawRequest{" +
                "awardId=" + awardId +
                ", type=" + type +
                ", customAward='" + customAward + '\'' +
                ", total=" + total +
                ", drawTimeStamp=" + drawTimeStamp +
                '}';
        AppMethodBeat.o(115262);
        return result;
    }
}
