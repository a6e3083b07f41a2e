/*
 * Delivers a bare broadcast to each receiver and checks that Robolectric's captured log holds the
 * expected message under the expected tag. logged sends the broadcast, idles the main looper so
 * onReceive runs, and then searches every entry logged under that tag.
 */
package com.belsario.newzjgs.push;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.belsario.newzjgs.utils.broadcast.MyReceiver;
import com.belsario.newzjgs.utils.broadcast.WebStartReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private boolean logged(Class<?> receiver, String tag, String message) {
        app.sendBroadcast(new Intent(app, receiver));
        ShadowLooper.idleMainLooper();
        // The whole message must match. Earlier entries under the same tag are searched too, so
        // any matching entry is enough.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> message.equals(l.msg));
    }

    @Test
    public void pinnedShortcutCallbackLogsItsCall() {
        assertTrue(logged(MyReceiver.class, "----", "onReceive: 回调这里"));
    }

    @Test
    public void webStartReceiverLogsEveryBroadcast() {
        assertTrue(logged(WebStartReceiver.class, "RxLogTool", "接收到广播"));
    }
}
