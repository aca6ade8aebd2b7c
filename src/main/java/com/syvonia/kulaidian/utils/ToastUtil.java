/*
 * Shows short messages through one shared Toast with a custom, centred layout. The Toast is
 * created once from the application context when the class loads, so AppContext must hold a
 * context by then. Each showToast call puts the message, or empty text for null, into the layout's
 * text view and shows it again.
 */
package com.syvonia.kulaidian.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.R;

/**
 * 吐司工具类
 */
public class ToastUtil {

    /**
     * toast提示
     */
    private static Toast toast;

    private ToastUtil() {
    }

    //只创建一个toast对象
    static {
        toast = new Toast(AppContext.getAppContext());
        final View view = LayoutInflater.from(AppContext.getAppContext()).inflate(R.layout.toast_layout, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * 吐司
     * @param msg 吐司内容
     */
    public static void showToast(String msg) {
        msg = msg == null ? "" : msg;
        TextView text = (TextView) toast.getView().findViewById(R.id.toast_textview);
        text.setText(msg);
        toast.show();
    }

}
