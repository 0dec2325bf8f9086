/*
 * Base class for the app's activities. onCreate sets the content view from getLayoutId, binds
 * ButterKnife views, styles the status bar, binds to ChatService, and registers a receiver that
 * finishes the activity on an "exit_app" broadcast. It then calls initData and initListener in
 * that order. onDestroy unbinds the service, closes the dialog, unregisters the receiver and
 * releases the view bindings. For the NoHttp DialogGetListener it returns one ProgressDialog per
 * activity, created lazily and reused with a hint message.
 */
package com.talsalin.android.app.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsalin.android.app.ui.service.ChatService;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.utils.XPermissionUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseActivity extends AppCompatActivity implements DialogGetListener {
    /**
     * Created on the first getDialog(String) call and reused for every later request in this
     * activity.
     */
    protected ProgressDialog mDialog;

    Unbinder unbinder;
    private ServiceConnection mConnection;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    private ChatService.ChatBinder mChatBinder;
    private Intent mIntent;

    //对申请权限返回
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes results to XPermissionUtils first, so callbacks registered there get the grant
        // results.
        XPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must come after setContentView, because ButterKnife finds the views in the layout that
        // is already set.
        unbinder = ButterKnife.bind(this);

        StatusBarUtil.darkMode(this);
        StatusBarUtil.immersive(this);
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mChatBinder = (ChatService.ChatBinder) service;//回调
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mChatBinder = null;//回调
            }
        };
        Intent intent = new Intent(BaseActivity.this, ChatService.class);
        // BIND_AUTO_CREATE starts the service if needed. The binding completes asynchronously, so
        // mChatBinder stays null until onServiceConnected runs.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // One "exit_app" broadcast finishes every BaseActivity that registered this
                // receiver and has not been destroyed.
                if (intent.getAction().equals("exit_app")) {
                    BaseActivity.this.finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("exit_app");
        // Registered on the application context rather than on this activity, so onDestroy must
        // unregister it through the same context.
        ApplicationLike.context.registerReceiver(recv, filter);
        // The subclass hooks run after views are bound and the receiver is registered, so they can
        // use bound fields; initData always runs before initListener.
        initData();
        initListener();
    }

    private BroadcastReceiver recv;

    @Override
    public Dialog getDialog() {
        // isHttpShoDialog always returns true, so NoHttp always receives the shared dialog with
        // the requestHint message.
        return isHttpShoDialog() ? getDialog(requestHint()) : null;
    }

    private InputStream inputStream;

    public InputStream getCer() {
        try {
            // Each call opens a new stream from the asset. On IOException it returns the
            // previously stored stream, or null.
            inputStream = getAssets().open("vip.talsalin.com.cer");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }


    protected abstract int getLayoutId();
    /**
     * 获取等待提示语
     * get waitting tips
     */
    protected String requestHint() {
        return "正在请求中,请稍后...";
    }

    /**
     * @return 是否使用默认加载dialog
     */
    private boolean isHttpShoDialog() {
        return true; //默认使用dialog提示加载
    }

    /**
     * 显示自定义加载框
     */
    public Dialog getDialog(String hint) {
        // The dialog is built only once; later calls change only the message.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mDialog.setMessage(hint);
        return mDialog;
    }

    /**
     * 取消dialog
     */
    protected void closeDialog() {
        // Dismisses only a dialog that exists and is showing, so calling this before any request
        // is harmless.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    @Override
    protected void onDestroy() {
        // Matches the bindService call in onCreate.
        unbindService(mConnection);
        closeDialog();
        try {
            // the receiver was registered on the application context
            ApplicationLike.context.unregisterReceiver(recv);
        } catch (Exception e) {
        }
        // The ButterKnife bindings are released last, after the dialog and receiver are gone, just
        // before the superclass teardown.
        unbinder.unbind();
        super.onDestroy();
    }

}
