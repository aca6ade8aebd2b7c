/*
 * Shows the outcome of a music release. start puts a success flag and an error message into the
 * intent; initData reads them back and, on failure, swaps the icon, title, button text, message
 * and button background for failure versions. On success the layout's own contents stay as they
 * are. The confirm button opens MineSeekActivity only after a success, and both buttons close the
 * screen.
 */
package com.syvonia.kulaidian.activity.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.mine.MineSeekActivity;
import com.syvonia.kulaidian.base.activity.BaseActivity;

public class MusicReleaseStateActivity extends BaseActivity
{



    /**
     * Read from the "state" extra in initData; onViewClicked uses it to decide whether to open
     * MineSeekActivity.
     */
    private boolean success;
    @BindView(R.id.act_music_release_stateIcon)
    ImageView actMusicReleaseStateIcon;
    @BindView(R.id.act_music_release_stateTitle)
    TextView actMusicReleaseStateTitle;
    @BindView(R.id.act_music_release_stateMsg)
    TextView actMusicReleaseStateMsg;
    @BindView(R.id.act_music_release_stateCofimButton)
    Button actMusicReleaseStateCofimButton;
    private String errorMsg;
    @BindView(R.id.contact_back)
    LinearLayout contactBack;

    /**
     * The extra keys "state" and "errorMsg" must match the ones read in initData.
     */
    public static void start(Context context, boolean success, String errorMsg) {
        Intent intent = new Intent(context, MusicReleaseStateActivity.class);
        intent.putExtra("state", success);
        intent.putExtra("errorMsg", errorMsg);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initData();
    }

    protected void initLayout() {
        setContentView(R.layout.activity_music_release_state);
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @OnClick({R.id.contact_back, R.id.act_music_release_stateCofimButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_music_release_stateCofimButton:
                // After a failure the button only finishes, returning to the screen that started
                // this one.
                if (success){
                    MineSeekActivity.start(this);
                }
                finish();
                break;
            case R.id.contact_back:
                finish();
                break;
        }
    }


    protected void initData() {
        // A missing "state" extra counts as false, so the failure view is shown.
        success = getIntent().getBooleanExtra("state", false);
        errorMsg = getIntent().getStringExtra("errorMsg");
        if (!success) {
            showFailure();
        }
    }

    private void showFailure() {
        actMusicReleaseStateIcon.setImageResource(R.drawable.pic_sibai);
        actMusicReleaseStateTitle.setText("发布失败");
        actMusicReleaseStateCofimButton.setText("重新提交");
        // Builds the message as HTML: a grey label followed by errorMsg in red.
        actMusicReleaseStateMsg.setText(Html.fromHtml("<font color=#999999>失败原因:</font><font color=#ff0000>  "+errorMsg+"</font>"));
        // Replaces the button background with the error-styled drawable to match the failure text.
        Drawable drawable = getResources().getDrawable(R.drawable.music_release_state_button_shape_error);
        actMusicReleaseStateCofimButton.setBackground(drawable);
    }

}
