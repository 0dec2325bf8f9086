/*
 * Polls the server for new chat messages while the service is alive and stores each new one on the
 * device. onCreate starts an AutoScrollTask, which reposts itself on the main-thread handler every
 * 4000 ms. Each run sends a GET carrying the last stored message id (the Msgid shared preference).
 * It maps each returned message into a ChatMessageBean, saves it through ChatDbManager and posts
 * it through EventBusUtils. Msgid is the shared state that moves the poll forward, and onDestroy
 * removes the pending post to end the loop.
 */
package com.talsalin.android.app.ui.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.domain.AcceptBean;
import com.talsalin.android.app.ui.newchat.db.ChatDbManager;
import com.talsalin.android.app.ui.newchat.db.ChatMessageBean;
import com.talsalin.android.app.utils.EventBusUtils;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 和服务端 建立连接
 */

public class ChatService extends Service{
    private InputStream inputStream;
    private AutoScrollTask mAutoScrollTask;
    private boolean isSave = false;
    /**
     * Read by the poll callback. It is created in onCreate, and the first run comes 4000 ms later
     * on the same main thread, so it is set by then.
     */
    public ChatDbManager mChatDbManager;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new ChatBinder, which declares no members, so a bound client gets no
        // methods to call on the service.
        return new ChatBinder();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);

    }

    @Override
    public void onCreate() {
        if (mAutoScrollTask == null) {
            mAutoScrollTask = new AutoScrollTask();
            mAutoScrollTask.start();
        }
        mChatDbManager =new ChatDbManager();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The poll posts itself again after each run; it ends with the service
        ApplicationLike.getMainThreadHandler().removeCallbacks(mAutoScrollTask);
        super.onDestroy();
    }

    public class ChatBinder extends Binder {

    }

    /**
     * Opens the app's certificate asset, vip.talsalin.com.cer, for the HTTPS request. If open
     * throws, the method returns whatever inputStream already held, which is null on a first
     * failure.
     */
    public InputStream getCer(){
        try {
            inputStream = getAssets().open("vip.talsalin.com.cer");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * 服务端 : 需要 客户端 拉取消息
     */
    class AutoScrollTask implements Runnable {
        /**
         * Schedules one run 4000 ms from now. run calls this again at its end, so the chain
         * repeats until onDestroy removes it.
         */
        public void start() {
            ApplicationLike.getMainThreadHandler().postDelayed(this, 4000);
        }
        @Override
        public void run() {
            // Defaults to 0 when no message has been saved yet, so the first poll asks from id 0.
            int msgid = ApplicationLike.getSharedPreferences().getInt("Msgid", 0);
            RxNoHttpUtils.rxNohttpRequest().get().url(AngelConstants.PHONE_IM_ACCEPT).addHttpsIsCertificate(getCer()).
                    addParameter("lastid", msgid).addParameter("lastsysid", "").
                    builder(AcceptBean.class, new OnIsRequestListener<AcceptBean>() {
                        @Override
                        public void onNext(AcceptBean response) {
                            // Only errcode 0 is handled; any other code drops the reply.
                            if (response.errcode == 0) {
                                List<AcceptBean.MsgsBean.ImmsgsBean> immsgs = response.msgs.immsgs;
                                if (immsgs != null) {
                                    for (AcceptBean.MsgsBean.ImmsgsBean msg : immsgs) {
                                        ChatMessageBean message = new ChatMessageBean();
                                        Logger.e("接受的类型:" + msg.type);
                                        String type = msg.type;
                                        // Only "text" and "image" set content and type; other
                                        // types leave those fields unset.
                                        if (type.equals("text")) {
                                            message.setUserContent(msg.content);
                                            message.setType(0);
                                        } else if (type.equals("image")) {
                                            message.setType(2);
                                            message.setImageUrl(AngelConstants.SERVER_URL + msg.content);
                                        }
                                        // The time is taken on the device when the reply is
                                        // handled, not from the message.
                                        message.setTime(returnTime());
                                        message.setUserId(msg.uid + "");
                                        // A message is saved only if its id is above the stored
                                        // Msgid, which is raised by each save. With 4 stored and
                                        // replies 5, 7, 6, ids 5 and 7 are saved and 6 is skipped,
                                        // as are repeats of ids already stored.
                                        if (msg.msgid > ApplicationLike.getSharedPreferences().getInt("Msgid", 0) && !isSave) {
                                            Logger.e("test_ qaq1111111111 = msg = " + msg.content);
                                            isSave = true;
                                            // The new id is stored before the insert, so the next
                                            // comparison in this loop and the next poll's lastid
                                            // both use it.
                                            ApplicationLike.getSharedPreferences().edit().putInt("Msgid", msg.msgid).commit();
                                            message.setMsgId("" + msg.msgid);
                                            mChatDbManager.getAbstractDao().insertOrReplaceInTx(message);
                                            EventBusUtils.postSticky(message);
                                            isSave = false;
                                        }
                                    }
                                }
                            }
                        }
                        // Failures are dropped, and polling still goes on, because start() runs
                        // after the request call whatever its outcome.
                        @Override
                        public void onError(Throwable e) {
                        }
                    }).requestRxNoHttp();

            start();
        }
    }
    /**
     * 获取当前系统时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        // A new formatter is made on each call, so no instance is shared between callers. It uses
        // the device's default time zone and 24-hour hours.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sDateFormat.format(new Date());
    }
}
