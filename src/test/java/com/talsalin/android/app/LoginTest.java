/*
 * Drives the login screens, the fingerprint lock and the session-ending buttons under Robolectric,
 * against a local test server. It checks what each path leaves behind: toasts, the next started
 * activity, entries in the app's shared preferences, and the SID cookie. sessionCookie reads SID
 * from NoHttp's cookie store. errcode then sends that SID to the server by hand, so a test can
 * tell whether the session is still live (0) or has ended (401). fingerprintHardware must run
 * before a fingerprint screen is built, so that the device reports a usable sensor with one
 * enrolled finger.
 */
package com.talsalin.android.app;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.ui.activity.LoginFingerPrintActivity;
import com.talsalin.android.app.ui.activity.LoginPasswordActivity;
import com.talsalin.android.app.ui.activity.MainActivity;
import com.talsalin.android.app.ui.activity.MyMoreActivity;
import com.talsalin.android.app.ui.activity.SetLoginModeActivity;
import com.talsalin.android.app.ui.activity.WelcomeActivity;
import com.talsalin.android.app.utils.Md5Utils;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;

import static com.talsalin.android.app.SignUpTest.type;
import static com.talsalin.android.app.TestServer.SERVER;
import static com.talsalin.android.app.TestSupport.MEMBER;
import static com.talsalin.android.app.TestSupport.PIN;
import static com.talsalin.android.app.TestSupport.signIn;
import static com.talsalin.android.app.TestSupport.waitFor;
import static com.talsalin.android.app.TestSupport.waitForStarted;
import static com.talsalin.android.app.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password and fingerprint login, the lock screen at safety level 2, change user and log out. */
@RunWith(AppRunner.class)
public class LoginTest {

    @Test
    public void passwordLoginKeepsSessionAndToken() throws Exception {
        SharedPreferences prefs = ApplicationLike.getSharedPreferences();
        prefs.edit().putString("phone", MEMBER).commit();
        LoginPasswordActivity login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        // Setting up the screen has already turned "setvip" on; the default of false would fail
        // this check.
        assertTrue(prefs.getBoolean("setvip", false));
        // A wrong PIN. The answer arrives asynchronously, so the next line polls for the toast
        // instead of reading it at once.
        type(login, R.id.login_password_pwinput, "654321");
        waitFor(() -> "密码错误!".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the field is emptied, nothing is started and no token is stored.
        assertEquals("", ((TextView) login.findViewById(R.id.login_password_pwinput)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs.getString("Token", null));

        // no safety level chosen yet: the login-mode screen follows
        type(login, R.id.login_password_pwinput, PIN);
        // waitForStarted blocks until the screen starts something, and yields that intent.
        assertEquals(SetLoginModeActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The stored "password" is Md5Utils.encode of the phone number followed by the PIN, not
        // the PIN alone.
        assertEquals(Md5Utils.encode(MEMBER + PIN), prefs.getString("password", null));
        assertEquals(32, prefs.getString("Token", "").length());
        // The same SID must reach the WebView's CookieManager for the server URL, or web pages
        // would run without the session.
        HttpCookie sid = sessionCookie();
        assertTrue(CookieManager.getInstance().getCookie(SERVER.url()).contains("SID=" + sid.getValue()));
        assertEquals(0, errcode(sid.getValue()));

        // With a safety level now set, a second login goes straight to Main and skips the
        // login-mode screen.
        prefs.edit().putInt("SetSafeLvl", 1).commit();
        login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        type(login, R.id.login_password_pwinput, PIN);
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void fingerprintLogsInWithTheStoredToken() throws Exception {
        signIn(MEMBER, PIN, 2);
        SharedPreferences prefs = ApplicationLike.getSharedPreferences();
        // loginMode 1 with setvip true is the fingerprint-mode member that Welcome routes to the
        // fingerprint screen.
        prefs.edit().putInt("loginMode", 1).putBoolean("setvip", true).commit();
        // Set up before Welcome is built, so the fingerprint checks made during setup see the
        // sensor.
        ShadowFingerprintManager finger = fingerprintHardware();
        // Welcome sends a member in fingerprint mode to the fingerprint screen
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginFingerPrintActivity.class.getName(), next.getComponent().getClassName());

        // Built from Welcome's own intent, so any extras it carries reach the lock screen.
        LoginFingerPrintActivity lock = Robolectric.buildActivity(LoginFingerPrintActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.login_finger).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.login_password).getVisibility());
        lock.findViewById(R.id.login_finger_iv).performClick();
        // The dialog stays open while the scan is pending; a successful scan closes it and
        // finishes the screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        finger.authenticationSucceeds();
        waitFor(lock::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // an unknown token: the screen falls back to the password
        prefs.edit().putString("Token", "0123456789abcdef0123456789abcdef").commit();
        lock = Robolectric.buildActivity(LoginFingerPrintActivity.class).setup().get();
        lock.findViewById(R.id.login_finger_iv).performClick();
        finger.authenticationSucceeds();
        View password = lock.findViewById(R.id.login_password);
        waitFor(() -> password.getVisibility() == View.VISIBLE);
        assertFalse(lock.isFinishing());

        // the login screen in fingerprint mode signs in with the token and opens Main
        signIn(MEMBER, PIN, 2);
        LoginPasswordActivity login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        login.findViewById(R.id.login_finger_iv).performClick();
        finger.authenticationSucceeds();
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void safetyLevelTwoLocksOnReturnFromBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(MEMBER, PIN, 1);
        ActivityController<MyMoreActivity> more = Robolectric.buildActivity(MyMoreActivity.class).setup();
        // Drops the intents queued by the setup, so the null check below sees only what the return
        // from background starts.
        shadowOf(app).clearNextStartedActivities();
        // pause/stop and then restart/resume stand in for going to the background and coming back.
        more.pause().stop();
        more.restart().resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only the safety level changes between the two round trips, so the lock screen appearing
        // is due to level 2.
        ApplicationLike.getSharedPreferences().edit().putInt("SetSafeLvl", 2).commit();
        more.pause().stop();
        more.restart().resume();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginFingerPrintActivity.class.getName(), next.getComponent().getClassName());

        LoginFingerPrintActivity lock = Robolectric.buildActivity(LoginFingerPrintActivity.class, next).setup().get();
        // A full Back press, down and up, does not finish the lock screen.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(lock.isFinishing());
        // a wrong password keeps the lock
        type(lock, R.id.login_password_pwinput, "654321");
        // The lock screen's wrong-password toast has no trailing "!", unlike the password
        // screen's.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) lock.findViewById(R.id.login_password_pwinput)).getText().toString());
        assertFalse(lock.isFinishing());
        type(lock, R.id.login_password_pwinput, PIN);
        waitFor(lock::isFinishing);
    }

    @Test
    public void changeUserAndLogOutEndTheSession() throws Exception {
        // Each row holds a screen class and the id of the button on it that ends the session.
        Object[][] screens = {{LoginPasswordActivity.class, R.id.login_change_user},
                {LoginFingerPrintActivity.class, R.id.login_change_user}, {MyMoreActivity.class, R.id.log_out}};
        for (Object[] screen : screens) {
            // Signs in again for each row, since the previous row ended the session.
            signIn(MEMBER, PIN, 1);
            // The SID is read before the session ends, so the server can be asked about it
            // afterwards.
            String sid = sessionCookie().getValue();
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            activity.findViewById((Integer) screen[1]).performClick();
            // Confirms the dialog that the button opened.
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            Intent next = waitForStarted(activity);
            assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
            waitFor(activity::isFinishing);
            // Ending the session empties the shared preferences completely, not only the login
            // entries.
            assertTrue(ApplicationLike.getSharedPreferences().getAll().isEmpty());
            assertEquals(401, errcode(sid));
        }
    }

    /** The session cookie the app's HTTP client keeps for the server. */
    private static HttpCookie sessionCookie() throws Exception {
        // Only cookies stored for the PHONE_LOGIN URI are searched. The first cookie named SID
        // wins, and none at all fails the test.
        for (HttpCookie c : NoHttp.getCookieManager().getCookieStore().get(new URI(AngelConstants.PHONE_LOGIN))) {
            if (c.getName().equals("SID")) return c;
        }
        throw new AssertionError("no session cookie");
    }

    /** What the server answers to a session's request for the member's data. */
    private static int errcode(String sid) throws Exception {
        // A plain HttpURLConnection with a hand-set Cookie header, so the app's own client and
        // cookie store take no part.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + "/user/info").openConnection();
        c.setRequestProperty("Cookie", "SID=" + sid);
        // With the "\\A" delimiter the Scanner returns the whole body as one token. getInputStream
        // throws on an HTTP error status, so the 401 the tests expect is read from the errcode
        // field of the body.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new com.google.gson.JsonParser().parse(s.next()).getAsJsonObject().get("errcode").getAsInt();
        }
    }

    /**
     * Makes the device report the fingerprint feature, a secure keyguard, detected hardware and
     * one enrolled finger. The returned shadow lets tests call authenticationSucceeds.
     */
    private static ShadowFingerprintManager fingerprintHardware() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        return finger;
    }
}
