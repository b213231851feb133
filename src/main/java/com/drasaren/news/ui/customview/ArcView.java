/*
 * Draws a filled block in one color whose top edge bulges upward as a curved dome. The height of
 * the arc and the fill color come from the ArcView XML attributes. onMeasure records the view's
 * size in width and height, and onDraw uses those fields to lay out a rectangle and a quadratic
 * curve that meet along one horizontal line.
 */
package com.drasaren.news.ui.customview;

import com.drasaren.news.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ArcView extends View {
    
    /**
     * Read once in the constructor, in pixels, and 0 when the attribute is absent.
     */
    public final int arcHeight;
    public final int arcColor;
    /**
     * Reused by every onDraw call, which resets its style and color each time before drawing.
     */
    public final Paint paint;
    
    public int width;
    public int height;
    
    public ArcView(Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs, 0);
        
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        // The dimension is converted to whole pixels. When the attribute is missing, the arc
        // height is 0, so the flat top edge sits at y = 40.
        arcHeight = attributes.getDimensionPixelSize(R.styleable.ArcView_arcHeight, 0);
        arcColor = attributes.getColor(R.styleable.ArcView_arcColor, Color.parseColor("#FFFFFF"));
        // The TypedArray has to be recycled, and the values are copied into the fields before this
        // call.
        attributes.recycle();
        paint = new Paint();
    }
    
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        
        // Width and height only change under an EXACTLY spec. In any other mode the previously
        // stored value is kept, and that value starts at 0.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        
        setMeasuredDimension(width, height);
    }
    
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(new Rect(0, 0, width, arcHeight), paint);
        paint.setColor(arcColor);
        // The body fills from the curve's end points down to the bottom. For example, with
        // arcHeight 60 it spans y = 100 to height.
        canvas.drawRect(new Rect(0, arcHeight + 40, width, height), paint);
        final Path path = new Path();
        
        path.moveTo(0, arcHeight + 40);
        // The control point lies 140 px above the end points. Because a quadratic curve peaks
        // halfway to its control point, arcHeight 60 gives a peak at y = 30. Filling the path
        // closes it along y = 100, which joins the dome to the rectangle.
        path.quadTo(width / 2, arcHeight - 100, width, arcHeight + 40);
        canvas.drawPath(path, paint);
    }
}
