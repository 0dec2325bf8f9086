/*
 * Shows the user's current head image and lets them pick and upload a new one. initData reads a
 * stored image path from shared preferences and fetches that bitmap from the server into the image
 * view. The change button opens the picker grid. onActivityResult shows the picked image with
 * Glide, copies the file to a fixed local head.png, and posts the picked file to the server. On
 * success it posts a sticky MessageEvent and shows a toast.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.EventMessage.MessageEvent;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.EventBusUtils;
import com.talsalin.android.app.utils.FileUtil;
import com.talsalin.android.app.utils.GlideImageLoade;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.bumptech.glide.Glide;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.liqi.nohttputils.nohttp.BinaryFactory;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MyChangeheadActivity extends BaseActivity {

    @BindView(R.id.item_change)
    Button mItemChange;
    @BindView(R.id.item_back)
    ImageButton mItemBack;
    @BindView(R.id.item_iv)
    ImageView mItemIv;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    private ImagePicker imagePicker;
    int size = 70;
    /**
     * Folder under FileUtil's root path; every pick is copied to the same HEADPATH inside it.
     */
    private final String FILEPATH = FileUtil.getRootPath().getAbsolutePath() + "/Angel";
    private final String HEADPATH = FILEPATH + "/head.png";

    @Override
    protected int getLayoutId() {
        return R.layout.item_change_head;
    }

    @Override
    protected void initListener() {
        mItemChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyChangeheadActivity.this, ImageGridActivity.class);
                // onActivityResult does not match this request code 100; it acts on any result
                // that carries data.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.change_head));
        // The picker is a shared singleton, so its Glide-based loader is set here before the
        // change button can start ImageGridActivity.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoade());   //设置图片加载器
        // HeadBigpic is appended to SERVER_URL for both the request URL and its cache key. The
        // request mode skips the cache and goes to the network, and the bitmap is decoded as
        // RGB_565.
        String mHeadimg = ApplicationLike.getSharedPreferences().getString("HeadBigpic", "");
        // 头像
        RxNoHttpUtils.rxNohttpRequest()
                .get()
                .url(AngelConstants.SERVER_URL + mHeadimg)
                .setCacheKey(AngelConstants.SERVER_URL + mHeadimg)
                .setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK)
                .setBitmapConfigType(Bitmap.Config.RGB_565, ImageView.ScaleType.FIT_XY)
                .builder(Bitmap.class, new OnIsRequestListener<Bitmap>() {

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // RGB_565 stores two bytes per pixel instead of four, so the decoded head
                        // image takes half the memory of ARGB_8888.
                        mItemIv.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                })
                .requestRxNoHttp();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked. The picked list is read from the picker's
        // extra_result_items extra, and only its first item is used.
        if (data != null) {
            //得到选择照片的路径
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            Glide.with(ApplicationLike.context).load(images.get(0).path).into(mItemIv);

            // The upload below sends this original picked file; saveFile only receives a local
            // copy at HEADPATH.
            File file = new File(images.get(0).path);
            File saveFile = new File(HEADPATH);
            try {
                FileUtil.copyFile(file, saveFile);
            } catch (IOException e) {
                // A failed copy is only logged. The upload still runs because it reads the
                // original file, not the copy.
                e.printStackTrace();
            }
            //通过文件上传,手机端文件
            RxNoHttpUtils.rxNohttpRequest()
                    .post()
                    .addHttpsIsCertificate(getCer())
                    .url(AngelConstants.PHONE_SAVE_HEADIMG)
                    .addParameter("files", BinaryFactory.getBinary(file))
                    .setDialogGetListener(new DialogGetListener() {
                        @Override
                        public Dialog getDialog() {
                            // The loading dialog is shown while the post that carries the image as
                            // the files parameter is in flight.
                            return WeiboDialogUtils.createLoadingDialog(MyChangeheadActivity.this, "更改中...");
                        }

                    })
                    .builder(String.class, new OnIsRequestListener<String>() {

                        @Override
                        public void onNext(String response) {
                            // A sticky post keeps the event for subscribers that register later,
                            // as well as delivering it to current ones.
                            EventBusUtils.postSticky(new MessageEvent("头像更新了"));
                            ShortToast.showShortToast("上传完成");
                        }

                        @Override
                        public void onError(Throwable e) {
                            ShortToast.showShortToast("上传失败");
                        }
                    })
                    .requestRxNoHttp();

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
