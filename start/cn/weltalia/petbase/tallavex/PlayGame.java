package cn.weltalia.petbase.tallavex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tallavex.utils.GPSdkUtils;

/**
 * The start: runs the game in Robolectric, its host here, and plays the page's and the player's part.
 * It reads a file of page calls, one a line: an IAndroid method name, then its JSON argument when it
 * takes one; "back" presses the back key and "QueryCert" is the game's GPSdkUtils.QueryCert().
 * It prints what the player's side sees: page loads, reloads, the SDK's log, toasts, dialogs.
 *
 *     mvn test -Dtest=PlayGame -Dcalls=start/example-calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
    public MainActivity activity;
    public WebView webView;
    private String lastUrl;
    private int reloads;
    private int toasts;
    private int dialogs;
    private int logs;
    private boolean finished;

    @Test
    public void play() throws Exception {
        // Sends every Log line to the console as it is logged.
        ShadowLog.stream = System.out;
        launch();
        grantPermissions();
        // Blank lines are skipped, and each call is settled so its output prints before the next
        // line.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "start/example-calls.txt")))) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                call(line.trim());
                settle();
            }
        }
    }

    /** Starts MainActivity as Android does, and lets the SDK start loading its plugin. */
    public void launch() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Expects the WebView to be the first child of the content view.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        settle();
    }

    /** The player's part: grants what the app asked for. */
    public void grantPermissions() throws InterruptedException {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Null when the app asked for nothing; then the looper is only settled.
        if (request != null) {
            System.out.println("permissions asked: " + Arrays.toString(request.requestedPermissions) + ", granted");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Robolectric does not deliver the result by itself, so the grant is handed to the
            // activity as the platform would.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        settle();
    }

    /** One line of the call file, made as the page's JavaScript or the player would. */
    public void call(String line) throws Exception {
        // Splits at the first whitespace only, so the JSON argument may hold spaces.
        String[] parts = line.split("\\s+", 2);
        if (parts[0].equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (parts[0].equals("QueryCert")) {
            GPSdkUtils.QueryCert();
        } else {
            Object page = shadowOf(webView).getJavascriptInterface("IAndroid");
            for (Method method : page.getClass().getMethods()) {
                // Matches by name and argument count: one string argument when the line has one,
                // else none.
                if (method.getName().equals(parts[0]) && method.getParameterCount() == parts.length - 1) {
                    method.invoke(page, (Object[]) Arrays.copyOfRange(parts, 1, parts.length));
                    return;
                }
            }
            throw new IllegalArgumentException("IAndroid has no call " + line);
        }
    }

    /** Runs the main looper until the SDK has been quiet for a while, and prints what was seen. */
    public void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30000;
        // Ends after 1 s with nothing new, or after 30 s in all even if output keeps coming.
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (report()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    private boolean report() {
        boolean seen = false;
        String url = shadowOf(webView).getLastLoadedUrl();
        // Compared by reference, so each new URL string prints, even one with the same text.
        if (url != lastUrl) {
            lastUrl = url;
            seen = say("page loads: " + url);
        }
        for (; reloads < shadowOf(webView).getReloadInvocations(); reloads++) {
            seen = say("page reloads");
        }
        // Only the latest toast prints, even if several came since the last report.
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            seen = say("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            // Every shown dialog is taken to be an AlertDialog.
            AlertDialog dialog = (AlertDialog) shown.get(dialogs);
            seen = say("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        if (!finished && activity.isFinishing()) {
            // say returns true, so the finish prints once and counts as new output.
            finished = say("the activity has finished");
        }
        // New log lines keep settle waiting; ShadowLog.stream prints them, not this method.
        if (logs < ShadowLog.getLogs().size()) {
            logs = ShadowLog.getLogs().size();
            seen = true;
        }
        return seen;
    }

    private boolean say(String what) {
        System.out.println("== " + what);
        return true;
    }
}
