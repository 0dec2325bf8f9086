/*
 * Tests of the security settings screen's rows: changing the password, changing the safety level
 * and switching the login mode to fingerprint. Each test opens its screen through fromSettings,
 * which taps a row, checks which activity was started and builds it from that intent. Steps that
 * need the password are watched through toasts and the "dialog" fragment, and their outcome is
 * read back from the stored preferences.
 */
package com.talsalin.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.fragment.VeriPassworidDialogFragment;
import com.talsalin.android.app.ui.activity.*;
import com.talsalin.android.app.utils.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import static com.talsalin.android.app.MyTabTest.clickRow;
import static com.talsalin.android.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Security settings (own members: one for the levels and modes, one for the password change). */
@RunWith(AppRunner.class)
public class SecurityTest {
    private static final String LEVEL_MEMBER = "13800000402", PASSWORD_MEMBER = "13800000403";

    /** The screen that the security settings' row opens. */
    private static <T extends Activity> T fromSettings(int row, Class<T> screen) throws Exception {
        // Rows 0, 1 and 2 open the password change, the safety level and the login mode screens in
        // these tests.
        MysetActivity set = Robolectric.buildActivity(MysetActivity.class).setup().get();
        clickRow((ListView) set.findViewById(R.id.item_my_vip_lv), row);
        Intent start = shadowOf(set).getNextStartedActivity();
        assertEquals(screen.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(screen, start).setup().get();
    }

    private static void toast(final String text) throws Exception {
        // Polls until the latest toast is exactly this text, since answers arrive after the tap.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The password dialog that the screen shows, once it is up. */
    private static TextView passwordDialog(final FragmentActivity screen) throws Exception {
        // The dialog is added as a fragment tagged "dialog" some time after the tap, so the lookup
        // is polled.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        VeriPassworidDialogFragment dialog = (VeriPassworidDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog.getDialog().isShowing());
        // Typing into this field is enough to make the dialog check the password, as the wrong and
        // right PINs in the level test show.
        return dialog.getView().findViewById(R.id.item_pwinput);
    }

    /** Types the old password on its screen: the next screen's Intent, or null when refused. */
    private static Intent verify(final MyChagePasswordActivity screen, String pin) throws Exception {
        // The toast count before the tap tells a refusal, which adds exactly one toast, from
        // success, which finishes the screen with none; e.g. 3 before gives 4 when refused and
        // stays 3 on success.
        final int toasts = ShadowToast.shownToastCount();
        ((TextView) screen.findViewById(R.id.item_pwinput)).setText(pin);
        screen.findViewById(R.id.item_next).performClick();
        waitFor(() -> screen.isFinishing() || ShadowToast.shownToastCount() > toasts);
        assertEquals(screen.isFinishing() ? toasts : toasts + 1, ShadowToast.shownToastCount());
        return screen.isFinishing() ? shadowOf(screen).getNextStartedActivity() : null;
    }

    @Test
    public void changePasswordVerifiesTheOldOneAndTakesTheNewTwice() throws Exception {
        signIn(PASSWORD_MEMBER, PIN, 1);
        MyChagePasswordActivity old = fromSettings(0, MyChagePasswordActivity.class);
        assertNull(verify(old, "111111"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        Intent next = verify(old, PIN);
        // The next screen gets the MD5 of the phone followed by the PIN, the same form later found
        // stored as "password".
        assertEquals(Md5Utils.encode(PASSWORD_MEMBER + PIN), next.getStringExtra("password"));

        MyNewPasswordActivity fresh = Robolectric.buildActivity(MyNewPasswordActivity.class, next).setup().get();
        TextView first = fresh.findViewById(R.id.item_pwinput), second = fresh.findViewById(R.id.item_pwinput_two);
        // Each pair is refused with its toast: two differing inputs, and a new password equal to
        // the old one; these toasts are checked at once, without waiting.
        String[][] refused = {{"654321", "654320", "两次输入的密码不一致"}, {PIN, PIN, "新密码不能与旧密码一致"}};
        for (String[] r : refused) {
            first.setText(r[0]);
            second.setText(r[1]);
            fresh.findViewById(R.id.item_next).performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        first.setText("654321");
        second.setText("654321");
        fresh.findViewById(R.id.item_next).performClick();
        toast("密码修改成功");
        // The stored password becomes the MD5 of the phone followed by the new password.
        assertEquals(Md5Utils.encode(PASSWORD_MEMBER + "654321"), ApplicationLike.getSharedPreferences().getString("password", null));
        assertEquals(MysetActivity.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
        // the server now takes the new password only
        assertNull(verify(fromSettings(0, MyChagePasswordActivity.class), PIN));
        // After the change only the new password passes the first step.
        assertEquals(MyNewPasswordActivity.class.getName(),
                verify(fromSettings(0, MyChagePasswordActivity.class), "654321").getComponent().getClassName());
    }

    @Test
    public void safetyLevelChangesOnlyAfterThePassword() throws Exception {
        signIn(LEVEL_MEMBER, PIN, 1);
        final MySafeLevelActivity level = fromSettings(1, MySafeLevelActivity.class);
        // The member starts at the medium level, and pressing the button without picking another
        // level only toasts that it is already set.
        assertEquals("中安全等级", ((TextView) level.findViewById(R.id.item_title)).getText().toString());
        level.findViewById(R.id.safe_level_bt).performClick();
        assertEquals("当前已为中安全等级", ShadowToast.getTextOfLatestToast());

        ListView rows = level.findViewById(R.id.safe_level_lv);
        // Child 2 of the list picks the high level.
        rows.getChildAt(2).performClick();
        assertEquals("您当前选择的安全等级为高等级", ((TextView) level.findViewById(R.id.safe_level_tv)).getText().toString());
        level.findViewById(R.id.safe_level_bt).performClick();
        final TextView pin = passwordDialog(level);
        pin.setText("111111");
        toast("密码错误");
        // A wrong password clears the field, and the stored level stays 1.
        waitFor(() -> pin.getText().length() == 0);
        assertEquals(1, ApplicationLike.getSharedPreferences().getInt("SetSafeLvl", -1));
        pin.setText(PIN);
        toast("设置安全等级成功");
        // The right PIN stores level 2 and finishes the screen.
        assertEquals(2, ApplicationLike.getSharedPreferences().getInt("SetSafeLvl", -1));
        assertTrue(level.isFinishing());
    }

    @Test
    public void fingerprintModeNeedsTheHardwareAndThePassword() throws Exception {
        signIn(LEVEL_MEMBER, PIN, 1);
        final SetModeActivity mode = fromSettings(2, SetModeActivity.class);
        mode.findViewById(R.id.set_login_mode_bt).performClick();
        // Pressing the button with the current mode still picked only toasts that the six-digit
        // password mode is already set.
        assertEquals("已为六位数字密码验证", ShadowToast.getTextOfLatestToast());

        ((ListView) mode.findViewById(R.id.safe_login_mode_lv)).getChildAt(1).findViewById(R.id.item_safe_rl).performClick();
        // With the fingerprint option picked and no fingerprint feature, the button only toasts
        // and shows no dialog.
        mode.findViewById(R.id.set_login_mode_bt).performClick();
        assertEquals("当前设备不支持指纹", ShadowToast.getTextOfLatestToast());
        assertNull(mode.getSupportFragmentManager().findFragmentByTag("dialog"));

        // Both the system feature and the detected hardware are set before the dialog can appear.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprint = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        // the dialog's close button leaves the mode as it was
        mode.findViewById(R.id.set_login_mode_bt).performClick();
        // The close button is found from the dialog's root view; closing it must leave the screen
        // open and the mode unchanged.
        passwordDialog(mode).getRootView().findViewById(R.id.item_my_info_back).performClick();
        waitFor(() -> mode.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertFalse(mode.isFinishing());
        mode.findViewById(R.id.set_login_mode_bt).performClick();
        passwordDialog(mode).setText(PIN);
        waitFor(mode::isFinishing);
        // The right PIN finishes the screen and stores login mode 1.
        assertEquals(1, ApplicationLike.getSharedPreferences().getInt("loginMode", 0));
    }
}
