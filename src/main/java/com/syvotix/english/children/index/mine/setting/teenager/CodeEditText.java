/*
 * Turns a plain EditText into a four-box code field: the constructor limits input to four digits
 * and hides the real text, onTextChanged reports a full code and redraws, and onDraw paints one
 * box per position with its typed digit centred inside.
 */
package com.syvotix.english.children.index.mine.setting.teenager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Password entry of teenager mode: four digit boxes drawn over one EditText. When the fourth digit
 * is typed the listener gets the code and its length.
 */
public class CodeEditText extends AppCompatEditText {
    /**
     * Box count and maximum input length; all the layout maths in onDraw scales with it.
     */
    private static final int CODE_LENGTH = 4;

    public interface OnTextFinishListener {
        void onTextFinish(CharSequence code, int length);
    }

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();
    private OnTextFinishListener mListener;

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // With this filter the text never exceeds four characters, so charAt(i) in onDraw stays in
        // range.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        // The digits are drawn in the boxes; the EditText's own text stays invisible.
        setTextColor(Color.TRANSPARENT);
        float density = getResources().getDisplayMetrics().density;
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(density);
        mTextPaint.setColor(0xFF444444);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(22 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        mListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires only when the text grows to exactly four characters, so deleting from four or
        // clearing the field never reports a code; mListener stays null until it is set.
        if (mListener != null && text.length() == CODE_LENGTH && lengthAfter > lengthBefore) {
            mListener.onTextFinish(text.toString(), text.length());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 12 * density;
        // Box side is the smaller of the height minus two dp and the width share left after three
        // gaps; e.g. density 2 and 400 x 100 px give gap 24 and size min(96, 82) = 82.
        float size = Math.min(getHeight() - density * 2, (getWidth() - gap * (CODE_LENGTH - 1)) / CODE_LENGTH);
        // Centres the row: with those numbers left = (400 - 328 - 72) / 2 = 0 and top = (100 - 82)
        // / 2 = 9.
        float left = (getWidth() - size * CODE_LENGTH - gap * (CODE_LENGTH - 1)) / 2;
        float top = (getHeight() - size) / 2;
        CharSequence text = getText() == null ? "" : getText();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float x = left + i * (size + gap);
            mBox.set(x, top, x + size, top + size);
            // The box waiting for the next digit is highlighted.
            mBoxPaint.setColor(i == text.length() ? 0xFFF78C56 : 0xFFCCCCCC);
            canvas.drawRoundRect(mBox, 4 * density, 4 * density, mBoxPaint);
            if (i < text.length()) {
                // Ascent is negative, so subtracting half of ascent plus descent lowers the
                // baseline until the glyph's middle meets the box centre.
                canvas.drawText(String.valueOf(text.charAt(i)), mBox.centerX(),
                        mBox.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
            }
        }
    }
}
