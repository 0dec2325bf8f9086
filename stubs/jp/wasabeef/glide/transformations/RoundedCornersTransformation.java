// Stand-in for glide-transformations' RoundedCornersTransformation: a Glide 3 transformation rounding the corners.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class RoundedCornersTransformation implements Transformation<Bitmap> {
    private final BitmapPool mPool;
    private final int mRadius, mMargin;

    /** radius and margin in pixels; the picture is drawn inside the margin with rounded corners. */
    public RoundedCornersTransformation(Context context, int radius, int margin) {
        mPool = Glide.get(context).getBitmapPool();
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int w = source.getWidth(), h = source.getHeight();
        Bitmap bitmap = mPool.get(w, h, Bitmap.Config.ARGB_8888);
        if (bitmap == null) bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRoundRect(new RectF(mMargin, mMargin, w - mMargin, h - mMargin), mRadius, mRadius, paint);
        return BitmapResource.obtain(bitmap, mPool);
    }

    @Override
    public String getId() {
        // This id gives only the radius and the margin, unlike the library's, which also names the
        // diameter and the corner type.
        return "RoundedTransformation(radius=" + mRadius + ", margin=" + mMargin + ")";
    }
}
