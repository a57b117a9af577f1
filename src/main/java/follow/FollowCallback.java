package follow;

public interface FollowCallback {

    /**
     * 关注成功
     *
     * @param result 附带信息
     */
    void onSuccess(FollowResult result);

    /**
     * 关注失败
     *
     * @param throwable 异常
     */
    void onFailure(Throwable throwable);


}
