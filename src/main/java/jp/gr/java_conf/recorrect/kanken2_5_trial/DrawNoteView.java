/*
 * A freehand drawing pad. Each touch event appends its position to a point list, and lifting the
 * finger appends a (-1,-1) marker. onDraw joins consecutive points with white lines over the
 * transmissionblack colour resource, and each marker ends one stroke so the next starts fresh.
 * clearDraw swaps in an empty list.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class DrawNoteView extends View {
    private double width;
    private double height;

    private Context context;

    public DrawNoteView(Context context, double screen_width, double screen_height) {
        super(context);
        this.context = context;
        this.width = screen_width;
        this.height = screen_height;

        setFocusable(true);
    }

    private ArrayList<Point> draw_list = new ArrayList<>();

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(ContextCompat.getColor(context,R.color.transmissionblack));

        Paint pn = new Paint();
        pn.setColor(Color.WHITE);
        pn.setStyle(Paint.Style.FILL);
        pn.setStrokeWidth(6);

        // An x of -1 means there is no previous point, so the first point of a stroke is drawn as
        // a zero-length line from itself.
        Point old = new Point(-1, -1);
        for(int i = 0;i < draw_list.size();i++) {
            Point p = draw_list.get(i);
            // Markers are not drawn, but the assignment below still makes them "old", so the next
            // stroke is not joined to the last one.
            if(p.x >= 0) {
                if(old.x < 0) old = p;
                canvas.drawLine(old.x, old.y, p.x, p.y, pn);
            }
            old = p;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();

        draw_list.add(new Point(x, y));
        // The lift point is added first and the marker after it, so each stroke keeps its final
        // position.
        if(event.getAction() == MotionEvent.ACTION_UP) { // 指を離したとき
            draw_list.add(new Point(-1, -1));
        }
        invalidate();

        return true;
    }

    public void clearDraw() {
        draw_list = new ArrayList<>();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is 0.485 of the height passed in, for example 2000 gives (int)970.0 = 970 px, and
        // width is used whole.
        setMeasuredDimension((int)width, (int)(height*0.485));
    }
}
