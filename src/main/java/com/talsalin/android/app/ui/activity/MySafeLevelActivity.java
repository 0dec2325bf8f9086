/*
 * Lets the user pick one of three security levels from a list and save the choice. The field index
 * holds the selected row, from 0 to 2. initData seeds it from the "SetSafeLvl" preference, and the
 * adapter checks the radio button on that row and moves index when a row is tapped. The finish
 * button maps index to the server level code 10, 20 or 30. It sends that code only after
 * VeriPassworidDialogFragment reports a correct password. A successful reply stores index, not the
 * code, under "SetSafeLvl" and closes the screen.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ErrcodeBean;
import com.talsalin.android.app.fragment.VeriPassworidDialogFragment;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;

/**
 * 安全等级设置
 */
public class MySafeLevelActivity extends BaseActivity {

    /**
     * The four arrays are parallel and indexed by index, from 0 to 2. level.length sets the row
     * count, so the other arrays need the same length.
     */
    private String[] level = {"低安全等级", "中安全等级", "高安全等级"};//等级
    private String[] advies = {"不建议", "默认", "推荐"};//建议
    private String[] safeMode = {"您当前选择的安全等级为低等级", "您当前选择的安全等级为中等级", "您当前选择的安全等级为高等级"};//模式
    private String[] safeModeText = {"您登录APP无需要输入密码，修改个人设置无需输入密码", "您登录APP需要输入密码，修改个人设置无需输入密码", "您登录APP需要输入密码，修改个人设置需输入密码，重新打开APP需要密码"};//详细文字
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.safe_level_tv)
    TextView mSafeLevelTv;
    @BindView(R.id.safe_level_lv)
    ListView mSafeLevelLv;
    @BindView(R.id.safe_level_bt)
    Button mSafeLevelBt;
    @BindView(R.id.safe_level_tv2)
    TextView mSafeLevelTv2;
    /**
     * Written by row taps and read by the finish button and the adapter. It is always reset in
     * initData.
     */
    public int index = 1;
    private SingleListAdapter mAdapter;
    /**
     * The server level code for index, computed just before the password dialog opens.
     */
    private int mLvl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_safe_level;
    }

    @Override
    protected void initListener() {
        mSafeLevelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default here is 1, unlike the 3 in initData. So with nothing stored and
                // index still 1, the "already medium" toast is shown and nothing is sent.
                int savedIndex = ApplicationLike.getSharedPreferences().getInt("SetSafeLvl", 1);
                if (savedIndex == index) {
                    if (savedIndex == 0) {
                        ShortToast.showShortToast("当前已为低安全等级");
                    } else if (savedIndex == 1) {
                        ShortToast.showShortToast("当前已为中安全等级");
                    } else {
                        ShortToast.showShortToast("当前已为高安全等级");
                    }
                } else {
                    // Maps 0 to 10, 1 to 20 and 2 to 30. There is no default branch, so any other
                    // index leaves mLvl unchanged.
                    switch (index) {
                        case 0:
                            mLvl = 10;
                            break;
                        case 1:
                            mLvl = 20;
                            break;
                        case 2:
                            mLvl = 30;
                            break;
                    }
                    VeriPassworidDialogFragment veriPassworidDialogFragment = new VeriPassworidDialogFragment();
                    veriPassworidDialogFragment.show(getSupportFragmentManager(), "dialog");
                    veriPassworidDialogFragment.setPassworCorrectListener(new VeriPassworidDialogFragment.PassworCorrectListener() {
                        @Override
                        public void PassworCorrect(boolean correct) {
                            // An incorrect password sends nothing and keeps the current selection.
                            if (correct) {
                                RxNoHttpUtils
                                        .rxNohttpRequest()
                                        .post()
                                        .url(AngelConstants.PHONE_SET_SECURE_LEVEL)
                                        .addParameter("lvl",mLvl)
                                        .addHttpsIsCertificate(getCer())
                                        .setDialogGetListener(new DialogGetListener() {
                                            @Override
                                            public Dialog getDialog() {
                                                return WeiboDialogUtils.createLoadingDialog(MySafeLevelActivity.this, "设置中...");
                                            }
                                        })
                                        .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {
                                            @Override
                                            public void onNext(ErrcodeBean response) {
                                                int errcode = response.errcode;
                                                // A nonzero errcode shows no message and keeps the
                                                // screen open without saving.
                                                if (errcode == 0) {
                                                    ShortToast.showShortToast("设置安全等级成功");
                                                    SharedPreferences.Editor editor = ApplicationLike.getSharedPreferences().edit();
                                                    editor.putInt("SetSafeLvl", index);
                                                    editor.commit();
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ShortToast.showShortToast("请求失败");
                                            }
                                        })
                                        .requestRxNoHttp();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.item_head_rl));
        // A stored value of 3 marks that no level was ever saved. The title then shows the medium
        // level and index becomes 1, so the arrays are indexed in range.
        index = ApplicationLike.getSharedPreferences().getInt("SetSafeLvl", 3);
        if (index != 3) {
            mItemTitle.setText(level[index]);
        } else {
            mItemTitle.setText(level[1]);
            index = 1;
        }
        mSafeLevelTv.setText(safeMode[index]);
        mSafeLevelTv2.setText(safeModeText[index]);
        mSafeLevelBt.setText("完成");
        mAdapter = new SingleListAdapter();
        mSafeLevelLv.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows so the radio buttons match index when the screen comes back into view.
        // mAdapter stays null until initData has run.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every notifyDataSetChanged rebinds all rows from index. getItem and getItemId return
     * placeholders that the shown code never reads.
     */
    public class SingleListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return level.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder holder;
            // Inflates a row only when no recycled view is given. The holder saved in the tag
            // spares repeated findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(ApplicationLike.context, R.layout.item_safe_level, null);
                holder = new viewHolder();
                holder.item_safe_level_tv = (TextView) convertView.findViewById(R.id.item_safe_level_tv);
                holder.item_safe_advice = (TextView) convertView.findViewById(R.id.item_safe_advice);
                holder.item_safe_rb = (RadioButton) convertView.findViewById(R.id.item_safe_rb);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            holder.item_safe_level_tv.setText(level[position]);
            holder.item_safe_advice.setText(advies[position]);
            // Only the "recommended" advice on row 2 is drawn in blue; the others use the
            // black_light color.
            if (position == 2) {
                holder.item_safe_advice.setTextColor(Color.parseColor("#339efe"));
            } else {
                holder.item_safe_advice.setTextColor(getResources().getColor(R.color.black_light));
            }
            // The listener is replaced on every bind, so a recycled row always reports its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes the selection only on screen. Nothing is saved until the finish
                    // button succeeds.
                    index = position;
                    notifyDataSetChanged();
                    mSafeLevelTv.setText(safeMode[index]);
                    mSafeLevelTv2.setText(safeModeText[index]);
                }
            });
            // Sets both the checked state and the background drawable, so a recycled row drops the
            // previous row's mark.
            if (index == position) {
                holder.item_safe_rb.setChecked(true);
                holder.item_safe_rb.setBackgroundResource(R.drawable.checkbox_select_2x);
            } else {
                holder.item_safe_rb.setChecked(false);
                holder.item_safe_rb.setBackgroundResource(R.drawable.checkbox_2x);
            }
            return convertView;
        }

        class viewHolder {
            TextView item_safe_level_tv, item_safe_advice;
            RadioButton item_safe_rb;
        }
    }
}
