/*
 * Shows the image named by the imagePath extra inside a ClipImageLayout. When the use button is
 * tapped, it hands the bitmap from clip() to NativeUtil.a together with a timestamped .jpg path
 * under ApiConfig.headDir. It then returns that file's name and path as the pictureName and
 * picturePath extras with RESULT_OK. The back button finishes without setting a result, so the
 * caller sees a cancel. onCreate first makes sure the head directory and its .nomedia marker
 * exist.
 */
package com.syvonia.kulaidian.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.uicomponents.call.portrait.ClipImageLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.bither.util.NativeUtil;

public class PortraitEditorActivity extends BaseActivity {

    @BindView(R.id.portrait_clipImageLayout)
    ClipImageLayout clipImageLayout;

    /**
     * The request code is passed through so the caller can match the result; PerfectActivity uses
     * REQUEST_CROP.
     */
    public static void startForResult(Activity activity, int request, String imagePath) {
        Intent intent = new Intent(activity, PortraitEditorActivity.class);
        intent.putExtra("imagePath", imagePath);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_portrait);
        ButterKnife.bind(this);

        String imagePath = getIntent().getStringExtra("imagePath");
        if (!TextUtils.isEmpty(imagePath))
        {
            // An empty path leaves the image view blank; otherwise the file is decoded at full
            // size.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            clipImageLayout.getZoomImageView().setImageBitmap(bitmap);
        }

        File fileDir = new File(ApiConfig.headDir);
        if (!fileDir.exists())
        {
            // The directory is created first because createNewFile below needs the parent
            // directory to exist.
            fileDir.mkdirs();
        }

        // A .nomedia file stops media scanners from listing the saved avatars in gallery apps.
        File fileNoMedia = new File(ApiConfig.headDir + "/" + ".nomedia");
        if (!fileNoMedia.exists())
        {
            try
            {
                fileNoMedia.createNewFile();
            }
            catch (Exception e)
            {
                // If the marker can't be created, the error is only logged and the screen still
                // opens.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public int getStatusPaddingId() {
        return 0;
    }

    @OnClick(R.id.portrait_back)
    public void onBack()
    {
        finish();
    }

    @OnClick(R.id.portrait_use)
    public void onUse()
    {
        saveJpegAndFinish(clipImageLayout.clip());
    }

    private void saveJpegAndFinish(Bitmap bitmap)
    {
        // A millisecond timestamp names the file, so each save gets a new name.
        String name = System.currentTimeMillis() + ".jpg";
        String path = ApiConfig.headDir + "/" + name;
        File file = new File(path);
        NativeUtil.a(bitmap, file.getPath(), 40);
        // Both the name and the path go back so that PerfectActivity can show the file and keep
        // it.
        Intent intent = new Intent();
        intent.putExtra("pictureName", name);
        intent.putExtra("picturePath", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A PNG version of saveJpegAndFinish at quality 100. The result is set only if writing the
     * file succeeds, but the finally block closes the screen either way, so a failed write returns
     * a cancel.
     */
    private void savePngAndFinish(Bitmap bitmap) {

        String name = System.currentTimeMillis() + ".png";
        String path = ApiConfig.headDir + "/" + name;
        try {
            File file = new File(path);
            boolean isSuccess = true;
            if (!file.exists()) {
                isSuccess = file.createNewFile();
            }
            if (isSuccess) {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                Intent intent = new Intent();
                intent.putExtra("pictureName", name);
                intent.putExtra("picturePath", path);
                setResult(RESULT_OK, intent);
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            finish();
        }
    }
}
