/*
 * Dialog shown while the network is down that waits for connectivity to return. setUiBeforeShow
 * registers a BroadcastReceiver on the application context. When a broadcast with the matching
 * action arrives and NetworkUtils reports a connection, the dialog dismisses itself and calls
 * onRetry. If the activity is paused at that moment, only networkRestored is set, and
 * handleOnResume does the dismiss and retry later. onCreateView registers with Bus for the pause
 * and resume events, and dismiss undoes both registrations.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.utils.NetworkUtils;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xbus.annotation.BusReceiver;

public class NetworkErrorDialog extends BaseDialog<NetworkErrorDialog> {

    public interface NetworkErrorListener {
        void onRetry();
        void onClose();
    }

    public NetworkErrorListener listener;
    /**
     * Holds the last connectivity state the receiver saw. It is read on resume to catch a
     * reconnection that happened while paused.
     */
    public boolean networkRestored = false;
    public boolean paused = false;
    public Button retryButton;
    public Button settingsButton;
    public BroadcastReceiver networkReceiver;

    public NetworkErrorDialog(Activity activity, NetworkErrorListener listener) {
        super(activity, false);
        this.listener = listener;
    }

    public static void show(Activity activity, NetworkErrorListener listener) {
        new NetworkErrorDialog(activity, listener).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit())
                .dimEnabled(true).show();
    }

    /**
     * Unregistering first stops repeated calls from leaving an older receiver registered. Using
     * the application context ties the receiver to the application rather than to the activity.
     */
    public final void registerNetworkReceiver() {
        unregisterNetworkReceiver();
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A broadcast with a null action throws here. The catch then closes the dialog
                    // and reports onClose, but only when a listener is set.
                    if (intent.getAction().equalsIgnoreCase(StringDecoder
                            .decodeString(new byte[]{}, new byte[]{}))) {
                        if (NetworkUtils.isConnected()) {
                            networkRestored = true;
                            if (listener != null && !paused) {
                                dismiss();
                                listener.onRetry();
                            }
                        } else {
                            // A disconnect just clears the flag and leaves the dialog open.
                            networkRestored = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        dismiss();
                        listener.onClose();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        mContext.getApplicationContext().registerReceiver(networkReceiver, filter);
    }

    /**
     * networkReceiver is never reset to null, so every later dismiss reaches this call again. The
     * failure from unregistering a receiver that is no longer registered is printed and ignored.
     */
    public final void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                mContext.getApplicationContext().unregisterReceiver(this.networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This can run more than once, from the receiver, from resume or from a button. Each run
     * repeats both unregistrations.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Bus.getDefault().unregister(this);
        unregisterNetworkReceiver();
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void handleOnPause(ActivityHolder holder) {
        paused = true;
    }

    /**
     * Example: pause, then a connected broadcast sets networkRestored but does not dismiss. On
     * resume, the dialog dismisses and onRetry runs.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void handleOnResume(ResumedActivityHolder holder) {
        paused = false;
        if (networkRestored && listener != null) {
            dismiss();
            listener.onRetry();
        }
    }

    /**
     * Bus registration happens here, so pause and resume events reach the dialog only after its
     * view exists. Back-key cancellation reports onClose.
     */
    @Override
    public View onCreateView() {
        View layout = LayoutInflater.from(mContext).inflate(
                ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);
        retryButton = layout.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        settingsButton = layout
                .findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        Bus.getDefault().register(this);
        return layout;
    }

    @Override
    public void setUiBeforeShow() {
        // Opening the wireless settings leaves the dialog up, so the receiver can still detect the
        // reconnection when the user comes back.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtils.openWirelessSettings();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        // The receiver is registered last, after both buttons are wired.
        registerNetworkReceiver();
    }
}
