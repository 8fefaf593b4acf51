/*
 * Stand-in for com.fleetlabs.library.view.CountDownTextView; not the real library.
 * A TextView that, once started, counts down 60 seconds showing String.format(waitingTitle,
 * seconds) and stays disabled meanwhile; then it is enabled again and shows restartTitle (or, when
 * that is not set, its android:text). waitingTitle and restartTitle are the app-namespace
 * attributes of the same names, read by name so the app's R is not needed.
 */
package com.fleetlabs.library.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownTextView extends TextView {

    private static final long MILLIS_IN_FUTURE = 60 * 1000;

    private final String waitingTitle;
    private final CharSequence restartTitle;
    private CountDownTimer timer;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waitingTitle = attribute(context, attrs, "waitingTitle");
        String restart = attribute(context, attrs, "restartTitle");
        restartTitle = restart != null ? restart : getText();
    }

    private static String attribute(Context context, AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                String value = attrs.getAttributeValue(i);
                // A reference such as @string/x reads as "@<id>".
                return value.startsWith("@") ? context.getString(attrs.getAttributeResourceValue(i, 0)) : value;
            }
        }
        return null;
    }

    /** Starts counting down from 60 seconds, from the beginning if already counting. */
    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(MILLIS_IN_FUTURE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(String.format(waitingTitle, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(restartTitle);
            }
        };
        timer.start();
    }

    public void restart() {
        start();
    }
}
