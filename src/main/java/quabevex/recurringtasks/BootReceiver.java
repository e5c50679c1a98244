package quabevex.recurringtasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver class, switched on and off by setBootReceiverEnabled to track whether notifications are
 * scheduled.
 */
public class BootReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // No work is done when the broadcast arrives.
    }
}
