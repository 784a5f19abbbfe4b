// Stand-in for the book-loading view library's BookLoading: an open book whose page turns over and
// over from the start() call for as long as the view stays attached.
package com.victor.loading.book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class BookLoading extends View {

    private static final long TURN_MILLIS = 1200;
    private static final long FRAME_MILLIS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (isAttachedToWindow()) {
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public BookLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        postDelayed(frame, FRAME_MILLIS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float page = Math.min(w / 2, h) * 0.8f;
        float cx = w / 2, top = (h - page) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xF5, 0xF0, 0xE1));
        canvas.drawRect(cx - page, top, cx + page, top + page, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(page / 30);
        paint.setColor(Color.rgb(0x6D, 0x4C, 0x41));
        canvas.drawRect(cx - page, top, cx + page, top + page, paint);
        canvas.drawLine(cx, top, cx, top + page, paint);
        // The turning page: its free edge goes from the right cover to the left one.
        float turn = (SystemClock.uptimeMillis() % TURN_MILLIS) / (float) TURN_MILLIS;
        float edge = cx + page * (float) Math.cos(Math.PI * turn);
        canvas.drawRect(Math.min(cx, edge), top, Math.max(cx, edge), top + page, paint);
    }
}
