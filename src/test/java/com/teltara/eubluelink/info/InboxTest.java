/*
 * Drives the inbox screen against a StubServer seeded with car c-2001's inbox. A message without a
 * time is added before the screen opens from the left menu. The test then checks the shown history
 * and messages, which items get a confirm call, that each tab's refresh issues a new GET, and that
 * tapping the first message opens its detail. The server's calls list is how the test sees what
 * the app requested.
 */
package com.teltara.eubluelink.info;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.inbox.SDMInboxActivity;
import com.teltara.eubluelink.activities.inbox.SDMMsgDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    /**
     * Counts GET calls ending in the list's path, so "/records" matches a list fetch but not
     * "/records/r-1/confirm". The refresh checks compare this count before and after a tap.
     */
    private static long count(StubServer s, String list) {
        return s.calls.stream().filter(c -> c.startsWith("GET") && c.endsWith(list)).count();
    }

    @Test
    public void inboxListsHistoryAndMessagesConfirmsTheUnreadAndOpensAMessage() throws Exception {
        StubServer s = StubServer.start();
        // A message that comes without its time still shows its text.
        JsonObject untimed = new JsonObject();
        untimed.addProperty("recordId", "m-2");
        untimed.addProperty("record", "Charge your car soon");
        untimed.addProperty("confirmedYn", true);
        // Added before the screen opens, so the message is part of the first fetch.
        s.state.getAsJsonObject("inbox").getAsJsonObject("c-2001").getAsJsonArray("messages").add(untimed);
        Activity inbox = Screens.fromMenu(R.id.id_left_menu_inbox, SDMInboxActivity.class);
        // The confirm call for m-1 marks that loading has finished; texts and confirm calls are
        // only checked after it.
        AppDriver.waitFor(() -> s.calls.stream().anyMatch(c -> c.contains("/messages/m-1/confirm")), 20000);
        String shown = AppDriver.texts(inbox);
        assertTrue(shown, shown.contains("Your car's software was updated") && shown.contains("Charge your car soon"));
        assertTrue(s.calls.stream().anyMatch(c -> c.contains("/records/r-1/confirm")));
        // r-2 must get no confirm call, while r-1 must get one.
        assertTrue(s.calls.stream().noneMatch(c -> c.contains("/records/r-2/confirm")));
        assertTrue(shown, shown.contains("Door lock | Successful") && shown.contains("Horn and lights | Request sent"));

        // Each tab's refresh asks the stand-in again.
        long records = count(s, "/records"), msgs = count(s, "/messages");
        // Counts were taken just before, so growth during the wait can only come from this tap.
        AppDriver.tap(inbox.findViewById(R.id.id_refresh_history_btn));
        AppDriver.waitFor(() -> count(s, "/records") > records, 10000);
        AppDriver.tap(inbox.findViewById(R.id.id_msg_refresh_history_btn));
        AppDriver.waitFor(() -> count(s, "/messages") > msgs, 10000);

        RecyclerView messages = inbox.findViewById(R.id.id_message_history_list);
        // Position 0 has to be m-1, since the detail asserts m-1's text and time, which the
        // untimed m-2 does not have.
        messages.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Screens.next(SDMMsgDetailActivity.class);
        assertTrue(AppDriver.texts(detail).contains("15/12/2026 09:00") && AppDriver.texts(detail).contains("Your car's software was updated"));
    }
}
