/*
 * Stand-in for LeanCloud's LCIMException: an error with the service's code.
 */
package cn.leancloud.im.v2;

public class LCIMException extends Exception {
    public static final int CLIENT_NOT_OPEN = 4111;
    public static final int NOT_A_MEMBER = 4401;

    private final int code;

    public LCIMException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
