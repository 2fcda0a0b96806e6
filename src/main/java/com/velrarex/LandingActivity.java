/*
 * Shows a splash image, then one second after the screen becomes visible moves on and finishes
 * itself. If the tutorial has been done it opens MainActivity and passes along the extras it was
 * launched with; otherwise it opens TutorialActivity. The handler and runnable are shared by
 * onResume, which posts the delayed navigation, and onStop, which cancels it. Leaving the splash
 * before the second ends therefore never navigates, and coming back starts a new full wait.
 */
package com.velrarex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.hk.R;
import com.velrarex.main.MainActivity;
import com.velrarex.tutorial.TutorialActivity;

public class LandingActivity extends Activity {
    private ImageView ivImage;

    private Handler handler = new Handler();
    /**
     * The same runnable instance is what removeCallbacks matches, so restarting the delay never
     * queues a second navigation.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            goHome();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ivImage = (ImageView) findViewById(R.id.iv_image);

        MainActivity.isShowingMemberCard = false;
        // An OutOfMemoryError while loading the full-screen image is caught so the splash still
        // goes on to navigate, with an empty image view.
        try {
            ivImage.setImageResource(R.drawable.first_page_screen);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        callPostDelay();
    }

    /**
     * Runs on every resume and restarts the single 1000 ms delay. Once onStop has nulled the
     * handler, the next resume creates a new one.
     */
    private void callPostDelay() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nulling the handler here is why callPostDelay checks for null and rebuilds it.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

    protected void goHome() {
        if (SharedPreferencesDataManager.getIsReadTutorialDone()) {
            // A tray push opens this launcher with its data as extras; "type" goes on to MainActivity.
            startActivity(new Intent(LandingActivity.this, MainActivity.class).putExtras(getIntent()));
            // Passing 0 for both animations makes the switch from splash to main screen happen
            // with no transition.
            overridePendingTransition(0, 0);
        } else {
            startActivity(new Intent(LandingActivity.this, TutorialActivity.class));
        }
        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }
}
