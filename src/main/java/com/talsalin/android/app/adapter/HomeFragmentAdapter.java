/*
 * Drives a RecyclerView of exactly five rows at fixed positions: a top shortcut bar, a horizontal
 * strip of privilege cards, a doctor card, a health-tips list and a "more" link. getItemViewType
 * maps each position to a type from 0 to 4, onCreateViewHolder inflates the matching layout into
 * one of five inner holder classes, and onBindViewHolder wires click handlers and starts a network
 * GET for the rows that show server data. The doctor row's response stores doctor and service
 * contact fields in the app's SharedPreferences, and the top row, the examination dialog and the
 * doctor buttons read them back. Until that response has arrived, those reads yield the default
 * empty strings and 0. The top row's response is kept in mUserSketchBean, which its examination
 * click checks before choosing between the results screen and a contact dialog.
 */
package com.talsalin.android.app.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.domain.HeathTipsBean;
import com.talsalin.android.app.domain.MenmbersBean;
import com.talsalin.android.app.domain.Privileges;
import com.talsalin.android.app.domain.UserSketchBean;
import com.talsalin.android.app.ui.activity.ExaminationResultsActivity;
import com.talsalin.android.app.ui.activity.HomeCardViewWebActivity;
import com.talsalin.android.app.ui.activity.HomeHeathNewMore;
import com.talsalin.android.app.ui.activity.MyDoctorActivity;
import com.talsalin.android.app.ui.activity.MyDoctorAdviceActivity;
import com.talsalin.android.app.ui.activity.MyHeathFileActivity;
import com.talsalin.android.app.ui.activity.WebActivity;
import com.talsalin.android.app.ui.newchat.ui.RecyclerViewChatActivity;
import com.talsalin.android.app.utils.RequestCode;
import com.talsalin.android.app.utils.XPermissionUtils;
import com.talsalin.android.app.views.RecycleViewDivider;
import com.talsalin.android.app.views.SelfDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Adapter with a constant item count. Each bind issues its own request and sets fresh click
 * listeners, so whenever a row is bound again, by scrolling back in or after a data-set change,
 * its data is fetched anew and its previous listeners are replaced.
 */
public class HomeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host activity that starts every screen and that owns the dialogs and permission requests;
     * the adapter holds it for its whole lifetime.
     */
    private Activity mActivity;

    public HomeFragmentAdapter(Activity activity) {
        mActivity = activity;

    }

    /**
     * Last user sketch response with errcode 0, written by the top row's request callback. It
     * stays null until such a response arrives, and the examination click treats null the same as
     * having no exam.
     */
    private UserSketchBean mUserSketchBean;

    /**
     * Inflates one layout per view type. Types 0 and 4 inflate through LayoutInflater with the
     * parent and attachToRoot false, which applies the layout root's XML layout parameters without
     * attaching it. Types 1 to 3 use View.inflate with a null root, so their root layout_*
     * attributes are not applied and the layout manager supplies default parameters.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields values from 0 to 4, so exactly one branch below assigns
        // holder for every type the list requests.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View itemView = LayoutInflater.from(ApplicationLike.context).inflate(R.layout.item_top, parent, false);
            holder = new HomeTopHolder(itemView);
        } else if (viewType == 1) {
            View itemView = View.inflate(mActivity, R.layout.item_cardview, null);
            holder = new HomeCardviewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = View.inflate(mActivity, R.layout.item_doctor, null);
            holder = new HomeDoctorHolder(itemView);
        } else if (viewType == 3) {
            View itemView = View.inflate(mActivity, R.layout.item_heath_tips, null);
            holder = new HomeHeathTipsHolder(itemView);
        } else if (viewType == 4) {
            View itemView = LayoutInflater.from(ApplicationLike.context).inflate(R.layout.item_home_more, parent, false);
            holder = new HomeHeathMore(itemView);
        }
        return holder;
    }

    /**
     * Binds by holder class rather than by position. Because each position has its own type, each
     * branch serves one fixed row. Network callbacks capture the holder passed in here and write
     * into its views whenever their response arrives.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeTopHolder) {

            ((HomeTopHolder) holder).ll_look_advice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mActivity, MyDoctorAdviceActivity.class);
                    mActivity.startActivity(intent);
                }
            });

            ((HomeTopHolder) holder).ll_heath_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, MyHeathFileActivity.class);
                    mActivity.startActivity(intent);
                }
            });

            ((HomeTopHolder) holder).ll_heath_steward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the service contact saved by the doctor row's members request. If that
                    // request has not yet succeeded, the name and head image are empty and the id
                    // is 0, and the chat screen is still started with those values.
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

            // Fetches the user sketch straight from the network each time the top row binds. Its
            // response both restyles this row's examination button and fills mUserSketchBean for
            // the click handler below. Errors are ignored, so the button and label keep their
            // inflated look.
            RxNoHttpUtils.rxNohttpRequest()
                    .get()
                    .setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK)
                    .url(AngelConstants.PHONE_USER_SKETCH)
                    .setCacheKey(AngelConstants.PHONE_USER_SKETCH)
                    .builder(UserSketchBean.class, new OnIsRequestListener<UserSketchBean>() {
                        @Override
                        public void onNext(UserSketchBean response) {
                            // Only errcode 0 counts as success; any other code leaves
                            // mUserSketchBean and the row unchanged.
                            if (response.errcode == 0) {
                                mUserSketchBean = response;
                                // Restyles the button only when an exam exists and its status
                                // equals "complete". Any other status leaves the layout's default
                                // background and label in place.
                                if (response.exam != null && response.exam.status.equals("complete")) {
                                    //当体检结果更新完成后就改变背景
                                    ((HomeTopHolder) holder).mImageButton.setBackground(ApplicationLike.context.getResources().getDrawable(R.drawable.complete_2x));
                                    ((HomeTopHolder) holder).mTextView.setText("体检结果");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    })
                    .requestRxNoHttp();

            ((HomeTopHolder) holder).ll_appointment_examination.setOnClickListener(new View.OnClickListener() {
                // Chooses by the cached sketch. A completed exam opens the results screen with its
                // examUrl. An exam in any other status, a sketch with no exam, or no sketch yet
                // (because the request is pending or failed) all show the same contact dialog.
                @Override
                public void onClick(View v) {
                    if (mUserSketchBean != null && mUserSketchBean.exam != null) {
                        if (mUserSketchBean.exam.status.equals("complete")) {
                            Intent intent = new Intent(ApplicationLike.context, ExaminationResultsActivity.class);
                            // The results screen receives the exam URL under the key
                            // "ArchivesUrl".
                            intent.putExtra("ArchivesUrl",mUserSketchBean.exam.examUrl);
                            mActivity.startActivity(intent);

                        } else {
                            // The dialog offers two routes to the service contact. Its message
                            // button opens a chat with the stored service name, head image and id,
                            // and its phone button dials the stored service mobile number.
                            final SelfDialog selfDialog = new SelfDialog(mActivity);
                            selfDialog.setOnMessageOnclickListener(new SelfDialog.OnMessageOnclickListener() {
                                @Override
                                public void messageClick() {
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
                                    // CALL_PHONE is requested through XPermissionUtils with
                                    // RequestCode.PHONE. The dial intent is started only from the
                                    // granted callback; a denial does nothing and leaves the
                                    // dialog open.
                                    XPermissionUtils.requestPermissions(mActivity, RequestCode.PHONE, new String[]{
                                                    Manifest.permission.CALL_PHONE},
                                            new XPermissionUtils.OnPermissionListener() {
                                                @Override
                                                public void onPermissionGranted() {
                                                    // ACTION_DIAL opens the dialer with the number
                                                    // filled in, and the user still places the call.
                                                    Intent intent = new Intent();
                                                    intent.setAction(Intent.ACTION_DIAL);
                                                    String phoneNumber = ApplicationLike.getSharedPreferences().getString("ServiceMobile", "");
                                                    intent.setData(Uri.parse("tel:" + phoneNumber));
                                                    mActivity.startActivity(intent);
                                                    // The dialog is dismissed only after the dialer has
                                                    // been started, so it stays up while the permission
                                                    // prompt is showing.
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
                    } else {
                        // The same dialog as in the non-complete branch above, shown here when
                        // there is no sketch yet or the sketch carries no exam.
                        final SelfDialog selfDialog = new SelfDialog(mActivity);
                        selfDialog.setOnMessageOnclickListener(new SelfDialog.OnMessageOnclickListener() {
                            @Override
                            public void messageClick() {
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
                                XPermissionUtils.requestPermissions(mActivity, RequestCode.PHONE, new String[]{
                                                Manifest.permission.CALL_PHONE},
                                        new XPermissionUtils.OnPermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_DIAL);
                                                String phoneNumber = ApplicationLike.getSharedPreferences().getString("ServiceMobile", "");
                                                intent.setData(Uri.parse("tel:" + phoneNumber));
                                                mActivity.startActivity(intent);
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

        } else if (holder instanceof HomeCardviewHolder) {
            // Horizontal layout manager for the privilege card strip. It is set on every bind,
            // before the adapter arrives from the request.
            LinearLayoutManager manager = new LinearLayoutManager(ApplicationLike.context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);

            ((HomeCardviewHolder) holder).item_cardview_rv.setLayoutManager(manager);
            // The try covers only opening the certificate asset. If the asset cannot be opened,
            // the request is never sent and the strip keeps whatever adapter it had.
            try {
                // The stream from the app's assets is handed to the request builder through
                // addHttpsIsCertificate for this HTTPS request.
                InputStream inputStream = ApplicationLike.context.getAssets().open("vip.talsalin.com.cer");
                RxNoHttpUtils.rxNohttpRequest()
                        .get()
                        .addHttpsIsCertificate(inputStream)
                        .url(AngelConstants.PHONE_PRIVILEGES)
                        .setCacheKey(AngelConstants.PHONE_PRIVILEGES)
                        .setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK)
                        .builder(Privileges.class, new OnIsRequestListener<Privileges>() {
                            @Override
                            public void onNext(Privileges response) {
                                // On errcode 0, a new HomeCardviewAdapter is built over the
                                // returned privileges and replaces any adapter from an earlier
                                // bind. Other codes and errors leave the strip as it was.
                                if (response.errcode == 0) {
                                    final List<Privileges.PrivilegesBean> privileges = response.privileges;
                                    HomeCardviewAdapter adapter = new HomeCardviewAdapter(privileges);
                                    ((HomeCardviewHolder) holder).item_cardview_rv.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new HomeCardviewAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void onItemClick(View view) {
                                            // getChildAdapterPosition turns the tapped card view
                                            // into its position in the strip's adapter. That
                                            // adapter was built from the same privileges list
                                            // captured here, so position i names the same entry.
                                            // Example: tapping the third card gives i = 2, which
                                            // sends the name and detailUrl of privileges.get(2).
                                            int i = ((HomeCardviewHolder) holder).item_cardview_rv.getChildAdapterPosition(view);
                                            Intent intent = new Intent(ApplicationLike.context, HomeCardViewWebActivity.class);
                                            intent.putExtra("name", privileges.get(i).name);
                                            intent.putExtra("detailUrl", privileges.get(i).detailUrl);
                                            mActivity.startActivity(intent);
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        })
                        .requestRxNoHttp();
            } catch (IOException e) {
                // A failed asset open is only logged.
                e.printStackTrace();
            }


        } else if (holder instanceof HomeDoctorHolder) {
            ((HomeDoctorHolder) holder).doctor_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplicationLike.context, MyDoctorActivity.class);
                    mActivity.startActivity(intent);
                }
            });


            // Members request, always sent to the network. On success it fills the doctor card and
            // saves the id, name, mobile and head image of both the doctor and the service
            // contact. The top row, the contact dialog and this card's buttons later read those
            // values back from SharedPreferences.
            RxNoHttpUtils.rxNohttpRequest()
                    .get()
                    .url(AngelConstants.PHONE_MEMBERS)
                    .setCacheKey(AngelConstants.PHONE_MEMBERS)
                    .setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK)
                    .builder(MenmbersBean.class, new OnIsRequestListener<MenmbersBean>() {
                        @Override
                        public void onNext(MenmbersBean response) {
                            if (response.errcode == 0) {
                                // When errcode is 0 the code reads both doctor and service without
                                // null checks. Each field is stored with its own commit, which
                                // writes synchronously before the next line runs.
                                MenmbersBean.DoctorBean doctor = response.doctor;
                                int id = doctor.id;
                                ApplicationLike.getSharedPreferences().edit().putInt("DoctorId", id).commit();
                                String name = doctor.name;
                                ApplicationLike.getSharedPreferences().edit().putString("DoctorName", name).commit();
                                ((HomeDoctorHolder) holder).item_doctor_name.setText(name);
                                String abstractX = doctor.abstractX;
                                ApplicationLike.getSharedPreferences().edit().putString("DoctorAbstract", abstractX).commit();
                                ((HomeDoctorHolder) holder).item_doctor_abstract.setText(abstractX);
                                String mobile = doctor.mobile;
                                ApplicationLike.getSharedPreferences().edit().putString("DoctorMobile", mobile).commit();
                                String headimg = doctor.headimg;
                                ApplicationLike.getSharedPreferences().edit().putString("DoctorHeadimg", headimg).commit();
                                // Loads the doctor's head image with a corner radius of 8 and a
                                // margin of 0, showing the default header drawable while loading
                                // and on failure. RESULT caches the transformed image on disk.
                                Glide.with(ApplicationLike.context)
                                        .load(headimg)
                                        .bitmapTransform(new RoundedCornersTransformation(ApplicationLike.context, 8, 0))
                                        .placeholder(R.drawable.notsetheader_2x)
                                        .error(R.drawable.notsetheader_2x)
                                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .into(((HomeDoctorHolder) holder).item_doctor_head);


                                // The service contact fields are only stored, not shown. The top
                                // row's steward button and the examination dialog read them.
                                MenmbersBean.ServiceBean service = response.service;
                                int serviceId = service.id;
                                ApplicationLike.getSharedPreferences().edit().putInt("ServiceId", serviceId).commit();
                                String serviceName = service.name;
                                ApplicationLike.getSharedPreferences().edit().putString("ServiceName", serviceName).commit();
                                String serviceMobile = service.mobile;
                                ApplicationLike.getSharedPreferences().edit().putString("ServiceMobile", serviceMobile).commit();
                                String serviceHeadimg = service.headimg;
                                ApplicationLike.getSharedPreferences().edit().putString("ServiceHeadimg", serviceHeadimg).commit();


                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    })
                    .requestRxNoHttp();


            ((HomeDoctorHolder) holder).item_doctor_phone_ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials DoctorMobile as saved by the members request; before that request
                    // succeeds, the stored value is the default empty string. Denial is ignored.
                    XPermissionUtils.requestPermissions(mActivity, RequestCode.PHONE, new String[]{
                                    Manifest.permission.CALL_PHONE},
                            new XPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    String phoneNumber = ApplicationLike.getSharedPreferences().getString("DoctorMobile", "");
                                    intent.setData(Uri.parse("tel:" + phoneNumber));
                                    mActivity.startActivity(intent);
                                }

                                @Override
                                public void onPermissionDenied() {

                                }
                            });
                }
            });

            ((HomeDoctorHolder) holder).item_doctor_msg_ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A chat with the doctor uses the same extras as the service chat (name,
                    // headimg and id), read from the keys the members request wrote, with defaults
                    // of an empty string and 0.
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

        } else if (holder instanceof HomeHeathTipsHolder) {
            // Vertical layout manager for the tips list, set again on every bind.
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            ((HomeHeathTipsHolder) holder).item_heath_tips_Rv.setLayoutManager(manager);

            // Unlike the other requests, the tips use REQUEST_NETWORK_FAILED_READ_CACHE under
            // their own cache key, so when the network request fails, the stored response can be
            // delivered instead.
            RxNoHttpUtils.rxNohttpRequest()
                    .get()
                    .url(AngelConstants.PHONE_HOME_HEALTH_TIPS)
                    .setCacheKey(AngelConstants.PHONE_HOME_HEALTH_TIPS)
                    .setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                    .builder(HeathTipsBean.class, new OnIsRequestListener<HeathTipsBean>() {
                        @Override
                        public void onNext(HeathTipsBean response) {
                            // There is no errcode check here: whatever tips list the response
                            // holds is shown, and each response replaces the previous adapter.
                            final List<HeathTipsBean.TipsBean> tips = response.tips;
                            HomeHeathTipsRvAdapter adapter = new HomeHeathTipsRvAdapter(tips);
                            ((HomeHeathTipsHolder) holder).item_heath_tips_Rv.setAdapter(adapter);
                            // The row's list keeps its divider across rebinds and answers
                            if (((HomeHeathTipsHolder) holder).item_heath_tips_Rv.getItemDecorationCount() == 0) {
                                ((HomeHeathTipsHolder) holder).item_heath_tips_Rv.addItemDecoration(new RecycleViewDivider(
                                        ApplicationLike.context, LinearLayoutManager.VERTICAL, 1, Color.parseColor("#e5e5e5")));
                            }
                            adapter.setOnItemClickListener(new HomeHeathTipsRvAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view) {
                                    // Same position lookup as the privilege strip. The tapped
                                    // row's adapter position indexes the captured tips list, and
                                    // that entry's detailUrl, title, abstractX and id are passed
                                    // to WebActivity.
                                    int i = ((HomeHeathTipsHolder) holder).item_heath_tips_Rv.getChildAdapterPosition(view);
                                    Intent intent = new Intent(mActivity, WebActivity.class);
                                    intent.putExtra("detailUrl", tips.get(i).detailUrl);
                                    intent.putExtra("title", tips.get(i).title);
                                    intent.putExtra("abstractX", tips.get(i).abstractX);
                                    intent.putExtra("id", tips.get(i).id);
                                    mActivity.startActivity(intent);
                                }
                            });


                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    })
                    .requestRxNoHttp();

            ((HomeHeathTipsHolder) holder).item_heath_tips_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header area of the tips row opens the full news list, the same screen
                    // the last row opens.
                    Intent intent = new Intent(mActivity, HomeHeathNewMore.class);
                    mActivity.startActivity(intent);
                }
            });

        } else if (holder instanceof HomeHeathMore) {

            ((HomeHeathMore) holder).item_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, HomeHeathNewMore.class);
                    mActivity.startActivity(intent);
                }
            });

        }
    }

    /**
     * Fixed at five, one row per view type, regardless of what the requests return.
     */
    @Override
    public int getItemCount() {
        return 5;
    }

    /**
     * Positions 0 to 3 each get their own type, and every other position gets type 4. With five
     * items, position 4 is the only one that reaches the last branch.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == 0) {
            type = 0;
        } else if (position == 1) {
            type = 1;
        } else if (position == 2) {
            type = 2;
        } else if (position == 3) {
            type = 3;
        } else {
            type = 4;
        }
        return type;
    }

    /**
     * Holder for the top shortcut row: four tappable areas, plus the button and label that the
     * sketch response may switch to the results look.
     */
    class HomeTopHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_heath_file;
        private LinearLayout ll_appointment_examination;
        private LinearLayout ll_look_advice;
        private LinearLayout ll_heath_steward;
        private ImageButton mImageButton;
        private TextView mTextView;

        /**
         * Views are looked up once, when the holder is created, so later binds reuse these
         * references instead of searching the tree again.
         */
        public HomeTopHolder(View itemView) {
            super(itemView);
            ll_appointment_examination = (LinearLayout) itemView.findViewById(R.id.ll_appointment_examination);
            ll_look_advice = (LinearLayout) itemView.findViewById(R.id.ll_look_advice);
            ll_heath_steward = (LinearLayout) itemView.findViewById(R.id.ll_heath_steward);
            ll_heath_file = (LinearLayout) itemView.findViewById(R.id.ll_heath_file);
            mImageButton = (ImageButton) itemView.findViewById(R.id.imageButton);
            mTextView = (TextView) itemView.findViewById(R.id.textView);

        }
    }

    /**
     * Holder whose only view is the nested horizontal list of privilege cards.
     */
    class HomeCardviewHolder extends RecyclerView.ViewHolder {

        private RecyclerView item_cardview_rv;

        public HomeCardviewHolder(View itemView) {
            super(itemView);
            item_cardview_rv = (RecyclerView) itemView.findViewById(R.id.item_cardview_rv);
        }
    }

    /**
     * Holder for the doctor card. It holds the name, abstract and head image filled by the members
     * response, plus the card area and the call and message buttons.
     */
    class HomeDoctorHolder extends RecyclerView.ViewHolder {

        private ImageButton item_doctor_phone_ib;
        private ImageButton item_doctor_msg_ib;
        private LinearLayout doctor_ll;
        private ImageView item_doctor_head;
        private TextView item_doctor_abstract;
        private TextView item_doctor_name;

        public HomeDoctorHolder(View itemView) {
            super(itemView);
            item_doctor_phone_ib = (ImageButton) itemView.findViewById(R.id.item_doctor_phone_ib);
            item_doctor_msg_ib = (ImageButton) itemView.findViewById(R.id.item_doctor_msg_ib);
            doctor_ll = (LinearLayout) itemView.findViewById(R.id.doctor_ll);
            item_doctor_head = (ImageView) itemView.findViewById(R.id.item_doctor_head);
            item_doctor_abstract = (TextView) itemView.findViewById(R.id.item_doctor_abstract);
            item_doctor_name = (TextView) itemView.findViewById(R.id.item_doctor_name);
        }
    }

    /**
     * Holder for the tips row: the nested tips list and the header area that leads to the full
     * list.
     */
    class HomeHeathTipsHolder extends RecyclerView.ViewHolder {

        private RecyclerView item_heath_tips_Rv;
        private RelativeLayout item_heath_tips_item_rl;

        public HomeHeathTipsHolder(View itemView) {
            super(itemView);
            item_heath_tips_Rv = (RecyclerView) itemView.findViewById(R.id.item_heath_tips_Rv);
            item_heath_tips_item_rl = (RelativeLayout) itemView.findViewById(R.id.item_heath_tips_item_rl);
        }
    }

    /**
     * Holder for the last row, a single text link to the full news list.
     */
    class HomeHeathMore extends RecyclerView.ViewHolder {

        private TextView item_more;

        public HomeHeathMore(View itemView) {
            super(itemView);
            item_more = (TextView) itemView.findViewById(R.id.item_more);
        }
    }

}
