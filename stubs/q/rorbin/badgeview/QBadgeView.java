// Stand-in for BadgeView's QBadgeView: a number badge drawn at the top right corner of a target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View {
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG), mBack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private Drawable mBackground;
    private float mOffsetX, mOffsetY;
    private int mNumber;

    public QBadgeView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mText.setColor(0xffffffff);
        mText.setTextSize(11 * mDensity);
        mText.setTextAlign(Paint.Align.CENTER);
        mBack.setColor(0xffe84e40);
    }

    /** Puts the target and this badge in a FrameLayout that takes the target's place. */
    public QBadgeView bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout box = new FrameLayout(getContext());
        box.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        box.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(box, index, lp);
        return this;
    }

    public QBadgeView setBadgeBackground(Drawable background) {
        mBackground = background;
        invalidate();
        return this;
    }

    /** Offset of the badge from the top right corner, in dp when isDpValue. */
    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? offsetX * mDensity : offsetX;
        mOffsetY = isDpValue ? offsetY * mDensity : offsetY;
        invalidate();
        return this;
    }

    /** 0 hides the badge; above 99 it reads "99+". */
    public QBadgeView setBadgeNumber(int number) {
        mNumber = number;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only 0 hides the badge in this stub; a negative number is drawn as its digits with a
        // minus sign, unlike the QBadgeView library, which shows a plain dot for any negative
        // number.
        if (mNumber == 0) return;
        String text = mNumber > 99 ? "99+" : String.valueOf(mNumber);
        float pad = 4 * mDensity, h = mText.getTextSize() + pad;
        float w = Math.max(h, mText.measureText(text) + 2 * pad);
        RectF r = new RectF(getWidth() - mOffsetX - w, mOffsetY, getWidth() - mOffsetX, mOffsetY + h);
        if (mBackground != null) {
            mBackground.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
            mBackground.draw(canvas);
        } else {
            canvas.drawRoundRect(r, h / 2, h / 2, mBack);
        }
        canvas.drawText(text, r.centerX(), r.centerY() - (mText.descent() + mText.ascent()) / 2, mText);
    }
}
