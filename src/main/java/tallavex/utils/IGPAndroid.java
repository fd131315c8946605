/*
 * Declares six SDK actions; Role and Pay each take a single string parameter.
 */
package tallavex.utils;

public interface IGPAndroid {
    void SdkLogin();
    void Exit();//退出
    void SdkLogout();
    void SwitchAccount();
    void Role(String param);
    void Pay(String param);
}
