/*
 * Shows the user's avatar, name and card number at the top of a screen, loading them from the
 * server and keeping copies on the device. initView finds the three views by id, and bindData
 * needs them. bindData asks for storage permission to create the image folder, then fetches the
 * user info. On success it fetches the avatar bitmap, shows it and saves it to HEADPATH, and
 * records the name, big-picture URL and that path in shared preferences. chageHead later redraws
 * the avatar from the saved path, and tapping the avatar opens MyChangeheadActivity.
 */
package com.talsalin.android.app.holder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseHolder;
import com.talsalin.android.app.domain.UserInfoBean;
import com.talsalin.android.app.ui.activity.MyChangeheadActivity;
import com.talsalin.android.app.utils.FileUtil;
import com.talsalin.android.app.utils.RequestCode;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.XPermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.zuowei.circleimageview.CircleImageView;

public class MyTopHolder extends BaseHolder {
    /**
     * This is the root path plus /Angel. For a root of /sdcard it gives /sdcard/Angel, and
     * HEADPATH then becomes /sdcard/Angel/head.png.
     */
    private final String FILEPATH = FileUtil.getRootPath().getAbsolutePath() + "/Angel";
    private final String HEADPATH = FILEPATH + "/head.png";
    private CircleImageView mItemIv;
    private TextView mItemNameTv;
    private Activity mActivity;
    private TextView mItemNo;

    public MyTopHolder(Activity activity) {
        // The base class receives the application context, while the Activity is kept because the
        // permission request takes one.
        super(ApplicationLike.context);
        mActivity = activity;
    }


    @Override
    public View initView() {
        View view = View.inflate(ApplicationLike.context, R.layout.item_my_top, null);
        mItemIv = (CircleImageView) view.findViewById(R.id.item_iv);
        mItemNameTv = (TextView) view.findViewById(R.id.item_name_tv);
        mItemNo = (TextView) view.findViewById(R.id.item_no);

        return view;
    }

    @Override
    public void bindData(Object data) {

        // The folder is created only when permission is granted. Denial does nothing, and the
        // later image save still targets HEADPATH.
        XPermissionUtils.requestPermissions(mActivity, RequestCode.EXTERNAL, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (!FileUtil.fileExists(FILEPATH)) {
                    FileUtil.initDirectory(FILEPATH);
                }
            }

            @Override
            public void onPermissionDenied() {

            }
        });

        final String url = AngelConstants.PHONE_USER_INFO;
        RxNoHttpUtils.rxNohttpRequest().get().url(url).setCacheKey(url).setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK).builder(UserInfoBean.class, new OnIsRequestListener<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean response) {
                // Any errcode other than 0 leaves the views and preferences unchanged and sends no
                // image request.
                if (response.errcode == 0) {

                    ApplicationLike.getSharedPreferences().edit().putString("Name", response.name).commit();
                    ApplicationLike.getSharedPreferences().edit().putString("HeadBigpic", response.headBigImg).commit();

                    // headimg is a server-relative path joined to SERVER_URL. The resulting URL
                    // also serves as the cache key.
                    String imgUrl = AngelConstants.SERVER_URL + response.headimg;
                    RxNoHttpUtils.rxNohttpRequest().get().url(imgUrl).setCacheKey(imgUrl).setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK).builder(Bitmap.class, new OnIsRequestListener<Bitmap>() {
                        @Override
                        public void onNext(Bitmap response) {
                            // Shows the bitmap, writes it to HEADPATH and stores that path so
                            // chageHead can load the same file. A failed image request is ignored
                            // and the old avatar stays.
                            mItemIv.setImageBitmap(response);
                            FileUtil.saveImage(HEADPATH, response);
                            ApplicationLike.getSharedPreferences().edit().putString("HeadPath", HEADPATH).commit();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).requestRxNoHttp();
                    String name = response.name;
                    mItemNameTv.setText(name);
                    ApplicationLike.getSharedPreferences().edit().putString("Name", name).commit();
                    String cardno = response.cardno;
                    mItemNo.setText("会籍号：" + cardno);
                }

            }

            @Override
            public void onError(Throwable e) {
                // Only the user-info request tells the user about a failure.
                ShortToast.showShortToast("请求失败");
            }


        }).requestRxNoHttp();

        mItemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApplicationLike.context, MyChangeheadActivity.class);
                // Starting an activity from the application context rather than an Activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationLike.context.startActivity(intent);
            }
        });
    }

    public void chageHead() {
        // Reads the path saved after the last download. The error drawable covers a missing or
        // unreadable file.
        String imgPath = ApplicationLike.getSharedPreferences().getString("HeadPath", "");
        // Both caches are skipped because the avatar is always rewritten to the same path, so a
        // cached copy would keep showing the old picture.
        Glide.with(ApplicationLike.context).load(imgPath).diskCacheStrategy(DiskCacheStrategy.NONE) //设置ALL可以把原始图片和转换后的图片都缓存,NONE:不做任何缓存
                .skipMemoryCache(true)
                .placeholder(R.drawable.placeholder_2x)
                .error(R.drawable.notsetheader_2x)
                .dontAnimate().centerCrop()
                .into(mItemIv);
    }
}
