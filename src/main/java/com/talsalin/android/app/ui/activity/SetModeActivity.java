/*
 * Lets the user change the login verification mode, six-digit password (0) or fingerprint (1),
 * reusing SetLoginModeActivity's layout with its own title text. As there, a row adapter and the
 * button share the index field. The button compares index with the stored "loginMode". The same
 * value only shows a toast. A different value opens VeriPassworidDialogFragment, and the new mode
 * is stored and the screen closed only after the dialog reports a correct password. Switching to
 * fingerprint also requires detected fingerprint hardware.
 */
package com.talsalin.android.app.ui.activity;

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
import com.talsalin.android.app.fragment.VeriPassworidDialogFragment;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;

public class SetModeActivity extends BaseActivity {

    /**
     * Filled by SetModeActivity_ViewBinding before initData uses them.
     */
    @BindView(R.id.safe_login_mode_lv)
    ListView mSafeLoginModeLv;
    @BindView(R.id.set_login_mode_bt)
    Button mSetLoginModeBt;
    @BindView(R.id.tv_mode)
    TextView mTvMode;


    String[] titles = {"六位数字密码验证", "指纹解锁"};
    /**
     * Selected row; loaded from the stored loginMode in initData and changed by row taps.
     */
    private int index = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_login_mode;
    }

    /**
     * Left empty; the button listener is attached in initData instead.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Sets the title text, since the layout is shared with SetLoginModeActivity.
        mTvMode.setText("验证方式");
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.item_head_rl));
        index = ApplicationLike.getSharedPreferences().getInt("loginMode", 0);
        mSafeLoginModeLv.setAdapter(new MyList());
        mSetLoginModeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read at tap time, so the comparison uses the currently stored mode rather
                // than the one loaded in initData.
                int loginMode = ApplicationLike.getSharedPreferences().getInt("loginMode", 0);

                // Example: stored 0 with index 0 only shows a toast; stored 0 with index 1 goes on
                // to the fingerprint branch.
                if (loginMode == index) {

                    if (loginMode == 0) {
                        ShortToast.showShortToast("已为六位数字密码验证");
                    } else {
                        ShortToast.showShortToast("已为指纹解锁");
                    }
                } else {
                    if (index == 1) {

                        FingerprintManagerCompat managerCompat = FingerprintManagerCompat.from(ApplicationLike.context);

                        // Without detected fingerprint hardware, the dialog is never shown and the
                        // stored mode stays as it was.
                        if (managerCompat.isHardwareDetected()) {
                            VeriPassworidDialogFragment dialogFragment = new VeriPassworidDialogFragment();
                            dialogFragment.show(getSupportFragmentManager(), "dialog");
                            dialogFragment.setPassworCorrectListener(new VeriPassworidDialogFragment.PassworCorrectListener() {
                                @Override
                                public void PassworCorrect(boolean correct) {
                                    // A false result leaves both the stored mode and this screen
                                    // unchanged; only true saves index and finishes.
                                    if (correct) {
                                        ApplicationLike.getSharedPreferences().edit().putInt("loginMode", index).commit();
                                        finish();
                                    }
                                }
                            });
                        } else {
                            ShortToast.showShortToast("当前设备不支持指纹");
                        }

                    } else {
                        // Moving back to the six-digit password still requires a correct password,
                        // and only this path confirms with a success toast.
                        VeriPassworidDialogFragment dialogFragment = new VeriPassworidDialogFragment();
                        dialogFragment.show(getSupportFragmentManager(), "dialog");
                        dialogFragment.setPassworCorrectListener(new VeriPassworidDialogFragment.PassworCorrectListener() {
                            @Override
                            public void PassworCorrect(boolean correct) {
                                if (correct) {
                                    ShortToast.showShortToast("设置验证方式成功");
                                    ApplicationLike.getSharedPreferences().edit().putInt("loginMode", index).commit();
                                    finish();
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Same row renderer as in SetLoginModeActivity: one row per title, with the radio mark on the
     * row equal to index and items addressed by position only.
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
            // Recycled rows reuse the holder kept in their tag; only new rows are inflated and
            // have their child views looked up.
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
            // Rebound on each call because recycled rows can change position; a tap sets index and
            // redraws every row.
            holder.item_safe_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    index = position;
                    notifyDataSetChanged();
                }
            });
            // Setting both the state and the background in each branch keeps a reused row from
            // showing a stale mark.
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
