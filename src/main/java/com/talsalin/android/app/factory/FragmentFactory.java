/*
 * Creates the three tab fragments by position and caches them. After the first call, each position
 * returns the same instance. Position 0 gives the home page, 1 the address book and 2 the my page.
 */
package com.talsalin.android.app.factory;

import com.talsalin.android.app.base.BaseFragment;
import com.talsalin.android.app.fragment.AddressFragment;
import com.talsalin.android.app.fragment.MyFragment;
import com.talsalin.android.app.fragment.NewHomeFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
    /**
     * 首页
     */
    public static final int FRAGMENT_HOME = 0;
    /**
     * 通讯录
     */
    public static final int FRAGMENT_ADDRESS = 1;
    /**
     * 我的
     */
    public static final int FRAGMENT_MY = 2;
    /**
     * Static cache shared by every caller for the life of the process, keyed by tab position.
     */
    private static Map<Integer, BaseFragment> mCacheFragment = new HashMap<>();
    /**
     * 根据position创建相应的Fragment
     */
    public static BaseFragment CreateFragment(int position) {
        BaseFragment baseFragment = null;
        // A hit is decided by containsKey, not by a null result from get, so a cached null also
        // counts as a hit.
        if(mCacheFragment.containsKey(position)) {
            baseFragment = mCacheFragment.get(position);
        }else {
            switch (position) {
                case FRAGMENT_HOME:
                    baseFragment = new NewHomeFragment();
                    break;
                case FRAGMENT_ADDRESS:
                    baseFragment = new AddressFragment();
                    break;
                case FRAGMENT_MY:
                    baseFragment = new MyFragment();
                    break;
                default:
                    break;
            }
            // An unknown position leaves baseFragment null and caches that null. For example,
            // CreateFragment(5) returns null now and on every later call.
            mCacheFragment.put(position, baseFragment);
        }
        return baseFragment;
    }
}
