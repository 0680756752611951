/*
 * Shows the server's dialogue on the home screen once its answer arrives: name as title, des as
 * message, and a button labelled by what that opens the store page of packag. Nothing shows when
 * the body or name is missing or the activity is finishing. A force value of "true", in any case,
 * makes the dialogue non-cancelable and drops its cancel button.
 */
package callbacks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melvalia.comedy.video.home.MainActivity;
import com.melvalia.comedy.video.model.nativemyadsmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the server's dialogue on the home screen: the app's name and description, with a button
 * to its store page. An answer without a name carries no dialogue, and a failed call shows nothing.
 */
public class MyDialogueCallback implements Callback<nativemyadsmodel> {

    public final MainActivity activity;

    public MyDialogueCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<nativemyadsmodel> call, Response<nativemyadsmodel> response) {
        // A null body, as with an error status, shows nothing.
        if (response.body() == null) return;
        try {
            final nativemyadsmodel dialogue = response.body();
            // A finishing activity has no window the dialog could attach to, so nothing is shown.
            if (dialogue.name == null || dialogue.name.isEmpty() || activity.isFinishing()) return;
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(dialogue.name);
            alert.setMessage(dialogue.des);
            // A forced dialogue can only be left through its button.
            boolean force = "true".equalsIgnoreCase(dialogue.force);
            alert.setCancelable(!force);
            alert.setPositiveButton(dialogue.what, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The store page is opened by URL with the package name appended; a
                        // failure to start it is printed.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + dialogue.packag)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A null listener only dismisses the dialog.
            if (!force) {
                alert.setNegativeButton(android.R.string.cancel, null);
            }
            alert.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<nativemyadsmodel> call, Throwable t) {
        t.printStackTrace();
    }
}
