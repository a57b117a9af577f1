package com.bx.basetimeline.repository.model.samecity;

import com.bx.basetimeline.repository.model.NegativeFeedbackOption;

import java.io.Serializable;
import java.util.List;

public class HomeSameCityNeighborLiveRoomBean implements Serializable {
    public String liveId;//	string	直播id
    public String liveRoomId;//	string	直播间id
    public String contentId;
    public String vipPlusIcon;//vip+高亮图标
    public String avatarUid;//	string	图片用户id
    public String videoUrl;//	string	视频地址
    public String videoFirstImg;//	string	视频第一帧图片
    public int videoWidth;//	int	视频宽度
    public int videoHeight;//	int	视频高度
    public String avatarUrl;//头像地址
    public String avatarFrame;//头像框
    public String identityIconUrl;//	string	身份图标地址
    public int vipStatus;//	int	vip状态
    public String city;//	string	城市
    public int coverType;//	int	封面类型
    public String coverGifUrl;//	string	封面地址gif
    public String coverUrl;//	string	封面地址
    public String onlineTotalAndText;//	string	XX人在玩并获取在线人格式化
    public HomeSameCityLiveRoomButtonInfo buttonInfo;
    public String scheme;//	string	点击链接scheme
    public String recInfo;//	string	推荐信息
    public String badgeIcon;//	string	角标图标
    public String  catId;//	string	标签id
    public String underText;//	string	表情文本
    public String onlineIconUrl;//	string	在线图标地址
    public int vipLevel;//vip等级
    /**
     * Options for the negative-feedback layer. Stays null when the response sends none.
     */
    public List<NegativeFeedbackOption> negativeFeedbackOptions;//负反馈 浮层
    public int dynamicType;//动态类型(1为视频,3看图)
    public String nickName;//昵称
    public int age;//年龄
    public int gender;//性别
    public int coverUrlWidth;//时间线第一张图宽animate
    public int coverUrlHeight;//时间线第一张图高animate
    public int vipType;//appVipDegree:RegisterVip(vip),PayVip(超级vip),PayVipForMonth(至尊vip)
    /**
     * Only coverType 2 counts as animated. Any other value, including the default 0 when unset,
     * does not.
     */
    public boolean isAnimate(){
        return coverType==2;
    }

    public String contentUid;//         string 发布者ID，用于举报
    public String contentText;//         string 内容
    /**
     * Defaults to 0 until assigned, so 0 alone cannot tell the first item from an unset one.
     */
    public int _realIndex;
}
