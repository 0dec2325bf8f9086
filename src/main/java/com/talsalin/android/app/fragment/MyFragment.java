/*
 * Shows the member header above a list of menu rows; each row opens the screen at the same index
 * in mClasses. The header is a MyTopHolder that initView adds to the ListView as a non-selectable
 * header, initData fills, and a sticky MessageEvent from EventBus refreshes. Registration lasts
 * from onCreate to onDestroy, longer than any single view, so the event handler checks that a
 * header exists. Separator rows are the null entries of mClasses: MyAdapter disables them and
 * inflates a different layout for them.
 */
package com.talsalin.android.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsalin.android.app.EventMessage.MessageEvent;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseFragment;
import com.talsalin.android.app.holder.MyTopHolder;
import com.talsalin.android.app.ui.activity.ItemVeriPasswordActivity;
import com.talsalin.android.app.ui.activity.MyCollectActivity;
import com.talsalin.android.app.ui.activity.MyDoctorActivity;
import com.talsalin.android.app.ui.activity.MyDoctorAdviceActivity;
import com.talsalin.android.app.ui.activity.MyFamilyHeathActivity;
import com.talsalin.android.app.ui.activity.MyInfoActivity;
import com.talsalin.android.app.ui.activity.MyMoreActivity;
import com.talsalin.android.app.ui.activity.MyServiceActivity;
import com.talsalin.android.app.ui.activity.MysetActivity;
import com.talsalin.android.app.utils.EventBusUtils;
import com.talsalin.android.app.utils.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的: the member's header (MyTopHolder) above the rows that open the "My" screens.
 */
public class MyFragment extends BaseFragment {

    @BindView(R.id.my_head_ll)
    LinearLayout mMyHeadLl;
    @BindView(R.id.my_lv)
    ListView mMyLv;
    /**
     * Recreated with each view in initView; null until the first initView.
     */
    private MyTopHolder mTopHolder;

    /**
     * titles and mClasses are parallel; an empty title (null class) is a separator row.
     */
    String[] titles = {"个人信息", "我的收藏", "", "我的医生", "我的医嘱", "我的管家", "家人安康", "", "安全设置", "更多"};
    Class[] mClasses = {MyInfoActivity.class, MyCollectActivity.class, null, MyDoctorActivity.class, MyDoctorAdviceActivity.class,
            MyServiceActivity.class, MyFamilyHeathActivity.class, null, MysetActivity.class, MyMoreActivity.class};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky events are delivered on registration, which here comes before initView, so the
        // first delivery can find mTopHolder still null.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_my, null);
        ButterKnife.bind(this, view);
        mTopHolder = new MyTopHolder(mActivity);
        // On older platform versions, ListView needs headers added before setAdapter; initView
        // runs before initData, which keeps that order.
        mMyLv.addHeaderView(mTopHolder.rootView, null, false);
        return view;
    }

    @Override
    public void initData() {
        StatusBarUtil.setPaddingSmart(mActivity, mMyHeadLl);
        mTopHolder.bindData(null);
        mMyLv.setAdapter(new MyAdapter());
        mMyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header is not selectable, so the row index is the position minus the header.
                int i = position - mMyLv.getHeaderViewsCount();
                // Separators are disabled in MyAdapter, so i never lands on a null class here.
                // Starting this screen first puts the password screen above it. A missing
                // SetSafeLvl counts as level 1, which skips the password screen.
                mActivity.startActivity(new Intent(mActivity, mClasses[i]));
                // 高安全等级: changing personal settings needs the password, so the password screen
                // opens on top of personal info and finishes on a correct password.
                if (mClasses[i] == MyInfoActivity.class && ApplicationLike.getSharedPreferences().getInt("SetSafeLvl", 1) == 2) {
                    mActivity.startActivity(new Intent(mActivity, ItemVeriPasswordActivity.class));
                }
            }
        });
    }

    /**
     * MyChangeheadActivity posts this when the head image was changed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void MessageEvent(MessageEvent event) {
        if (mTopHolder != null) {
            // Only the header's head image is refreshed; the rows are untouched.
            mTopHolder.chageHead();
        }
    }

    public class MyAdapter extends BaseAdapter {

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
        public boolean isEnabled(int position) {
            // Disabled separator rows take no clicks, which keeps the click handler off null
            // classes.
            return mClasses[position] != null;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns: 0 for separators, 1 for rows.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mClasses[position] != null ? 1 : 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The passed-in view is not reused; each call inflates a new row.
            if (getItemViewType(position) == 0) {
                view = View.inflate(ApplicationLike.context, R.layout.item_my_navigation, null);
            } else {
                view = View.inflate(ApplicationLike.context, R.layout.item_my_more_item, null);
                ((TextView) view.findViewById(R.id.item_tv)).setText(titles[position]);
                // No divider under the last row of a group.
                if (position + 1 == titles.length || mClasses[position + 1] == null) {
                    // Row 1 is followed by a separator and row 9 is last, so both hide the line;
                    // row 0 keeps it.
                    view.findViewById(R.id.item_view).setVisibility(View.INVISIBLE);
                }
            }
            return view;
        }
    }
}
