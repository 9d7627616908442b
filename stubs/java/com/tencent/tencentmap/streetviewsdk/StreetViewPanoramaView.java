// Stand-in for com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView (Tencent street view SDK, served by no registry):
// a plain View renderer that draws the position its StreetViewPanorama was set to, instead of street imagery.
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class StreetViewPanoramaView extends View {
    private final StreetViewPanorama panorama = new StreetViewPanorama(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StreetViewPanoramaView(Context context) {
        this(context, null);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.DKGRAY);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public StreetViewPanorama getStreetViewPanorama() {
        return panorama;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = panorama.hasPosition()
                ? String.format(Locale.US, "街景 %.6f, %.6f", panorama.getLatitude(), panorama.getLongitude())
                : "街景";
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
    }
}
