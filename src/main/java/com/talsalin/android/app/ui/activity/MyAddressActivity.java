/*
 * Shows a two-row list of address kinds with a back button that closes the screen. Tapping a row
 * starts the activity at the same index in mClasses, so titles and mClasses act as parallel arrays
 * indexed by list position.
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

public class MyAddressActivity extends BaseActivity {

    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.item_lv)
    ListView mItemLv;

    /**
     * Must stay the same length and order as mClasses. Row 0 (home address) opens MyFamilyActivity
     * and row 1 (work address) opens MyWorkAddressActivity.
     */
    String [] titles  ={"家庭住址","工作住址"};
    Class [] mClasses  ={MyFamilyActivity.class,MyWorkAddressActivity.class};

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_address;
    }

    @Override
    protected void initListener() {
        mItemTv.setText("我的地址");
        mItemMyInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mItemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked position indexes mClasses directly. The adapter's getItem and
                // getItemId are not used here.
                Intent intent = new Intent(ApplicationLike.context,mClasses[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.item_head_ll));
        mItemLv.setAdapter(new MyAdreessAdapter());
    }

    public class MyAdreessAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is 2, taken from the titles array.
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns placeholder values. The click listener works from the position alone, so
            // nothing in this file reads them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Each call inflates a row from item_my_set_item and labels it with the title at the
            // same position.
            View v = View.inflate(ApplicationLike.context, R.layout.item_my_set_item, null);
            TextView item_tv = v.findViewById(R.id.item_tv);
            item_tv.setText(titles[position]);
            return v;
        }
    }
}
