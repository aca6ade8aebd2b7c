package com.syvonia.kulaidian.activity.user;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.syvonia.kulaidian.R;

/**
 * The 60 s wait between two SMS codes, shared by every code screen of the process. The attached
 * view shows the seconds left and is disabled while counting, then offers a resend.
 */
public class SmsCodeCountdown {
    private static final long WAIT_MS = 60000;
    private static SmsCodeCountdown instance;

    private TextView view;
    private CountDownTimer timer;
    private long leftMs;

    public static synchronized SmsCodeCountdown getInstance() {
        if (instance == null) {
            instance = new SmsCodeCountdown();
        }
        return instance;
    }

    public void attach(TextView view) {
        this.view = view;
        show();
    }

    public void release() {
        view = null;
    }

    public boolean isCounting() {
        return timer != null;
    }

    public void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        leftMs = WAIT_MS;
        timer = new CountDownTimer(WAIT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                leftMs = millisUntilFinished;
                show();
            }

            @Override
            public void onFinish() {
                timer = null;
                show();
            }
        }.start();
        show();
    }

    private void show() {
        if (view == null) {
            return;
        }
        view.setEnabled(timer == null);
        if (timer == null) {
            view.setText(R.string.user_code_resend);
        } else {
            view.setText(view.getContext().getString(R.string.user_code_countdown, (leftMs + 999) / 1000));
        }
    }
}
