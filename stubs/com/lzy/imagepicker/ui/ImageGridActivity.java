// Stand-in for ImagePicker's ImageGridActivity: a grid of the device's pictures; the tapped one is returned.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the picture files on external storage, newest first, through ImagePicker's ImageLoader.
 * The tapped one comes back as "extra_result_items" (an ArrayList of one ImageItem); with crop on
 * it is first cut from its centre to the output size's shape, scaled to it and saved in the cache dir.
 */
public class ImageGridActivity extends Activity {
    private final List<File> mImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pictures are found by walking external storage at most five folders deep and
        // skipping names that start with a dot, unlike ImagePicker, which reads them from the
        // MediaStore.
        collect(Environment.getExternalStorageDirectory(), 0);
        Collections.sort(mImages, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        TextView title = new TextView(this);
        title.setText(mImages.isEmpty() ? "没有找到图片" : "选择图片");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, size / 6, 0, size / 6);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public Object getItem(int position) {
                return mImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = new ImageView(ImageGridActivity.this);
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, mImages.get(position).getAbsolutePath(), iv, size, size);
                return iv;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> choose(mImages.get(position).getAbsolutePath()));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void collect(File dir, int depth) {
        File[] files = dir == null || depth > 5 ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (name.startsWith(".")) continue;
            if (f.isDirectory()) collect(f, depth + 1);
            else if (name.matches(".*\\.(jpe?g|png|webp)")) mImages.add(f);
        }
    }

    private void choose(String path) {
        ImagePicker picker = ImagePicker.getInstance();
        // The picture is cut from its centre with no frame for the user to drag, unlike
        // ImagePicker, which opens its ImageCropActivity for the user to choose the part.
        if (picker.isCrop()) {
            int outX = picker.getOutPutX(), outY = picker.getOutPutY();
            // decoded at the smallest power-of-two scale that still covers the output size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            o.inSampleSize = 1;
            while (o.outWidth / (o.inSampleSize * 2) >= outX && o.outHeight / (o.inSampleSize * 2) >= outY) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, o);
            if (bitmap == null) return;
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // the largest centred part with the output's shape
            int cw = Math.min(w, h * outX / outY), ch = Math.min(h, w * outY / outX);
            Bitmap out = Bitmap.createScaledBitmap(Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch), outX, outY, true);
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(file)) {
                out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } catch (IOException e) {
                return;
            }
            path = file.getAbsolutePath();
        }
        ImageItem item = new ImageItem();
        item.path = path;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        setResult(RESULT_OK, new Intent().putExtra("extra_result_items", items));
        finish();
    }
}
