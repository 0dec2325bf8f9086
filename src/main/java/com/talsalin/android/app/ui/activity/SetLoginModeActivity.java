/*
 * Lets the user choose how logins are verified, six-digit password (0) or fingerprint (1), from a
 * two-row list. The choice is stored as the int "loginMode" in shared preferences. The list
 * adapter and the button share the index field: tapping a row sets it and redraws the radio
 * buttons, and the button saves it. Fingerprint is saved only when fingerprint hardware is
 * detected. After saving, the screen opens SettingSafeLevelActivity and finishes itself.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;

public class SetLoginModeActivity extends BaseActivity {

    /**
     * Filled by SetLoginModeActivity_ViewBinding, which must run before initData and initListener
     * use these fields.
     */
    @BindView(R.id.set_login_mode_bt)
    Button mSetLoginModeBt;
    @BindView(R.id.safe_login_mode_lv)
    ListView mSafeLoginModeLv;

    /**
     * Row labels; a row's position is the value stored as loginMode.
     */
    String[] titles = {"六位数字密码验证", "指纹解锁"};
    /**
     * Selected row, 0 or 1; it starts from the stored loginMode and changes as rows are tapped.
     */
    private int index = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_login_mode;
    }

    @Override
    protected void initListener() {
        mSetLoginModeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FingerprintManagerCompat managerCompat = FingerprintManagerCompat.from(ApplicationLike.context);

                // Example: tapping the second row sets index to 1, so the hardware check runs
                // before anything is stored.
                if (index == 1) {

                    if (managerCompat.isHardwareDetected()) {
                        // commit persists synchronously, so the next screen already sees the new
                        // mode.
                        ApplicationLike.getSharedPreferences().edit().putInt("loginMode", index).commit();
                        Intent intent = new Intent(ApplicationLike.context, SettingSafeLevelActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen, so pressing back from the next screen
                        // skips it.
                        finish();
                    } else {
                        ShortToast.showShortToast("当前设备不支持指纹");
                    }

                } else {
                    //设置六位密码
                    ApplicationLike.getSharedPreferences().edit().putInt("loginMode", index).commit();
                    Intent intent = new Intent(ApplicationLike.context, SettingSafeLevelActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        });
    }

    @Override
    protected void initData() {
        mSafeLoginModeLv.setAdapter(new MyList());
        // Read after setAdapter, but rows are drawn only when the list is laid out, so the first
        // getView already sees the stored mode.
        index = ApplicationLike.getSharedPreferences().getInt("loginMode", 0);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.item_head_rl));
    }

    /**
     * Renders one row per title and marks the row whose position equals index. Rows are addressed
     * by position alone, so getItem and getItemId return only null and 0.
     */
    public class MyList extends BaseAdapter {
        class viewHolder {
            TextView item_safe_level_tv;
            RadioButton item_safe_rb;
            RelativeLayout item_safe_rl;
            TextView right;
            TextView left;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            viewHolder holder;
            // A row is inflated and its child views cached in a holder only when no recycled view
            // is given; recycled rows reuse the holder kept in their tag.
            if (view == null) {
                view = View.inflate(ApplicationLike.context, R.layout.item_safe_level, null);
                holder = new viewHolder();
                holder.item_safe_level_tv = view.findViewById(R.id.item_safe_level_tv);
                holder.right = (TextView) view.findViewById(R.id.right);
                holder.left = (TextView) view.findViewById(R.id.left);
                holder.item_safe_rb = view.findViewById(R.id.item_safe_rb);
                holder.item_safe_rl = view.findViewById(R.id.item_safe_rl);
                view.setTag(holder);
            } else {
                holder = (viewHolder) view.getTag();
            }
            holder.item_safe_level_tv.setText(titles[position]);
            holder.left.setVisibility(View.INVISIBLE);
            holder.right.setVisibility(View.INVISIBLE);
            // Set on every call because a recycled row may now show a different position; the
            // listener captures this call's position.
            holder.item_safe_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    index = position;
                    // Redrawing all rows moves the check mark to the tapped row and clears it from
                    // the others.
                    notifyDataSetChanged();
                }
            });
            // Both branches set the checked state and the background, so a recycled row never
            // keeps a stale mark.
            if (index == position) {
                holder.item_safe_rb.setChecked(true);
                holder.item_safe_rb.setBackgroundResource(R.drawable.checkbox_select_2x);
            } else {
                holder.item_safe_rb.setChecked(false);
                holder.item_safe_rb.setBackgroundResource(R.drawable.checkbox_2x);
            }

            return view;
        }
    }

}
