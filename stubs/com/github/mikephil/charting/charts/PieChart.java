// Stand-in for MPAndroidChart's PieChart: draws the data set's slices in proportion to their values
// (a negative value gets no slice), in the set's colours with the set's gap between them, and each
// slice's value and label in the set's text colour and size.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The set is read at each draw, so later changes to it show on the next draw. */
    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.max(0, set.getEntryForIndex(i).getValue());
        }
        if (total <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(set.getValueTextSize() * density);
        float start = 270;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = 360 * Math.max(0, entry.getValue()) / total;
            if (sweep == 0) {
                continue;
            }
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start + gap / 2, Math.max(0, sweep - gap), true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            float x = cx + (float) Math.cos(middle) * radius * 0.6f;
            float y = cy + (float) Math.sin(middle) * radius * 0.6f;
            float value = entry.getValue();
            paint.setColor(set.getValueTextColor());
            canvas.drawText(value == (int) value ? String.valueOf((int) value) : String.valueOf(value), x, y, paint);
            canvas.drawText(entry.getLabel(), x, y + paint.getTextSize(), paint);
            start += sweep;
        }
    }
}
