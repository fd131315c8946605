/*
 * Integer result codes for each SDK operation (init, login, logout, account switch, pay and exit),
 * each with success, failure and sometimes cancel outcomes; they are used as Message.what values
 * and dispatched by GPMessageHandler.
 */
package tallavex.utils.messages;

/*
 *
 * SDK消息码
 *
 */

public class GPMessageCode {
    /**
     * Values run 1 to 15 with no repeats, which the handler's switch needs because duplicate case
     * labels would not compile.
     */
    static final public int SDK_INIT_SUCCESS = 1;
    static final public int SDK_INIT_FAILED = 2;
    static final public int SDK_LOGIN_SUCCESS = 3;
    static final public int SDK_LOGIN_CANCEL = 4;
    static final public int SDK_LOGIN_FAILED = 5;
    static final public int SDK_LOGOUT_SUCCESS = 6;
    static final public int SDK_LOGOUT_FAILED = 7;
    static final public int SDK_SWITCH_ACCOUNT_SUCCESS = 8;
    static final public int SDK_SWITCH_ACCOUNT_CANCEL = 9;
    static final public int SDK_SWITCH_ACCOUNT_FAILED = 10;
    static final public int SDK_PAY_SUCCESS = 11;
    static final public int SDK_PAY_CANCEL = 12;
    static final public int SDK_PAY_FAILED = 13;
    static final public int SDK_EXIT_SUCCESS = 14;
    static final public int SDK_EXIT_FAILED = 15;
}
