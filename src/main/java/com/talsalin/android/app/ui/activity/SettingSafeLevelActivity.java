/*
 * Lets the user pick one of three security levels from a single-choice list, then saves the choice
 * both on the server and locally. initData reads the stored "SetSafeLvl" into index, fills the two
 * summary texts from it and attaches SingleListAdapter. Tapping a row only updates index and the
 * views. The button posts the matching level and, after an errcode of 0, writes index back to
 * "SetSafeLvl" and moves to MainActivity. The four string arrays are parallel and read at the same
 * row position, 0 to 2, and SplashActivity reads the same key on the next launch to pick the start
 * screen.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ErrcodeBean;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.Logger;

/**
 * @describe 设置安全等级
 */

public class SettingSafeLevelActivity extends BaseActivity {
    private Button safe_level_bt;
    private ListView safe_level_lv;
    private TextView safe_level_tv;
    private TextView safe_level_tv2;
    /**
     * Row labels, whose length sets the row count; advies, safeMode and safeModeText need at least
     * as many entries because all are read at the same index.
     */
    private String[] level = {"低安全等级","中安全等级","高安全等级"};
    private String[] advies = {"不建议","默认","推荐"};
    private String[] safeMode = {"您当前选择的安全等级为低等级","您当前选择的安全等级为中等级","您当前选择的安全等级为高等级"};
    private String[] safeModeText = {"您登录APP无需要输入密码，修改个人设置无需输入密码",
            "您登录APP需要输入密码，修改个人设置无需输入密码","您登录APP需要输入密码，修改个人设置无需" +
            "输入密码，重新打开APP需要密码"};
    /**
     * Value sent as "lvl", derived from index on each button press: 0 gives 10, 1 gives 20 and 2
     * gives 30.
     */
    private int mLvl;
    /**
     * Selected row: the stored "SetSafeLvl", else 1 (medium), the default that SplashActivity uses
     * for "SetSafeLvl" when nothing has been stored yet.
     */
    public int index = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_safe_level;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.item_head_rl));
        safe_level_lv = findViewById(R.id.safe_level_lv);
        safe_level_bt = findViewById(R.id.safe_level_bt);
        safe_level_tv = findViewById(R.id.safe_level_tv);
        safe_level_tv2 = findViewById(R.id.safe_level_tv2);
        // The stored value is used directly as an array index, so anything outside 0 to 2 makes
        // the two lookups below throw ArrayIndexOutOfBoundsException.
        index = ApplicationLike.getSharedPreferences().getInt("SetSafeLvl", 1);
        safe_level_tv.setText(safeMode[index]);
        safe_level_tv2.setText(safeModeText[index]);
        safe_level_lv.setAdapter(new SingleListAdapter());
        safe_level_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (index){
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
                // The request is built anew on each press, and the listener below supplies the
                // loading dialog it uses while it runs.
                RxNoHttpUtils.rxNohttpRequest()
                        .post()
                        .url(AngelConstants.PHONE_SET_SECURE_LEVEL)
                        .addParameter("lvl", mLvl)
                        .setDialogGetListener(new DialogGetListener() {
                            @Override
                            public Dialog getDialog() {
                                return WeiboDialogUtils.createLoadingDialog(SettingSafeLevelActivity.this, "设置中...");
                            }
                        })
                        .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {
                            @Override
                            public void onNext(ErrcodeBean response) {
                                int errcode = response.errcode;
                                // Only errcode 0 saves and leaves; any other code stores nothing
                                // and keeps the screen open with no message, and onError only
                                // shows a toast.
                                if (errcode == 0)
                                {
                                    Logger.e("安全等级设置成功");

                                    SharedPreferences.Editor edit = ApplicationLike.getSharedPreferences().edit();
                                    edit.putInt("SetSafeLvl", index);
                                    // commit writes synchronously, so the new level is stored
                                    // before MainActivity starts, and the next launch's
                                    // SplashActivity sees it.
                                    edit.commit();

                                    Intent intent = new Intent(ApplicationLike.context, MainActivity.class);
                                    startActivity(intent);
                                    // finish drops this screen, so back from MainActivity does not
                                    // return to it.
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ShortToast.showShortToast("请求失败");
                            }
                        }).requestRxNoHttp();
            }
        });
    }
    /**
     * Draws one row per level and derives each radio button's state from index rather than from
     * the button's own checked state; getItem and getItemId play no part in selection.
     */
    public class SingleListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return level.length;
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
            viewHolder viewHolder = null;
            // A recycled row already carries its viewHolder in its tag, so inflation and view
            // lookups happen only for new rows.
            if (view ==null)
            {
                view = View.inflate(ApplicationLike.context, R.layout.item_safe_level,null);
                viewHolder = new viewHolder();
                viewHolder.item_safe_level_tv = view.findViewById(R.id.item_safe_level_tv);
                viewHolder.item_safe_advice = view.findViewById(R.id.item_safe_advice);
                viewHolder.item_safe_rb = view.findViewById(R.id.item_safe_rb);
                view.setTag(viewHolder);
            }else {
                viewHolder = (viewHolder) view.getTag();
            }
            viewHolder.item_safe_level_tv.setText(level[position]);
            viewHolder.item_safe_advice.setText(advies[position]);
            // Both branches set a colour because rows are recycled; without the else, a reused row
            // could keep the third row's highlight colour.
            if (position ==2)
            {
                viewHolder.item_safe_advice.setTextColor(Color.parseColor("#339efe"));
            } else {
                viewHolder.item_safe_advice.setTextColor(getResources().getColor(R.color.black_light));
            }
            // The listener is replaced on every bind so that it captures this row's current
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击响应事件
                    index = position;
                    // Rebinding every row clears the old check: with index 1, tapping row 2 sets
                    // index to 2, and the following getView calls check only row 2.
                    notifyDataSetChanged();
                    safe_level_tv.setText(safeMode[index]);
                    safe_level_tv2.setText(safeModeText[index]);
                }
            });

            // 绑定状态
            if (index == position) {
                viewHolder.item_safe_rb.setChecked(true);
                viewHolder.item_safe_rb.setBackgroundResource(R.drawable.checkbox_select_2x);
            } else {
                viewHolder.item_safe_rb.setChecked(false);
                viewHolder.item_safe_rb.setBackgroundResource(R.drawable.checkbox_2x);
            }
            return view;

        }
        /**
         * Caches a row's three child views so that getView does not look them up again when the
         * row is reused.
         */
        class viewHolder {

            TextView item_safe_level_tv;
            TextView item_safe_advice;
            RadioButton item_safe_rb;
        }
    }
}
