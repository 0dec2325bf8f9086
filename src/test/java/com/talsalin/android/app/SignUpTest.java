/*
 * Tests of first-run flows that start at Welcome: a member without password passing code,
 * password, login mode and safety level steps; each step refusing bad input; a membership
 * application; and how Welcome routes by phone status. Verification codes are read from the test
 * server through SERVER.lastCode. enterPhone drives Welcome and waits for its loading dialog to
 * close, and type fills a text field.
 */
package com.talsalin.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.ui.activity.LoginPasswordActivity;
import com.talsalin.android.app.ui.activity.MainActivity;
import com.talsalin.android.app.ui.activity.PasswordSettingActivity;
import com.talsalin.android.app.ui.activity.PasswordSettingTwoActivity;
import com.talsalin.android.app.ui.activity.SetLoginModeActivity;
import com.talsalin.android.app.ui.activity.SettingSafeLevelActivity;
import com.talsalin.android.app.ui.activity.VerificationCodeActivity;
import com.talsalin.android.app.ui.activity.WelcomeActivity;
import com.talsalin.android.app.ui.activity.WelcomeVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talsalin.android.app.TestServer.SERVER;
import static com.talsalin.android.app.TestSupport.waitFor;
import static com.talsalin.android.app.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up of a member without password, membership application, Welcome's statuses. */
@RunWith(AppRunner.class)
public class SignUpTest {
    /** Seeded with status init: signed up here only. */
    private static final String NEW_MEMBER = "13800000002";

    @Test
    public void memberWithoutPasswordSignsUp() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // NEW_MEMBER must be sent to code verification with the phone as extra.
        Intent next = enterPhone(welcome, NEW_MEMBER);
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_MEMBER, next.getStringExtra("phone"));

        VerificationCodeActivity code = Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
        code.findViewById(R.id.get_verification_code).performClick();
        // After the code request, the test server's last code for the phone is polled until it
        // exists and is then typed in.
        waitFor(() -> SERVER.lastCode(NEW_MEMBER) != null);
        type(code, R.id.et_vefication_code, SERVER.lastCode(NEW_MEMBER));
        code.findViewById(R.id.verification_button_next).performClick();
        next = waitForStarted(code);
        assertEquals(PasswordSettingActivity.class.getName(), next.getComponent().getClassName());

        PasswordSettingActivity first = Robolectric.buildActivity(PasswordSettingActivity.class, next).setup().get();
        type(first, R.id.password_setting_pwinput, "246810");
        first.findViewById(R.id.password_setting_bt).performClick();
        next = shadowOf(first).getNextStartedActivity();
        // The first password screen only passes the typed password on as the "Password" extra.
        assertEquals("246810", next.getStringExtra("Password"));

        PasswordSettingTwoActivity second = Robolectric.buildActivity(PasswordSettingTwoActivity.class, next).setup().get();
        type(second, R.id.password_setting_two_pwinput, "246810");
        second.findViewById(R.id.password_setting_two_bt).performClick();
        next = waitForStarted(second);
        assertEquals(SetLoginModeActivity.class.getName(), next.getComponent().getClassName());
        // After the second entry matches, the server sets the password, and "setvip" is stored as
        // true.
        assertTrue(ApplicationLike.getSharedPreferences().getBoolean("setvip", false));

        SetLoginModeActivity mode = Robolectric.buildActivity(SetLoginModeActivity.class, next).setup().get();
        mode.findViewById(R.id.set_login_mode_bt).performClick();
        next = shadowOf(mode).getNextStartedActivity();
        assertEquals(SettingSafeLevelActivity.class.getName(), next.getComponent().getClassName());
        // With no option picked, the mode screen stores login mode 0.
        assertEquals(0, ApplicationLike.getSharedPreferences().getInt("loginMode", -1));

        SettingSafeLevelActivity level = Robolectric.buildActivity(SettingSafeLevelActivity.class, next).setup().get();
        ((ListView) level.findViewById(R.id.safe_level_lv)).getChildAt(0).performClick();
        // Child 0 of the list picks the low level.
        assertEquals("您当前选择的安全等级为低等级", ((TextView) level.findViewById(R.id.safe_level_tv)).getText().toString());
        level.findViewById(R.id.safe_level_bt).performClick();
        next = waitForStarted(level);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Choosing the low level stores 0 and opens the main screen.
        assertEquals(0, ApplicationLike.getSharedPreferences().getInt("SetSafeLvl", -1));
        // the server now signs the member in with the new password
        TestSupport.signIn(NEW_MEMBER, "246810", 0);
    }

    @Test
    public void signUpStepsRefuseMistakes() throws Exception {
        // Built without an intent, so no phone extra reaches the screen.
        VerificationCodeActivity code = Robolectric.buildActivity(VerificationCodeActivity.class).setup().get();
        code.findViewById(R.id.verification_button_next).performClick();
        // An empty code is refused at once, without a server call.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(code, R.id.et_vefication_code, "0000000"); // codes have six digits
        code.findViewById(R.id.verification_button_next).performClick();
        waitFor(() -> "验证码错误，请重新获取验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(code).getNextStartedActivity());

        // The first password is given directly as the "Password" extra.
        PasswordSettingTwoActivity second = Robolectric.buildActivity(PasswordSettingTwoActivity.class,
                new Intent().putExtra("Password", "246810")).setup().get();
        type(second, R.id.password_setting_two_pwinput, "246811");
        second.findViewById(R.id.password_setting_two_bt).performClick();
        // A differing second entry is refused at once, without a server call.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // no code verified: the server refuses the password, and the screen stays
        type(second, R.id.password_setting_two_pwinput, "246810");
        second.findViewById(R.id.password_setting_two_bt).performClick();
        waitFor(() -> "设置密码失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(second).getNextStartedActivity());

        // fingerprint mode needs the hardware, which this device lacks
        SetLoginModeActivity mode = Robolectric.buildActivity(SetLoginModeActivity.class).setup().get();
        ((ListView) mode.findViewById(R.id.safe_login_mode_lv)).getChildAt(1).findViewById(R.id.item_safe_rl).performClick();
        // Picking the fingerprint option and pressing the button on a device without the feature
        // only toasts.
        mode.findViewById(R.id.set_login_mode_bt).performClick();
        assertEquals("当前设备不支持指纹", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mode).getNextStartedActivity());
        assertFalse(mode.isFinishing());
        // The login mode reads 0, which is also the default used for a missing value.
        assertEquals(0, ApplicationLike.getSharedPreferences().getInt("loginMode", 0));
    }

    @Test
    public void applicationForMembershipWaitsForReview() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // new_user opens the membership application screen.
        welcome.findViewById(R.id.new_user).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        WelcomeVipActivity vip = Robolectric.buildActivity(WelcomeVipActivity.class, next).setup().get();
        vip.findViewById(R.id.activity_next).performClick();
        // Empty fields are refused before any request.
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        type(vip, R.id.welcome_vip_let_name, "钱多多");
        type(vip, R.id.welcome_vip_let_phone, "12800000101");
        vip.findViewById(R.id.activity_next).performClick();
        // This number is refused by the screen's phone check.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(vip, R.id.welcome_vip_let_phone, "13800000101");
        vip.findViewById(R.id.activity_next).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A valid application is accepted and its screen finishes.
        assertTrue(vip.isFinishing());
        // the application waits for review: Welcome opens nothing for it
        assertNull(enterPhone(welcome, "13800000101"));
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void welcomeRoutesByPhoneStatus() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A ten-digit number is refused locally.
        assertNull(enterPhone(welcome, "1380000000"));
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        // A number the server doesn't know as a member gets the new-user hint.
        assertNull(enterPhone(welcome, "13800000199"));
        assertEquals("您还不是会员，请点击新用户入会按钮", ShadowToast.getTextOfLatestToast());
        // Clearing toasts makes the check after the next two numbers show that neither produced a
        // toast.
        ShadowToast.reset();
        assertNull(enterPhone(welcome, "13800000003"));
        assertNull(enterPhone(welcome, "13800000004"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // These two statuses start nothing, toast nothing and leave Welcome open.
        assertFalse(welcome.isFinishing());
        Intent login = enterPhone(welcome, TestSupport.MEMBER);
        assertEquals(LoginPasswordActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // A member with a password is sent to the password login, Welcome finishes and the phone
        // is stored.
        assertEquals(TestSupport.MEMBER, ApplicationLike.getSharedPreferences().getString("phone", null));
    }

    /** Types the phone into Welcome and taps next; what Welcome started once answered, or null. */
    private static Intent enterPhone(WelcomeActivity welcome, String phone) throws Exception {
        type(welcome, R.id.clearedittext_phone, phone);
        welcome.findViewById(R.id.clearedittext_phone).requestFocus();
        welcome.findViewById(R.id.activity_next).performClick();
        // The loading dialog is taken right after the tap; when none was shown, as with a local
        // refusal, there is nothing to wait for.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> loading == null || !loading.isShowing());
        // Resetting the dialogs keeps this one from being taken as the next call's loading dialog.
        ShadowDialog.reset();
        // Returns the start queued by this answer, or null when Welcome started nothing.
        return shadowOf(welcome).getNextStartedActivity();
    }

    static void type(android.app.Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }
}
