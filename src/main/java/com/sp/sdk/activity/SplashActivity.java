/*
 * Shows a drawable, looked up by the name in the intent, cropped to fill the screen in the
 * orientation the caller passes, then closes itself after 2000 ms.
 */
package com.sp.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * 闪屏:显示 splashImgName 指定的图片两秒
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        setRequestedOrientation(getIntent().getIntExtra("orientation", 0));
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getIdentifier returns 0 when no drawable has that name, which leaves the image empty
        // rather than failing.
        image.setImageResource(getResources().getIdentifier(getIntent().getStringExtra("splashImgName"), "drawable", getPackageName()));
        setContentView(image);
        // The Handler is created on the main thread in onCreate, so finish() runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
