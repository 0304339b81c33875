package shared.lock.common.type;

/**
 * 用户类型, as sent in UserInfo.type. An ordinary user has no type set (0); a distributor
 * (经销商) may switch locks between universal and regular mode.
 */
public enum UserType {
    /**
     * Code 1 is the UserInfo.type value that marks a distributor.
     */
    USER_DISTRIBUTOR(1);

    private final int code;

    UserType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
