package app.pay.result;

/**
 * state code
 * <ul>
 * <li>{@code 2 }:Pay success.</li>
 * <li>{@code 1 }:Pay progress in launching.</li>
 * <li>{@code 0 }:Default status.</li>
 * </ul>
 */
public class PayStatus {
    /**
     * Codes 1 and 2 are the only active states; 0 and any negative value count as idle.
     */
    public int stateCode = 0;
    public String errorMsg;

    public boolean isSuccess() {
        return stateCode == 2;
    }

    public boolean isPaying() {
        return stateCode == 1;
    }

    public boolean isIdle() {
        // Uses <= rather than == so negative codes also read as idle.
        return stateCode <= 0;
    }

}
