/*
 * A tab that shows one server page in a WebView, turning on JavaScript and then loading the server
 * base URL plus the path given in its "url" argument.
 */
package com.talsalin.android.app.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.BaseFragment;

public class Tab_fragment extends BaseFragment {

    @BindView(R.id.tab_web)
    WebView mTabWeb;


    @Override
    public View initView() {


        View view = View.inflate(mActivity, R.layout.tab_fragment, null);
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void initData() {
        // The fragment must carry a "url" argument; without any arguments getArguments() is null
        // and this line throws.
        String url = (String) getArguments().get("url");

        //支持js脚本
        mTabWeb.getSettings().setJavaScriptEnabled(true);

        // The path is appended to the server base, so it must not repeat the host.
        mTabWeb.loadUrl(AngelConstants.SERVER_URL+url);

    }

}
