/*
 * Application subclass with no overrides, so it behaves exactly like the platform Application.
 */
package tallavex;

import android.app.Application;

public class GameApplication extends Application {
}
