/*
 * Uses the back camera's flash as a torch switched by one button. The flag field records whether
 * the torch is on. A press while off opens the camera, attaches an off-screen preview texture and
 * calls toggleTorch to set torch mode and start the preview. A press while on sets flash off,
 * releases the camera and shows the off icon. onDestroy runs the same off steps when the flag is
 * still set, so the camera is not held after the screen closes.
 */
package com.brivenia.appypie.pocketTools;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;

import java.io.IOException;

public class TorchActivity extends AppCompactView {
    private ImageButton imageButton;
    private boolean flag;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        setLayoutView(R.layout.activity_torch);
        getSupportActionBar().setHomeButtonEnabled(true);

        setTitle(getIntent().getStringExtra("headerTitle"));
        imageButton = (ImageButton) findViewById(R.id.imageButton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flag) {
                    flag = true;
                    // The camera is opened on each switch-on and released on switch-off, so it is
                    // held only while the torch is on. With no back camera, or one held by another
                    // app, the torch stays off.
                    try {
                        camera = Camera.open();
                    } catch (RuntimeException e) {
                        camera = null;
                    }
                    if (camera == null) {
                        // Clearing the flag lets the next press try opening the camera again.
                        flag = false;
                        Toast.makeText(TorchActivity.this, "Unable to turn on Tourch", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        try {
                            // startPreview in toggleTorch needs a preview target, which this
                            // off-screen texture supplies without a visible view.
                            camera.setPreviewTexture(new SurfaceTexture(0));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    toggleTorch(true);

                } else {
                    flag = false;
                    toggleTorch(false);
                    releaseCamera();
                    // Set after toggleTorch because that method shows the on icon whenever the
                    // device has a flash, even when switching off.
                    imageButton.setImageResource(R.drawable.torch_off);
                }
            }
        });
    }

    private void toggleTorch(boolean switchOn) {
        try {
            Camera.Parameters mParameters;
            mParameters = camera.getParameters();
            // Without a flash feature nothing changes and no message is shown; only an exception
            // from the camera calls shows the toast.
            if (isCapable()) {
                imageButton.setImageResource(R.drawable.torch_on);
                mParameters.setFlashMode(switchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(mParameters);
                camera.startPreview();
            }
        } catch (Exception e) {
            Toast.makeText(TorchActivity.this, "Unable to turn on Tourch", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs an open camera, so callers reach it only while flag is set.
     */
    private void releaseCamera(){
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
    }

    private boolean isCapable() {
        PackageManager pm = getPackageManager();
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        // Matches the camera-flash feature name, ignoring case, among all features the system
        // reports.
        for (FeatureInfo f : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equalsIgnoreCase(f.name))
                return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // A torch left on is switched off, and the camera released, when the screen goes.
        if (flag) {
            flag = false;
            toggleTorch(false);
            releaseCamera();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    @Override
    public void setIcon1OnClick() {
        super.setIcon1OnClick();
        onBackPressed();
    }
}
