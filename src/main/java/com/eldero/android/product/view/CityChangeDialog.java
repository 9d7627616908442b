/*
 * Shows a centered, full-width confirmation dialog that asks whether to switch to a given city
 * name and reports the user's choice. The name is kept from the constructor until onCreate builds
 * the view. The button handlers read mListener only when tapped, so setListener may be called at
 * any time before a click. Either button closes the dialog after notifying the listener.
 */
package com.eldero.android.product.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldero.android.product.R;

public class CityChangeDialog extends AlertDialog {
    private String cityname;
    private OnClickListener mListener;

    public CityChangeDialog(@NonNull Context context, String cityname) {
        super(context);
        this.cityname = cityname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_city_change_dialog);
        setCanceledOnTouchOutside(true);
        // 设置窗口的大小
        Window window = getWindow();
        WindowManager wm = window.getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Takes the display width in pixels, so on a 1080-pixel-wide screen the window is 1080
        // pixels wide; the changes to lp only apply once setAttributes is called below.
        lp.width = metrics.widthPixels;
        lp.gravity = Gravity.CENTER;
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);
        // Must follow setContentView, because the lookups in initView search the inflated layout.
        initView();
    }

    private void initView() {
        TextView citydialog_title=(TextView) this.findViewById(R.id.citydialog_title);
        // The name is inserted twice; a null cityname shows as the text null through string
        // concatenation.
        citydialog_title.setText("定位到当前城市在" + cityname + ",是否切换至" + cityname + "?");

        TextView locationcitydialogcancle = (TextView) this.findViewById(R.id.locationcitydialogcancle);
        locationcitydialogcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap only dismisses the dialog.
                if (mListener != null) {
                    mListener.onCancleClick();
                }
                dismiss();
            }
        });

        TextView locationcitydialogchange = (TextView) this.findViewById(R.id.locationcitydialogchange);
        locationcitydialogchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onChangeClick();
                }
                dismiss();
            }
        });

    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {

        void onCancleClick();
        void onChangeClick();
    }

}
