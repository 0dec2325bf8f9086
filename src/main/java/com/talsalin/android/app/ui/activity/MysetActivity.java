/*
 * Lists three security settings and opens the matching screen when one is tapped. titles and
 * mClasses are parallel arrays: the adapter draws one row per title, and the click listener uses
 * the tapped row's index to pick the activity class.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.StatusBarUtil;

public class MysetActivity extends BaseActivity {

    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_my_vip_lv)
    ListView mItemMyVipLv;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    String[] titles = {"修改密码", "安全等级设置","更改验证方式"};
    /**
     * Must stay the same length and order as titles; the list has no header, so a row position is
     * used directly as the index into this array.
     */
    Class[] mClasses = {MyChagePasswordActivity.class, MySafeLevelActivity.class,SetModeActivity.class};

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_vip;
    }

    @Override
    protected void initListener() {
        mItemMyInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mItemMyVipLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The intent is built with the application context, but startActivity runs on this
                // activity, so no new-task flag is needed.
                Intent intent = new Intent(ApplicationLike.context, mClasses[i]);
                startActivity(intent);
            }
        });
        mItemMyVipLv.setAdapter(new MySetAdapter());
    }

    @Override
    protected void initData() {
        mItemTv.setText("安全设置");
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.item_head_ll));
    }

    public class MySetAdapter extends BaseAdapter {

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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and sets its text from titles at the same index.
            view = View.inflate(ApplicationLike.context, R.layout.item_my_set, null);
            TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
            item_tv.setText(titles[i]);
            return view;
        }
    }
}
