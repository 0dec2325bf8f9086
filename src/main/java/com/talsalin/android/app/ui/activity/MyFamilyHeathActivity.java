/*
 * Shows a screen with a fixed title and a list that always holds exactly one row with fixed text;
 * nothing is loaded from storage or the network. The back button just finishes the activity. The
 * adapter reuses row views through a holder stored in each view's tag, so a row is inflated only
 * once.
 */
package com.talsalin.android.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;

public class MyFamilyHeathActivity extends BaseActivity {

    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.item_my_vip_lv)
    ListView mItemMyVipLv;
    @Override
    protected int getLayoutId() {
        return R.layout.item_my_vip;
    }

    @Override
    protected void initListener() {
        mItemMyInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mItemTv.setText("家人安康");
        mItemMyVipLv.setAdapter(new MyHeathFileAdapter());
    }

    public class MyHeathFileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Always one row, so getView is only asked for position 0.
            return 1;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder viewHolder;
            // A null convertView means no row exists to recycle, so one is inflated and its holder
            // attached as the tag.
            if(convertView==null){
                // The row is inflated with the application context and no parent.
                convertView=View.inflate(ApplicationLike.context, R.layout.item_my_more_item,null);
                viewHolder=new viewHolder();
                viewHolder.mTextView = (TextView) convertView.findViewById(R.id.item_tv);
                convertView.setTag(viewHolder);
            }else{
                // A recycled row already carries its holder, so findViewById is not repeated.
                viewHolder = (viewHolder) convertView.getTag();
            }
            // The text is set on every call, covering both new and recycled rows.
            viewHolder.mTextView.setText("妈咪的健康档案");
            return convertView;
        }

        class  viewHolder{
            TextView mTextView;
        }
    }
}
