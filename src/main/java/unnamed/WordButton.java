/*
 * Paints the content description as centred white text over the button's stretched image, sizing
 * the text and padding from the display metrics in the constructor, widening the measured width in
 * onMeasure to fit the text and redrawing it after the image in onDraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

// An image button that writes its content description in white on its image, a plain coloured shape,
// and is as wide as that word needs; it fades while pressed.
public class WordButton extends ImageButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;

    public WordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp is converted to pixels, so the text follows both density and the user's font
        // scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // 8 dp of side room for the text; at density 2 this is 16 px.
        padding = (int) ScreenUtils.dpToPx(context, 8);
        setBackground(null);
        // The view's own padding is a quarter of that, 4 px at density 2, leaving the image almost
        // edge to edge.
        setPadding(padding / 4, padding / 4, padding / 4, padding / 4);
        setScaleType(ScaleType.FIT_XY);
    }

    private String word() {
        // A missing description gives an empty word: the width then stays the image's own and
        // nothing visible is drawn.
        return getContentDescription() == null ? "" : getContentDescription().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, text 50 px wide at density 2 needs 50 + 2 × 16 = 82 px; a wider image keeps
        // its width.
        int width = Math.max(getMeasuredWidth(), (int) paint.measureText(word()) + 2 * padding);
        // resolveSize lets an EXACTLY or AT_MOST parent limit the widened size; the height stays
        // as the superclass measured it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() ? 0.6f : 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The ascent is negative, so (height − ascent − descent) / 2 puts the glyphs' middle on
        // the view's middle; with height 40, ascent −11 and descent 3 the baseline is at 24.
        canvas.drawText(word(), getWidth() / 2f, (getHeight() - metrics.ascent - metrics.descent) / 2f, paint);
    }
}
