/* Stand-in for the ad network's SDK. */
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.function.Consumer;

/** What every stand-in ad shares: answers that come later on the main thread, and a plain creative. */
public final class Placeholder {
    private Placeholder() {
    }

    /** Posts ok to the main thread when a network is active, else noAd with an AdError. */
    public static void answer(Context context, Runnable ok, Consumer<AdError> noAd) {
        NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        later(net != null && net.isConnected() ? ok : () -> noAd.accept(new AdError(5004, "no network")), 0);
    }

    public static void later(Runnable answer, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, delayMillis);
    }

    /** A solid shape in the ad kind's colour; a tap runs onTap, and a Close button, where given, runs onClose. */
    public static FrameLayout creative(Context context, int color, View.OnClickListener onTap, View.OnClickListener onClose) {
        FrameLayout view = new FrameLayout(context);
        view.setBackground(new InsetDrawable(new ColorDrawable(color), 8));
        view.setOnClickListener(onTap);
        if (onClose != null) {
            Button close = new Button(context);
            close.setText("Close");
            close.setOnClickListener(onClose);
            view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return view;
    }
}
