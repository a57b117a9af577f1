package login2;

/**
 * 人机校验结果
 */
public class CaptchaResult {

    /**
     * 校验类型
     */
    public String type;

    /**
     * 校验凭证 rid
     */
    public String token;
}
