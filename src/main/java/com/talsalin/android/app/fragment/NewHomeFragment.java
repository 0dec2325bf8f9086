/*
 * Builds the home screen: initData lays out the diet card lists, shows any home data already held
 * in ACache, then starts three GET requests whose answers fill the page and SharedPreferences. The
 * members request stores doctor and service contact fields under fixed preference keys, and the
 * chat and dial click handlers read them back later, falling back to "" and 0 until a response has
 * been stored. The home request caches its HomeBean and passes it to setHomeData, which fills the
 * diet cards, rebuilds the channel pages and tabs, and starts the course marquee. The user sketch
 * request decides what the examination row shows and does when tapped. setUserVisibleHint keeps
 * isVisible current, and the app bar listener reads it to pick the status bar colour.
 */
package com.talsalin.android.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseFragment;
import com.talsalin.android.app.domain.HomeBean;
import com.talsalin.android.app.domain.MenmbersBean;
import com.talsalin.android.app.domain.UserSketchBean;
import com.talsalin.android.app.ui.activity.AgentWebActivity;
import com.talsalin.android.app.ui.activity.ExaminationResultsActivity;
import com.talsalin.android.app.ui.activity.MyHeathFileActivity;
import com.talsalin.android.app.ui.activity.MyVipActivity;
import com.talsalin.android.app.ui.activity.WebActivity;
import com.talsalin.android.app.ui.newchat.ui.RecyclerViewChatActivity;
import com.talsalin.android.app.utils.ACache;
import com.talsalin.android.app.utils.RequestCode;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.Status;
import com.talsalin.android.app.utils.XPermissionUtils;
import com.talsalin.android.app.views.SelfDialog;
import com.bumptech.glide.Glide;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment {

    @BindView(R.id.imageButton)
    ImageButton mImageButton;
    @BindView(R.id.textView)
    TextView mTextView;
    @BindView(R.id.textView2)
    TextView mTextView2;
    @BindView(R.id.textView3)
    TextView mTextView3;
    @BindView(R.id.iv1)
    ImageView mIv1;
    @BindView(R.id.iv2)
    ImageView mIv2;
    @BindView(R.id.iv3)
    ImageView mIv3;
    @BindView(R.id.item_appbarlayouy)
    AppBarLayout mItemAppbarlayouy;
    @BindView(R.id.main_content)
    CoordinatorLayout mMainContent;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.item_view)
    LinearLayout mItemView;
    @BindView(R.id.tv1)
    TextView mTv1;
    @BindView(R.id.tv2)
    TextView mTv2;
    @BindView(R.id.tv3)
    TextView mTv3;
    @BindView(R.id.doctor_head)
    ImageView mDoctorHead;
    @BindView(R.id.marqueeView)
    MarqueeView mMarqueeView;
    @BindView(R.id.doctor_speak)
    LinearLayout mDoctorSpeak;
    @BindView(R.id.ll_appointment_examination)
    LinearLayout mLlAppointmentExamination;
    @BindView(R.id.ll_look_advice)
    LinearLayout mLlLookAdvice;
    @BindView(R.id.ll_heath_steward)
    LinearLayout mLlHeathSteward;
    @BindView(R.id.ll_heath_file)
    LinearLayout mLlHeathFile;
    @BindView(R.id.naviegation_ll)
    LinearLayout mNaviegationLl;
    @BindView(R.id.health_expert_team_ll)
    LinearLayout mHealthExpertTeamLl;
    @BindView(R.id.health_expert_steward_ll)
    LinearLayout mHealthExpertStewardLl;
    /**
     * Holds tv1..tv3 and iv1..iv3 in that order, so index i in setHomeData addresses diet i; each
     * list must end with exactly these three views.
     */
    private List<TextView> mTextViews = new ArrayList<>();
    private List<ImageView> mImageViews = new ArrayList<>();

    /**
     * One HomeTagFragment per channel, rebuilt by setHomeData; index i here is the pager's
     * position i.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Channels from the last setHomeData call. The adapter reads it for the count and titles, so
     * while it is null the pager reports zero pages.
     */
    private List<HomeBean.ChannelsBean> mChannels;

    /**
     * Unbinder from the binding made in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    /**
     * Latest vertical offset reported by the app bar listener.
     */
    private int mOffset;
    /**
     * Opened in initData on the application context; it holds the last home response under the
     * PHONE_MEMBERS key.
     */
    private ACache mCache;

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_new_home, null);
        ButterKnife.bind(this, view);
        return view;

    }

    /**
     * Wires the page in order: view lists, cached data, status bar listener, three requests, then
     * the fixed click handlers. The cached data is drawn first, so the page is filled before any
     * network answer comes back.
     */
    @Override
    public void initData() {

        // Uses the application context, so the cache does not hold on to the activity.
        mCache = ACache.get(ApplicationLike.context);

        // Filled before the cached data is shown, since setHomeData reads these lists; emptied
        // first, as this runs again for each view the pager re-creates
        mImageViews.clear();
        mTextViews.clear();
        mImageViews.add(mIv1);
        mImageViews.add(mIv2);
        mImageViews.add(mIv3);

        mTextViews.add(mTv1);
        mTextViews.add(mTv2);
        mTextViews.add(mTv3);

        // The home request's onNext stores its HomeBean under this key, so the cast expects a
        // HomeBean here; a null result, such as on the first run, skips drawing.
        HomeBean asObject = (HomeBean) mCache.getAsObject(AngelConstants.PHONE_MEMBERS);
        if (asObject != null) {
            setHomeData(asObject);
        }
        // AppBarLayout reports 0 when fully expanded and more negative values as it collapses.
        // While visible, an offset of -50 keeps the theme blue, and -120 turns the bar white.
        // While hidden, the bar is always white.
        mItemAppbarlayouy.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                mOffset = verticalOffset;

                // Set by setUserVisibleHint. It is read only when the offset changes, so a change
                // of visibility alone does not recolour the bar.
                if (isVisible) {
                    //状态栏设置
                    if (verticalOffset < -80) {
                        Status.setColor(mActivity, Color.WHITE, 0);
                    } else {
                        Status.setColor(mActivity, getResources().getColor(R.color.theme_blue), 0);
                    }
                } else {
                    Status.setColor(mActivity, Color.WHITE, 0);
                }
            }
        });

        // Fetches the assigned doctor and service contact. Its values go only to
        // SharedPreferences, where the chat and dial handlers below read them at click time.
        RxNoHttpUtils.rxNohttpRequest()
                .get()
                .url(AngelConstants.PHONE_MEMBERS)
                .setCacheKey(AngelConstants.PHONE_MEMBERS)
                .setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK)
                .builder(MenmbersBean.class, new OnIsRequestListener<MenmbersBean>() {

                    @Override
                    public void onNext(MenmbersBean response) {
                        // Only errcode 0 stores anything; any other code leaves the earlier stored
                        // values in place.
                        if (response.errcode == 0) {
                            MenmbersBean.DoctorBean doctorBean = response.doctor;

                            int id = doctorBean.id;
                            // Each key is written with its own synchronous commit. The keys
                            // DoctorId, DoctorName and DoctorHeadimg are read by the doctor chat
                            // handler.
                            ApplicationLike.getSharedPreferences().edit().putInt("DoctorId", id).commit();
                            String name = doctorBean.name;
                            ApplicationLike.getSharedPreferences().edit().putString("DoctorName", name).commit();
                            String abstractX = doctorBean.abstractX;
                            ApplicationLike.getSharedPreferences().edit().putString("DoctorAbstract", abstractX).commit();
                            String mobile = doctorBean.mobile;
                            ApplicationLike.getSharedPreferences().edit().putString("DoctorMobile", mobile).commit();
                            String headimg = doctorBean.headimg;
                            ApplicationLike.getSharedPreferences().edit().putString("DoctorHeadimg", headimg).commit();


                            // ServiceId, ServiceName, ServiceHeadimg and ServiceMobile are read by
                            // the steward chat handler, the examination dialog and the dial
                            // action.
                            MenmbersBean.ServiceBean serviceBean = response.service;
                            int serviceId = serviceBean.id;
                            ApplicationLike.getSharedPreferences().edit().putInt("ServiceId", serviceId).commit();
                            String serviceName = serviceBean.name;
                            ApplicationLike.getSharedPreferences().edit().putString("ServiceName", serviceName).commit();
                            String serviceMobile = serviceBean.mobile;
                            ApplicationLike.getSharedPreferences().edit().putString("ServiceMobile", serviceMobile).commit();
                            String serviceHeadimg = serviceBean.headimg;
                            ApplicationLike.getSharedPreferences().edit().putString("ServiceHeadimg", serviceHeadimg).commit();

                        }
                    }

                    // On failure nothing is written, so handlers keep using earlier values or the
                    // "" and 0 defaults.
                    @Override
                    public void onError(Throwable e) {

                    }
                }).requestRxNoHttp();

        // Fetches the home content: diets, channels and courses. Each successful answer replaces
        // the pages drawn from the cache.
        RxNoHttpUtils.rxNohttpRequest()
                .get()
                .url(AngelConstants.PHONE_HEALTH_HOME)
                .setCacheKey(AngelConstants.PHONE_HEALTH_HOME)
                .setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK)
                .builder(HomeBean.class, new OnIsRequestListener<HomeBean>() {

                    @Override
                    public void onNext(HomeBean homeBean) {
                        // The response is cached before it is shown, so a later initData can show
                        // it straight away without waiting for the network. It is shown only while
                        // this page has its view.
                        mCache.put(AngelConstants.PHONE_MEMBERS, homeBean);
                        // The answer can arrive after this page's view has been destroyed.
                        // setHomeData touches the bound views, so it is skipped then, though the
                        // cache is still updated.
                        if (getView() == null) {
                            return;
                        }
                        setHomeData(homeBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                }).requestRxNoHttp();


        // Fetches the user's examination state, which sets both the look and the action of the
        // appointment row.
        RxNoHttpUtils.rxNohttpRequest()
                .get()
                .url(AngelConstants.PHONE_USER_SKETCH)
                .setCacheKey(AngelConstants.PHONE_USER_SKETCH)
                .setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK)
                .builder(UserSketchBean.class, new OnIsRequestListener<UserSketchBean>() {

                    @Override
                    public void onNext(UserSketchBean userSketchBean) {
                        // Same guard as the home request: no bound views, no UI work.
                        if (getView() == null) {
                            return;
                        }
                        // Only the exact status "complete" switches the icon and label to results;
                        // any other status keeps the layout's defaults.
                        if (userSketchBean.exam.status.equals("complete")) {
                            mImageButton.setBackgroundResource(R.drawable.complete_2x);
                            mTextView.setText("体检结果");
                        }
                        // The listener is attached only once this response arrives, so this code
                        // gives the row no click action until then, or at all if the request
                        // fails.
                        mLlAppointmentExamination.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The status comes from the bean captured when the listener was
                                // set, not from a fresh fetch.
                                if (userSketchBean.exam.status.equals("complete")) {
                                    Intent intent = new Intent(ApplicationLike.context, ExaminationResultsActivity.class);
                                    intent.putExtra("ArchivesUrl", userSketchBean.exam.examUrl);
                                    mActivity.startActivity(intent);

                                } else {
                                    // Not complete: a dialog offers either a chat with the service
                                    // contact or a phone call to it.
                                    final SelfDialog selfDialog = new SelfDialog(mActivity);
                                    selfDialog.setOnMessageOnclickListener(new SelfDialog.OnMessageOnclickListener() {
                                        @Override
                                        public void messageClick() {
                                            // Reads the service values stored by the members
                                            // request; if they are not stored yet, the chat opens
                                            // with an empty name and image and id 0.
                                            String serviceName = ApplicationLike.getSharedPreferences().getString("ServiceName", "");
                                            int serviceId = ApplicationLike.getSharedPreferences().getInt("ServiceId", 0);
                                            String serviceHeadimg = ApplicationLike.getSharedPreferences().getString("ServiceHeadimg", "");
                                            Intent intent = new Intent(ApplicationLike.context, RecyclerViewChatActivity.class);
                                            intent.putExtra("name", serviceName);
                                            intent.putExtra("headimg", serviceHeadimg);
                                            intent.putExtra("id", serviceId);
                                            mActivity.startActivity(intent);
                                        }
                                    });
                                    selfDialog.setOnPhoneOnclickListener(new SelfDialog.OnPhoneOnclickListener() {
                                        @Override
                                        public void phoneClick() {
                                            // The dial intent is started only when CALL_PHONE is
                                            // granted. On denial nothing happens, and the dialog
                                            // stays open.
                                            XPermissionUtils.requestPermissions(mActivity, RequestCode.PHONE, new String[]{
                                                    Manifest.permission.CALL_PHONE
                                            }, new XPermissionUtils.OnPermissionListener() {
                                                @Override
                                                public void onPermissionGranted() {
                                                    Intent intent = new Intent();
                                                    intent.setAction(Intent.ACTION_DIAL);
                                                    String serviceMobile = ApplicationLike.getSharedPreferences().getString("ServiceMobile", "");
                                                    // With no stored number this builds "tel:" with
                                                    // nothing after it.
                                                    intent.setData(Uri.parse("tel:" + serviceMobile));
                                                    mActivity.startActivity(intent);
                                                    // The dialog is dismissed only on the granted path,
                                                    // after the dial screen is started.
                                                    selfDialog.dismiss();

                                                }

                                                @Override
                                                public void onPermissionDenied() {
                                                }
                                            });

                                        }
                                    });
                                    selfDialog.show();

                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only this request shows a toast on failure; the other two fail silently.
                        ShortToast.showShortToast("请求失败");
                    }
                }).requestRxNoHttp();


        // Opens the maintenance page in AgentWebActivity; the URL is SERVER_URL plus a fixed path.
        mLlLookAdvice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApplicationLike.context, AgentWebActivity.class);
                intent.putExtra("url", AngelConstants.SERVER_URL + "/page/maintenance");
                intent.putExtra("title", "维养方案");
                mActivity.startActivity(intent);
            }
        });
        // The heath_steward row opens MyHeathFileActivity, and the heath_file row below opens
        // MyVipActivity.
        mLlHeathSteward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, MyHeathFileActivity.class);
                mActivity.startActivity(intent);
            }
        });
        mLlHeathFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, MyVipActivity.class);
                mActivity.startActivity(intent);
            }
        });

        // Opens the expert team page the same way as the advice row, with its own path and title.
        mHealthExpertTeamLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApplicationLike.context, AgentWebActivity.class);
                intent.putExtra("url", AngelConstants.SERVER_URL + "/page/health-team");
                intent.putExtra("title", "健康专家团队");
                mActivity.startActivity(intent);
            }
        });
        // Opens a chat with the service contact from the stored Service* keys; it needs the
        // members request to have succeeded at least once to get real values.
        mHealthExpertStewardLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String serviceName = ApplicationLike.getSharedPreferences().getString("ServiceName", "");
                int serviceId = ApplicationLike.getSharedPreferences().getInt("ServiceId", 0);
                String serviceHeadimg = ApplicationLike.getSharedPreferences().getString("ServiceHeadimg", "");
                Intent intent = new Intent(ApplicationLike.context, RecyclerViewChatActivity.class);
                intent.putExtra("name", serviceName);
                intent.putExtra("headimg", serviceHeadimg);
                intent.putExtra("id", serviceId);
                mActivity.startActivity(intent);
            }
        });

        // Same extras as the service chat (name, headimg, id) but filled from the Doctor* keys, so
        // RecyclerViewChatActivity tells the two apart only by these values.
        mDoctorSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int doctorId = ApplicationLike.getSharedPreferences().getInt("DoctorId", 0);
                String doctorName = ApplicationLike.getSharedPreferences().getString("DoctorName", "");
                String doctorHeadimg = ApplicationLike.getSharedPreferences().getString("DoctorHeadimg", "");
                Intent intent = new Intent(ApplicationLike.context, RecyclerViewChatActivity.class);
                intent.putExtra("name", doctorName);
                intent.putExtra("headimg", doctorHeadimg);
                intent.putExtra("id", doctorId);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called with cached data from initData and again with each successful home response, so it
     * must be safe to run more than once on the same views. It rebinds listeners and rebuilds the
     * pager each time.
     */
    private void setHomeData(final HomeBean homeBean) {
        // Whenever the list is not empty, the loop expects at least three diets, and it shows only
        // entries 0, 1 and 2.
        if (homeBean.diets.size() != 0) {
            mItemView.setVisibility(View.VISIBLE);
            final List<HomeBean.DietsBean> diets = homeBean.diets;
            for (int i = 0; i < 3; i++) {
                mTextViews.get(i).setText(diets.get(i).title);
                Glide.with(ApplicationLike.context)
                        .load(diets.get(i).topicImage)
                        .placeholder(R.drawable.placeholder_2x)
                        .into(mImageViews.get(i));
            }
            // One Intent is shared by the three image listeners. Each click overwrites the url and
            // title extras before starting, so tapping iv2 sends SERVER_URL + diets[1].detailUrl
            // with diets[1].title.
            final Intent intent = new Intent(ApplicationLike.context, AgentWebActivity.class);
            mIv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    intent.putExtra("url", AngelConstants.SERVER_URL + diets.get(0).detailUrl);
                    intent.putExtra("title", diets.get(0).title);
                    mActivity.startActivity(intent);
                }
            });
            mIv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent.putExtra("url", AngelConstants.SERVER_URL + diets.get(1).detailUrl);
                    intent.putExtra("title", diets.get(1).title);
                    mActivity.startActivity(intent);

                }
            });
            mIv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent.putExtra("url", AngelConstants.SERVER_URL + diets.get(2).detailUrl);
                    intent.putExtra("title", diets.get(2).title);
                    mActivity.startActivity(intent);
                }
            });

        } else {
            // With no diets the whole diet block is hidden until data with diets comes, and the
            // images keep whatever listeners an earlier call set.
            mItemView.setVisibility(View.GONE);
        }
        // Each HomeTagFragment gets its channel id as the "id" argument, in channel order, so page
        // i shows channel i. The stored data and the server's answer both come here: the pages
        // are made anew each time.
        mChannels = homeBean.channels;
        // Cleared so that the cached call and the network call do not stack two sets of pages.
        mFragments.clear();
        for (int i = 0; i < mChannels.size(); i++) {
            HomeTagFragment homeTagFragment = new HomeTagFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", mChannels.get(i).id);
            homeTagFragment.setArguments(bundle);
            mFragments.add(homeTagFragment);

        }


        // A new adapter on the child fragment manager replaces any earlier one. getItem hands back
        // the fragment made above for that position rather than creating one.
        mViewpager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                // Guards against the adapter being asked for its count before mChannels has been
                // set.
                return mChannels != null ? mChannels.size() : 0;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mChannels != null ? mChannels.get(position).name : null;
            }
        });
        // Builds the tabs from the adapter's page titles, so tab i carries channel i's name.
        mTabs.setupWithViewPager(mViewpager);
        //公告栏
        final List<HomeBean.CoursesBean> courses = homeBean.courses;
        List<String> info = new ArrayList<>();
        for (HomeBean.CoursesBean course : courses) {
            info.add(course.title);

        }
        mMarqueeView.startWithList(info);

        mMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // Unlike the diet links, detailUrl is passed as it is, without the SERVER_URL
                // prefix, along with the title, abstract and id.
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("detailUrl", courses.get(position).detailUrl);
                intent.putExtra("title", courses.get(position).title);
                intent.putExtra("abstractX", courses.get(position).abstractX);
                intent.putExtra("id", courses.get(position).id);
                mActivity.startActivity(intent);

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the bound fields must not be used after
        // this.
        unbinder.unbind();
    }


    /**
     * Binds the view returned by the superclass again and keeps this Unbinder for onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * True while the hint says the user can see this page; read by the app bar offset listener.
     */
    protected boolean isVisible;

    /**
     * Mirrors the hint into isVisible after the superclass has stored it, so getUserVisibleHint()
     * equals isVisibleToUser here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }
}
