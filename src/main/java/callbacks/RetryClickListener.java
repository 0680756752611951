/*
 * Handles the offline dialog's button by closing the dialog, then starting a new splash and
 * finishing the current one. The splash checks the connection again when it starts.
 */
package callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvalia.comedy.video.home.SplashScreen;

/**
 * The offline dialog's button: starts the splash again, which checks the connection anew.
 */
public class RetryClickListener implements DialogInterface.OnClickListener {

    public final SplashScreen activity;

    public RetryClickListener(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
            // A new splash is started before this one finishes, so exactly one remains on the
            // stack.
            activity.startActivity(new Intent(activity, SplashScreen.class));
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
