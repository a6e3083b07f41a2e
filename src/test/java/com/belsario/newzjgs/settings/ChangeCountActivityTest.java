/*
 * Tests ChangeCountActivity's switch from a signed-in teacher to a second identity. A test signs
 * in through Screens, opens the screen and waits until the list holds two identities. It then taps
 * the second row and waits until the identity preference changes. It checks the token, the
 * identity preferences, the IdentityEvent count collected by Home on the default EventBus, and the
 * order of the requests StandInServer recorded.
 */
package com.belsario.newzjgs.settings;

import static com.belsario.newzjgs.settings.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.model.entity.IdentityEvent;
import com.belsario.newzjgs.mvp.ui.activity.ChangeCountActivity;
import com.belsario.newzjgs.standin.StandInServer;
import com.vondear.rxtool.RxSPTool;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class ChangeCountActivityTest {

    public static class Home {
        /**
         * Each IdentityEvent delivered while this object is registered is appended here, so a test
         * can count the switches that were announced.
         */
        final List<IdentityEvent> events = new ArrayList<>();

        @Subscriber
        public void refresh(IdentityEvent event) {
            events.add(event);
        }
    }

    private final Home home = new Home();

    @After
    public void tearDown() {
        // Unregistered after every test, because the default EventBus is shared between tests.
        EventBus.getDefault().unregister(home);
    }

    private RecyclerView openWithIdentities() {
        ChangeCountActivity activity = Robolectric.buildActivity(ChangeCountActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.change_recycler);
        // The identities load asynchronously. Exactly two are expected, so that position 1 is the
        // one to switch to.
        TestEnv.waitFor("the identities", () -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    private String switchToSecondIdentity() {
        // The token is read before the switch, so callers can show that switching replaced it.
        String mainToken = RxSPTool.getString(app(), "zjgsuToken");
        RecyclerView list = openWithIdentities();
        Screens.row(list, 1).itemView.performClick();
        // Completion is detected by the identity preference alone. The other values are checked
        // only after this wait.
        TestEnv.waitFor("the switch", () -> "G2023007".equals(RxSPTool.getString(app(), "identity")));
        return mainToken;
    }

    @Test
    public void tappingAnIdentitySwitchesToIt() {
        Screens.signIn(Screens.TEACHER, Screens.TEACHER_PASSWORD);
        EventBus.getDefault().register(home);
        String mainToken = switchToSecondIdentity();

        assertNotEquals(mainToken, RxSPTool.getString(app(), "zjgsuToken"));
        assertEquals("sg-G2023007-b71e05", RxSPTool.getString(app(), "identitySign"));
        assertEquals("2", RxSPTool.getString(app(), "origin_type"));
        assertEquals("change", RxSPTool.getString(app(), "identityChange"));
        // One switch must post exactly one IdentityEvent.
        assertEquals(1, home.events.size());
    }

    @Test
    public void anIdentityTokenIsExchangedBeforeListing() {
        Screens.signIn(Screens.TEACHER, Screens.TEACHER_PASSWORD);
        switchToSecondIdentity();
        String identityToken = RxSPTool.getString(app(), "zjgsuToken");
        // The request count before reopening. The subList from this index holds only the requests
        // made by the second opening.
        int before = StandInServer.requests().size();

        openWithIdentities();
        String fresh = RxSPTool.getString(app(), "zjgsuToken");
        assertNotEquals(identityToken, fresh);
        List<String> all = StandInServer.requests();
        List<String> asked = all.subList(before, all.size());
        // The second request of that opening exchanges a token, and the third lists identities
        // with the token that was just stored. Together they show that the exchange happens before
        // the listing.
        assertTrue(asked.get(1).startsWith("POST https://uia.school.example:443/cas/v2/tokens/sso"));
        assertTrue(asked.get(2).endsWith("identity/list?access_token=" + fresh));
    }
}
