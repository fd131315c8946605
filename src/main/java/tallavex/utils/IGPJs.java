/*
 * Declares ten result callbacks for init, login, logout, payment, account switch and exit,
 * carrying booleans, strings or bare cancel and failure signals.
 */
package tallavex.utils;

public interface IGPJs {
    void InitResult(boolean param);
    void LoginResult(String param);
    void LogoutResult(boolean param);
    void PayResult(String param);
    void PayCancel();
    void PayFailed();
    void SwitchAccountResult(String param);
    void SwitchAccountCancel();
    void SwitchAccountFailed();
    void ExitResult(boolean param);
}
