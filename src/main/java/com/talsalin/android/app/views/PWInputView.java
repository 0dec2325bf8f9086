/*
 * Password field that draws password_length rounded cells and one asterisk bitmap per typed
 * character. onDraw does not call super, so the EditText's own text and cursor are never painted.
 * onTextChanged records the length and trimmed text and requests a redraw. onDraw then paints the
 * border, the white inner fill, the dividers and the asterisks from those values. setOnFinishInput
 * attaches a watcher that calls back when the length reaches password_length.
 */
package com.talsalin.android.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talsalin.android.app.R;

public class PWInputView extends EditText
{

    private int border_color = Color.parseColor("#339efe");
    private float border_width = 1;
    private float border_radius = 180;
    /**
     * Sets both the number of cells drawn and the length that triggers inputFinish.
     */
    private int password_length = 6;
    private String password;
    private int textLength;
    private Paint passwordPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint =new Paint(Paint.ANTI_ALIAS_FLAG);

    public PWInputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        borderPaint.setStrokeWidth(border_width);
        borderPaint.setColor(border_color);

        // 空心  实心
        passwordPaint.setStyle(Paint.Style.FILL);
        passwordPaint.setColor(Color.BLACK);
        passwordPaint.setStrokeWidth(3f);
    }

    public void setBorder_color(int border_color) {
        this.border_color = border_color;
    }

    public String getPassword() {
        return password;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        int pw_width = getWidth();
        int pw_height = getHeight();

        RectF rectF = new RectF(0, 0, pw_width, pw_height);
        //画边框
        borderPaint.setColor(border_color);
        canvas.drawRoundRect(rectF, border_radius, border_radius, borderPaint);
        //画背景
        RectF rectIn = new RectF(rectF.left + 2f , rectF.top + 2f, rectF.right - 2f, rectF.bottom - 2f);
        borderPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectIn, border_radius, border_radius, borderPaint);
        //画分割线
        borderPaint.setColor(border_color);
        borderPaint.setStrokeWidth(1f);//1表示的是1px
        for (int x = 1; x < password_length; ++x){
            // Integer arithmetic: width 300 and length 6 put lines at x = 50, 100, 150, 200 and
            // 250, each inset 10 px from top and bottom.
            canvas.drawLine(pw_width * x / password_length, 10, pw_width * x / password_length, pw_height - 10, borderPaint);
        }

        float cy = pw_height/2;
        // Half a cell width by integer division: width 300 gives 300/6/2 = 25.
        float cx = pw_width/password_length/2;
        for (int i = 0; i < textLength; ++i)
        {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.asterisk_2x);
            float cw = bitmap.getWidth()/2;
            float ch = bitmap.getHeight()/2;
            // Centres the bitmap in cell i. For width 300 and a 20 px bitmap, the second
            // asterisk's left edge is 300*1/6 + 25 - 10 = 65.
            canvas.drawBitmap(bitmap, pw_width * i / password_length + cx - cw, cy-ch, passwordPaint);
        }

    }
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // textLength counts untrimmed characters and decides how many asterisks show, while
        // password holds the trimmed text that getPassword returns.
        textLength = text.toString().length();
        password = text.toString().trim();
        invalidate();
    }

    public void setOnFinishInput(final OnPasswordInputFinish pass)
    {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires whenever an edit leaves exactly password_length characters. Each call to
                // this method adds another watcher.
                if (s.length() == password_length) {
                    pass.inputFinish();
                }
            }
        });
    }

}
