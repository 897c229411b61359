/*
 * Shows the splash image full-screen in the orientation BstConfig reports, waits three seconds,
 * then asks BstSDKManager to show the protocol one second later and finishes itself.
 * BstSDKManager.init starts this activity only when ResUtil.getSplashDrawId returns something
 * other than -1.
 */
package com.eldaren.usrcck;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eldaren.usrcck.floatView.ResUtil;
import com.eldaren.usrcck.type.Orientation;
import com.eldaren.usrcck.units.BstConfig;

public class BstSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isLandscape = BstConfig.getIsLandscape(this).equals(Orientation.Landscape);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Window features must be requested before any content is set, which is why both window
        // calls come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        try{
            ImageView iv = new ImageView(this);
            int drawId = ResUtil.getSplashDrawId(this);
            iv.setImageResource(drawId);

            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            setContentView(iv);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            }, 3000);
        }catch (Exception e){
            // A failure while building the image view skips the wait but still moves on to the
            // protocol step.
            close();
        }
    }

    private void close(){
        BstSDKManager.getInstance().waitToShowProtocol() ;
        this.finish();
    }
}
