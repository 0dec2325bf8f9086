/*
 * Drives the personal-info screens for the member MyTabTest.OWN: the info rows and where they
 * lead, picking and cropping a head image, the backup phone, and the home and work addresses.
 * info() builds the info screen and waits until its list has an adapter and rows. Opening it again
 * also reloads from the server, and the tests use this to read back saved values into shared
 * preferences. started() returns the class of the next activity a screen started. Server state
 * changed here stays for later steps in the same test, e.g. the saved phone is read back at the
 * end.
 */
package com.talsalin.android.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.*;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;

import static com.talsalin.android.app.MyTabTest.clickRow;
import static com.talsalin.android.app.MyTabTest.textOf;
import static com.talsalin.android.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Personal info, the head image, the backup phone and the addresses (own member of the My tests). */
@RunWith(AppRunner.class)
public class MyInfoTest {
    private static final String OWN = MyTabTest.OWN;

    private static MyInfoActivity info() throws Exception {
        final MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        final ListView rows = info.findViewById(R.id.item_my_info_lv);
        // Rows are read by position, so both the adapter and laid-out children must exist first.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return info;
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void personalInfoShowsTheMemberAndLeadsOn() throws Exception {
        signIn(OWN, PIN, 1);
        MyInfoActivity info = info();
        ListView rows = info.findViewById(R.id.item_my_info_lv);
        // The age is computed the same way at run time, so the expected text does not go stale. A
        // day before the birthday it is one year less than the plain difference of years.
        String age = Period.between(LocalDate.parse("1985-03-15"), LocalDate.now()).getYears() + "岁";
        // The null skips row 4, the backup phone row, which is tapped below instead. The phone row
        // shows the number with its middle digits masked.
        String[] values = {"孙悦", age, "女", "138****0401", null, "110101198503150046"};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) assertEquals(values[i], textOf(rows.getChildAt(i), R.id.item_tv));
        }

        clickRow(rows, 4);
        assertEquals(MyAlternativePhoneActivity.class.getName(), started(info));
        clickRow(rows, 6);
        assertEquals(MyAddressActivity.class.getName(), started(info));
        info.findViewById(R.id.item_info_rl).performClick();
        assertEquals(MyChangeheadActivity.class.getName(), started(info));

        MyAddressActivity address = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        ListView places = address.findViewById(R.id.item_lv);
        clickRow(places, 0);
        assertEquals(MyFamilyActivity.class.getName(), started(address));
        clickRow(places, 1);
        assertEquals(MyWorkAddressActivity.class.getName(), started(address));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headImageIsPickedCroppedAndUploaded() throws Exception {
        signIn(OWN, PIN, 1);
        // a wide photo on the phone: red in the middle, blue strips left and right
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        Bitmap wide = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // 1200 x 900 with red from x = 150 to 1050: a centred 900 x 900 square is all red, and
        // (1200 - 900) / 2 = 150 px of blue stays on each side.
        new Canvas(wide).drawRect(150, 0, 1050, 900, red);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MyInfoActivity info = info();
        info.findViewById(R.id.item_info_rl).performClick();
        MyChangeheadActivity change = Robolectric.buildActivity(MyChangeheadActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        change.findViewById(R.id.item_change).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(change).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());

        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        assertNotNull(withText(picker.getWindow().getDecorView(), "选择图片"));
        // The picker's grid is the second child of the first child of its content view.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The single photo on the device is the first grid item.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        // Hands the picker's result back to the change screen, as the system would.
        shadowOf(change).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "上传完成".equals(ShadowToast.getTextOfLatestToast()));

        // the server now serves the square crop as the member's head image
        final SharedPreferences prefs = ApplicationLike.getSharedPreferences();
        final String before = prefs.getString("HeadBigpic", "");
        // Reopening info reloads it from the server, which replaces "HeadBigpic".
        info();
        assertNotEquals(before, prefs.getString("HeadBigpic", ""));
        MyChangeheadActivity again = Robolectric.buildActivity(MyChangeheadActivity.class).setup().get();
        final ImageView head = again.findViewById(R.id.item_iv);
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight() == 200);
        // the picker's output size (200 x 200, set at start), cut from the middle of the photo
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        // Sampled across row 100: red high and blue low everywhere. Scaling the full 1200 px width
        // down to 200 would leave 150 / 1200 × 200 = 25 px of blue at each edge, so x = 1 and 198
        // would show it.
        for (int x : new int[]{1, 100, 198}) {
            assertTrue(Color.red(shown.getPixel(x, 100)) > 200 && Color.blue(shown.getPixel(x, 100)) < 50);
        }
    }

    @Test
    public void backupPhoneAndAddressesAreCheckedBeforeSaving() throws Exception {
        signIn(OWN, PIN, 1);
        info();
        MyAlternativePhoneActivity phone = Robolectric.buildActivity(MyAlternativePhoneActivity.class).setup().get();
        TextView number = phone.findViewById(R.id.item_cet);
        // The field starts out holding the stored backup phone.
        assertEquals("13900000401", number.getText().toString());
        // Seven digits are refused locally, with a toast.
        number.setText("1390000");
        phone.findViewById(R.id.item_btn).performClick();
        assertEquals("请填写正确的备用电话", ShadowToast.getTextOfLatestToast());
        number.setText("17700000499"); // mobile numbers start with 13 to 19
        // a failed save stores nothing and stays here; a saved one opens the info page once
        TestServer.SERVER.failNext("/user/save-info");
        phone.findViewById(R.id.item_btn).performClick();
        waitFor(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed save the stored value is still the old one.
        assertEquals("13900000401", ApplicationLike.getSharedPreferences().getString("AlternativePhone", null));
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertFalse(phone.isFinishing());
        phone.findViewById(R.id.item_btn).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The info screen is started exactly once; no second start is queued.
        assertEquals(MyInfoActivity.class.getName(), started(phone));
        assertNull(shadowOf(phone).getNextStartedActivity());

        // an unchanged address is refused without asking the server
        MyFamilyActivity home = Robolectric.buildActivity(MyFamilyActivity.class).setup().get();
        assertEquals("北京市海淀区中关村大街27号", ((TextView) home.findViewById(R.id.item_cet)).getText().toString());
        // Submitting the address unchanged is refused with a toast, and the screen stays.
        home.findViewById(R.id.item_btn).performClick();
        assertEquals("请修改后提交", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        final MyWorkAddressActivity work = Robolectric.buildActivity(MyWorkAddressActivity.class).setup().get();
        ((TextView) work.findViewById(R.id.item_cet)).setText(" 北京市西城区金融大街10号 ");
        work.findViewById(R.id.item_btn).performClick();
        waitFor(() -> work.isFinishing() && "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // what the server holds now comes back with personal info
        SharedPreferences prefs = ApplicationLike.getSharedPreferences();
        // Removed locally, so the values checked next can only come from the server through
        // info().
        prefs.edit().remove("AlternativePhone").remove("WorkAddress").commit();
        info();
        assertEquals("17700000499", prefs.getString("AlternativePhone", null));
        assertEquals("北京市西城区金融大街10号", prefs.getString("WorkAddress", null));
    }
}
