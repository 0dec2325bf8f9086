/*
 * Shows the address-book tab. A fixed VIP first-year checkup entry sits above a list of three rows
 * (the doctor, the service contact and a system-message row), followed by a footer from
 * AddressBottomHolder. initView inflates and binds the views and adds the footer. initData fills
 * the header, requests the members, builds the rows and adapter, and wires clicks; it uses
 * mBottomHolder from initView, so it must run after initView. Each contact row previews a chat
 * message stored locally for that user. The fragment is on the event bus from onCreate to
 * onDestroy. A ChatMessageBean event or onStart redraws the rows so their previews are re-read.
 */
package com.talsalin.android.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseFragment;
import com.talsalin.android.app.domain.MenmbersBean;
import com.talsalin.android.app.domain.PersonBean;
import com.talsalin.android.app.holder.AddressBottomHolder;
import com.talsalin.android.app.ui.activity.AddresVipFirstHeathActivity;
import com.talsalin.android.app.ui.activity.AddressSystemMsgActivity;
import com.talsalin.android.app.ui.newchat.db.ChatDbManager;
import com.talsalin.android.app.ui.newchat.db.ChatMessageBean;
import com.talsalin.android.app.ui.newchat.db.ChatMessageBeanDao;
import com.talsalin.android.app.ui.newchat.ui.RecyclerViewChatActivity;
import com.talsalin.android.app.utils.EventBusUtils;
import com.talsalin.android.app.utils.RequestCode;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.XPermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录
 */

public class AddressFragment extends BaseFragment {

    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.address_serve)
    ListView mAddressServe;
    /**
     * Built once, from the first successful members response, in a fixed order: doctor at 0,
     * service at 1, and a null placeholder at 2. The adapter and the click handler both index it
     * by position.
     */
    private List<PersonBean> mPersonBeen;
    /**
     * Created in initData. getView queries it for every contact row.
     */
    public ChatDbManager mChatDbManager;
    /**
     * Stays null until a members response succeeds, which is why onStart and the event handler
     * check it before redrawing.
     */
    private AddressFragmentAdapter mAdapter;
    @BindView(R.id.item_address_head)
    ImageView mItemAddressHead;
    @BindView(R.id.item_address_name)
    TextView mItemAddressName;
    @BindView(R.id.item_address_content)
    TextView mItemAddressContent;
    @BindView(R.id.item_address_sys_msg_time)
    TextView mItemAddressSysMsgTime;
    @BindView(R.id.item_address_LL)
    LinearLayout mItemAddressLL;
    private AddressBottomHolder mBottomHolder;

    /**
     * Redrawing on start makes each contact row query the database again for its preview text.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so events arrive for the fragment's whole
        // lifetime, including while its view is not shown.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep a reference to the destroyed fragment and keep
        // delivering events to it.
        EventBusUtils.unregister(this);
    }

    @Override
    public View initView() {
        View view = View.inflate(ApplicationLike.context, R.layout.fragment_adress, null);
        // Fills the @BindView fields through AddressFragment_ViewBinding; those fields are null
        // until this runs.
        ButterKnife.bind(this, view);
        mBottomHolder = new AddressBottomHolder(getActivity());
        // The footer is added before any adapter is set and is not selectable, so it sits at
        // position 3 and never reaches the item click handler.
        mAddressServe.addFooterView(mBottomHolder.initView(), null, false);
        return view;
    }

    @Override
    public void initData() {
        mItemTv.setText("通讯录");
        mChatDbManager = new ChatDbManager();
        mBottomHolder.bindData(null);
        mItemAddressHead.setImageResource(R.drawable.vip_first_head_2x);
        mItemAddressName.setText("VIP首年体检");
        mItemAddressContent.setText("五大优势/三大服务/三十二项权益");

        // The fixed header entry outside the list opens the VIP first-year checkup page.
        mItemAddressLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.startActivity(new Intent(ApplicationLike.context, AddresVipFirstHeathActivity.class));
            }
        });

        // Asks PHONE_MEMBERS for the two contacts, using the URL itself as the cache key. onNext
        // builds the rows and onError shows a toast.
        RxNoHttpUtils.rxNohttpRequest().get()
                .url(AngelConstants.PHONE_MEMBERS)
                .setCacheKey(AngelConstants.PHONE_MEMBERS)
                .setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK)
                .builder(MenmbersBean.class, new OnIsRequestListener<MenmbersBean>() {
                    @Override
                    public void onNext(MenmbersBean menmbersBean) {
                        // Only errcode 0 builds rows. Any other code leaves mPersonBeen and
                        // mAdapter null, so the list stays empty.
                        if (menmbersBean.errcode == 0) {
                            // This guard keeps rows from being built twice: a later successful
                            // response keeps the first list and adapter.
                            if (mPersonBeen == null) {
                                mPersonBeen = new ArrayList<>();
                                // A successful response must carry both doctor and service; if
                                // either is null, reading its fields throws NullPointerException.
                                MenmbersBean.DoctorBean doctor = menmbersBean.doctor;
                                PersonBean doctorBean = new PersonBean();
                                doctorBean.phone = doctor.mobile;
                                doctorBean.name = doctor.name;
                                doctorBean.id = doctor.id;
                                doctorBean.headImg = doctor.headimg;
                                mPersonBeen.add(doctorBean);
                                MenmbersBean.ServiceBean service = menmbersBean.service;
                                PersonBean serviceBean = new PersonBean();
                                serviceBean.phone = service.mobile;
                                serviceBean.name = service.name;
                                serviceBean.id = service.id;
                                serviceBean.headImg = service.headimg;
                                mPersonBeen.add(serviceBean);
                                // 第三项为系统消息
                                mPersonBeen.add(null);
                                // The null placeholder at position 2 is never read for data,
                                // because getView and the click handler branch on position 2
                                // before using the bean.
                                mAdapter = new AddressFragmentAdapter(mPersonBeen);
                                mAddressServe.setAdapter(mAdapter);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed request leaves the list without rows, and only this toast
                        // reports it.
                        ShortToast.showShortToast("请求失败");
                    }
                }).requestRxNoHttp();

        mAddressServe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 opens system messages. Positions 0 and 1 open a chat with the doctor
                // or the service contact, passing name, id and head image as extras. The footer is
                // never clicked, so no other position arrives here.
                if (position == 2) {
                    getActivity().startActivity(new Intent(ApplicationLike.context, AddressSystemMsgActivity.class));
                } else if (position < 2) {
                    Intent intent = new Intent(ApplicationLike.context, RecyclerViewChatActivity.class);
                    intent.putExtra("name", mPersonBeen.get(position).name);
                    intent.putExtra("id", mPersonBeen.get(position).id);
                    intent.putExtra("headimg", mPersonBeen.get(position).headImg);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Adapts the shared row list. Each getView call inflates a new row view and, for contact rows,
     * queries the chat database.
     */
    public class AddressFragmentAdapter extends BaseAdapter {
        private List<PersonBean> mBeanList;

        public AddressFragmentAdapter(List<PersonBean> personBeen) {
            mBeanList = personBeen;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return mBeanList != null ? mBeanList.size() : 0;
        }

        @Override
        public PersonBean getItem(int position) {
            return mBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position in the fixed order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(ApplicationLike.context, R.layout.item_adress_im, null);
            TextView name = (TextView) view.findViewById(R.id.item_address_name);
            TextView content = (TextView) view.findViewById(R.id.item_address_content);
            ImageButton phone = (ImageButton) view.findViewById(R.id.item_address_phone);
            ImageView msg = (ImageView) view.findViewById(R.id.item_address_msg);
            ImageView head = (ImageView) view.findViewById(R.id.item_address_head);
            PersonBean personBean = mBeanList.get(position);

            // Row 2 is always the system-message row: phone and message buttons are hidden, and
            // the icon and texts are fixed.
            if (position == 2) {
                phone.setVisibility(View.GONE);
                msg.setVisibility(View.GONE);
                head.setImageResource(R.drawable.address_icon_system_message_2x);
                name.setText("系统消息");
                content.setText("暂无系统消息");
            } else {
                // Contact rows need a non-null bean, which only positions 0 and 1 have.
                name.setText(personBean.name);
                // The same default avatar shows while loading and when the load fails; RESULT
                // caches the transformed image on disk.
                Glide.with(ApplicationLike.context).load(personBean.headImg).placeholder(R.drawable.notsetheader_2x).error(R.drawable.notsetheader_2x).diskCacheStrategy(DiskCacheStrategy.RESULT).into(head);

                // 获取该用户发送的最后一条消息
                List<ChatMessageBean> MessageInfos = mChatDbManager.getAbstractDao().queryBuilder().where(ChatMessageBeanDao.Properties.UserId.eq(personBean.id)).list();
                // The preview uses the last element of the query result, in the order the database
                // returns it; with three stored messages, that is index 2. Text takes priority
                // over an image, and a message with neither is shown as voice. With no messages,
                // the content keeps its layout text.
                if (MessageInfos.size() != 0) {
                    ChatMessageBean messageInfo = MessageInfos.get(MessageInfos.size() - 1);
                    if (messageInfo.getUserContent() != null) {
                        content.setText(messageInfo.getUserContent());
                    } else if (messageInfo.getImageUrl() != null) {
                        content.setText("[图片]");
                    } else content.setText("[语音]");
                }
            }

            // This listener is also set on row 2, whose bean is null, but that button is GONE
            // there, so it cannot be clicked.
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dialing happens only after CALL_PHONE is granted, and denial does nothing.
                    XPermissionUtils.requestPermissions(mActivity, RequestCode.PHONE, new String[]{Manifest.permission.CALL_PHONE}, new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            Intent intent = new Intent();
                            // ACTION_DIAL opens the dialer with the number filled in; it does not
                            // place the call itself.
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + personBean.phone));
                            mActivity.startActivity(intent);
                        }

                        @Override
                        public void onPermissionDenied() {
                        }
                    });
                }
            });
            return view;
        }
    }

    /**
     * Sticky delivery can hand over an event posted before registration right after register in
     * onCreate, when mAdapter is still null, so the null check matters. MAIN threading keeps
     * notifyDataSetChanged on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void MessageEventBus(ChatMessageBean bean) {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }
}
