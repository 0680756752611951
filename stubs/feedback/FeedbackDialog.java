package feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the rating dialog library: a row of stars under a question. A rating in the top
 * half of the stars opens the store page; a lower one turns the dialog into a feedback form.
 * "Later" only closes it; "never" keeps show() from showing it again. The views are made in code.
 */
public class FeedbackDialog extends Dialog {
    public static final String PREFS = "feedback_dialog";
    public static final String KEY_NEVER = "never";

    public final Builder builder;
    public final SharedPreferences preferences;
    public int rating = 0;
    public ImageView[] stars;
    public Button laterButton, neverButton, submitButton, cancelButton;
    public LinearLayout ratingView, feedbackView;
    public EditText feedbackText;

    public FeedbackDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(16);

        // Rating page: icon, question, stars, later and never.
        ratingView = new LinearLayout(context);
        ratingView.setOrientation(LinearLayout.VERTICAL);
        ratingView.setGravity(Gravity.CENTER_HORIZONTAL);
        ratingView.setPadding(padding, padding, padding, padding);
        if (builder.icon != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(builder.icon);
            ratingView.addView(icon, new LinearLayout.LayoutParams(dp(64), dp(64)));
        }
        TextView question = new TextView(context);
        question.setText(builder.question);
        question.setGravity(Gravity.CENTER);
        question.setTextSize(18);
        setColor(question, builder.titleColor);
        ratingView.addView(question);

        // starSize scales a 16dp star, so 3 gives stars of 48dp.
        LinearLayout starRow = new LinearLayout(context);
        starRow.setOrientation(LinearLayout.HORIZONTAL);
        stars = new ImageView[builder.starCount];
        int starPx = dp((int) (16 * builder.starSize));
        for (int i = 0; i < stars.length; i++) {
            final int value = i + 1;
            stars[i] = new ImageView(context);
            stars[i].setImageResource(android.R.drawable.btn_star_big_off);
            stars[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRating(value);
                }
            });
            starRow.addView(stars[i], new LinearLayout.LayoutParams(starPx, starPx));
        }
        ratingView.addView(starRow);

        LinearLayout laterRow = new LinearLayout(context);
        laterRow.setGravity(Gravity.END);
        laterButton = textButton(builder.laterText, 0, builder.textColor);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        neverButton = textButton(builder.neverText, 0, builder.textColor);
        neverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().putBoolean(KEY_NEVER, true).apply();
                dismiss();
            }
        });
        laterRow.addView(neverButton);
        laterRow.addView(laterButton);
        ratingView.addView(laterRow);

        // Feedback page: title, text box, submit and cancel. Hidden until a low rating.
        feedbackView = new LinearLayout(context);
        feedbackView.setOrientation(LinearLayout.VERTICAL);
        feedbackView.setPadding(padding, padding, padding, padding);
        feedbackView.setVisibility(View.GONE);
        TextView title = new TextView(context);
        title.setText(builder.feedbackTitle);
        title.setTextSize(18);
        setColor(title, builder.titleColor);
        feedbackView.addView(title);
        feedbackText = new EditText(context);
        feedbackText.setHint(builder.feedbackHint);
        feedbackText.setMinLines(3);
        feedbackText.setGravity(Gravity.TOP | Gravity.START);
        setColor(feedbackText, builder.textColor);
        if (builder.hintColor != 0) feedbackText.setHintTextColor(ContextCompat.getColor(context, builder.hintColor));
        feedbackView.addView(feedbackText);
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setGravity(Gravity.END);
        cancelButton = textButton(builder.cancelText, 0, builder.buttonTextColor);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitButton = textButton(builder.submitText, builder.buttonColor, builder.buttonTextColor);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonRow.addView(cancelButton);
        buttonRow.addView(submitButton);
        feedbackView.addView(buttonRow);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ratingView);
        root.addView(feedbackView);
        setContentView(root);
    }

    /**
     * Not shown once the user chose "never".
     */
    @Override
    public void show() {
        if (preferences.getBoolean(KEY_NEVER, false)) return;
        super.show();
    }

    /**
     * Lights the stars up to value. The top half of the stars (2 or 3 of 3, 3 to 5 of 5) opens the
     * store page; a lower rating shows the feedback form.
     */
    public void onRating(int value) {
        rating = value;
        for (int i = 0; i < stars.length; i++) {
            stars[i].setImageResource(i < value ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
        if (value >= (stars.length + 1) / 2) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.storeUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        } else {
            ratingView.setVisibility(View.GONE);
            feedbackView.setVisibility(View.VISIBLE);
        }
    }

    public Button textButton(String text, int backgroundColor, int textColor) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        if (backgroundColor != 0) button.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
        setColor(button, textColor);
        return button;
    }

    public void setColor(TextView view, int colorRes) {
        if (colorRes != 0) view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * What the dialog shows. The colour fields hold colour resource ids (0 keeps the default).
     */
    public static class Builder {
        public final Context context;
        public float starSize = 3.0f;
        public int starCount = 5;
        public Drawable icon;
        public String question;
        public int titleColor;
        public String laterText;
        public String neverText;
        public int textColor;
        public int hintColor;
        public String feedbackTitle;
        public String feedbackHint;
        public String submitText;
        public String cancelText;
        public int buttonColor;
        public int buttonTextColor;
        public String storeUrl;
        public Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Told what the user wrote when the feedback form is sent.
         */
        public interface Listener {
        }
    }
}
