/*
 * Binds up to three call cards into children that must already be SingleCallView instances, and
 * reports once where the first bound card lands on screen. bindCalls stores each CallModel as a
 * tag, sizes the cover load and wires a click that opens the call detail route. The listener it
 * receives is kept until a layout pass finds the first child tagged; it is then called and
 * dropped.
 */
package com.syvonia.kulaidian.fragment.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.entity.home.model.CallModel;
import com.syvonia.kulaidian.player.app.ContextProvider;
import com.syvonia.kulaidian.utils.LogUtils;

import java.util.List;

public class SelectedCallsLayout extends LinearLayout {
    private static final String TAG = "SelectedCallsLayout";
    /**
     * Reused buffer for getLocationOnScreen, so each layout pass avoids allocating a new array.
     */
    private int location[] = new int[2];

    public SelectedCallsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedCallsLayout(Context context) {
        this(context, null);
    }

    private CallLocationListener callLocationListener;

    public void bindCalls(List<CallModel> callModelList, CallLocationListener callLocationListener) {
        // A null or empty list returns before the listener is stored, so no location callback
        // follows.
        if (callModelList == null || callModelList.size() == 0) {
            return;
        }

        this.callLocationListener = callLocationListener;

        // Cards share the screen width less 44 dp: at 1080 px and density 3, (1080 - 132) / 3 =
        // 316 px wide and 316 / 0.6 = 526 px tall after truncation.
        int cardWidth = (int) ((getScreenWidth() - dpToPx(44)) / 3.0f);
        int cardHeight = (int) (cardWidth / 0.6f);
        int count = Math.min(3, callModelList.size());
        for (int i = 0; i < count; i++) {
            CallModel callModel = callModelList.get(i);
            SingleCallView view = (SingleCallView) getChildAt(i);
            view.setTag(callModel);
            view.bind(callModel.getCoverUrl(), callModel.getTitle(), cardWidth, cardHeight);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(ContextProvider.getAppContext(), "home_call_click");
                    // The id is read from the captured model at click time; an empty or null id
                    // logs the event but opens nothing.
                    String videoId = callModel.getVideoId();
                    if (!TextUtils.isEmpty(videoId)) {
                        ARouter.getInstance().build("/detail/call")
                                .withInt("from", 4)
                                .withString("vtMid", videoId)
                                .navigation();
                    }
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View firstChild = getChildAt(0);
        CallModel firstCall = (CallModel) firstChild.getTag();
        // Until a call is bound, the first child has no tag and the listener stays pending for a
        // later layout pass.
        if (firstCall != null) {
            firstChild.getLocationOnScreen(location);
            int width = firstChild.getWidth();
            int height = firstChild.getHeight();
            if (callLocationListener != null) {
                LogUtils.d(TAG, "view loc on screen, x = " + location[0] + ", y = " + location[1]
                );
                LogUtils.d(TAG, "view width = " + width
                        + ", height = " + height
                );
                callLocationListener.onCallLocated(location[0], location[1], width, height, firstCall);
            }
            // Cleared after the first report so later layout passes stay silent until bindCalls
            // hands in a listener again.
            callLocationListener = null;
        }
    }

    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取屏幕的宽度
     */
    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }


    public interface CallLocationListener {
        void onCallLocated(int x, int y, int width, int height, CallModel targetCallModel);
    }
}
