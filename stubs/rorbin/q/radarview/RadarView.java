// Stand-in for RadarView: draws a radar (spider) chart of layered webs, vertex labels and data series.
package rorbin.q.radarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RadarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final List<RadarData> mData = new ArrayList<>();
    private List<Integer> mLayerColors = new ArrayList<>();
    private List<String> mVertexText = new ArrayList<>();
    private final float mDensity;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    /** One web layer per colour, the first the outermost. */
    public void setLayerColor(List<Integer> colors) {
        mLayerColors = colors;
        invalidate();
    }

    public void setVertexText(List<String> texts) {
        mVertexText = texts;
        invalidate();
    }

    public void addData(RadarData data) {
        mData.add(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mVertexText.size();
        for (RadarData d : mData) n = Math.max(n, d.values.size());
        if (n < 3) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - 28 * mDensity;
        int layers = Math.max(1, mLayerColors.size());
        mPaint.setStyle(Paint.Style.FILL);
        for (int l = 0; l < layers; l++) {
            mPaint.setColor(mLayerColors.isEmpty() ? 0xffeeeeee : mLayerColors.get(l));
            polygon(canvas, cx, cy, n, radius * (layers - l) / layers, null);
        }
        // spokes
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(0x66ffffff);
        for (int i = 0; i < n; i++) canvas.drawLine(cx, cy, x(cx, i, n, radius), y(cy, i, n, radius), mPaint);
        // the values are scaled to the largest one
        float max = 0;
        for (RadarData d : mData) for (Float v : d.values) max = Math.max(max, v);
        for (int s = 0; s < mData.size() && max > 0; s++) {
            List<Float> values = mData.get(s).values;
            float[] r = new float[n];
            for (int i = 0; i < n; i++) r[i] = i < values.size() ? radius * values.get(i) / max : 0;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x66ff9800);
            polygon(canvas, cx, cy, n, 0, r);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xffff9800);
            mPaint.setStrokeWidth(2 * mDensity);
            polygon(canvas, cx, cy, n, 0, r);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xff666666);
        mPaint.setTextSize(12 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mVertexText.size(); i++) {
            float r = radius + 14 * mDensity;
            canvas.drawText(mVertexText.get(i), x(cx, i, n, r), y(cy, i, n, r) - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    /** Closed polygon through the n vertices, at radius r or radii[i]. */
    private void polygon(Canvas canvas, float cx, float cy, int n, float r, float[] radii) {
        mPath.reset();
        for (int i = 0; i < n; i++) {
            float ri = radii != null ? radii[i] : r;
            if (i == 0) mPath.moveTo(x(cx, i, n, ri), y(cy, i, n, ri));
            else mPath.lineTo(x(cx, i, n, ri), y(cy, i, n, ri));
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    /** Vertex i of n starts at the top and goes clockwise. */
    private static float x(float cx, int i, int n, float r) {
        return cx + r * (float) Math.sin(2 * Math.PI * i / n);
    }

    private static float y(float cy, int i, int n, float r) {
        return cy - r * (float) Math.cos(2 * Math.PI * i / n);
    }
}
