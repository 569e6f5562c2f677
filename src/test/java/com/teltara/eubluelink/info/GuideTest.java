/*
 * Robolectric tests of the guide hub opened from the side menu, of the picture guide shown on
 * first start, and of the log screens unlocked by repeated taps on the version row. The hub stays
 * underneath each screen it opens, so its views are tapped again after each Screens.next.
 * Server-backed screens are awaited until the stub server's texts appear, while the FAQ and
 * document lists are asserted at once. The don't-show setting is read back through the shared
 * EUUserInfo instance.
 */
package com.teltara.eubluelink.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.guide.SDMCompanyActivity2;
import com.teltara.eubluelink.activities.guide.SDMCustomerSupportActivity;
import com.teltara.eubluelink.activities.guide.SDMDocumentsActivity2;
import com.teltara.eubluelink.activities.guide.SDMDocumentsDetailActivity;
import com.teltara.eubluelink.activities.guide.SDMFAQActivity;
import com.teltara.eubluelink.activities.guide.SDMFAQDetailActivity;
import com.teltara.eubluelink.activities.guide.SDMGuideActivity;
import com.teltara.eubluelink.activities.guide.SDMGuideSupportActivity;
import com.teltara.eubluelink.activities.guide.SDMImageGuideActivity;
import com.teltara.eubluelink.activities.guide.SDMLogActivity;
import com.teltara.eubluelink.activities.guide.SDMVersionActivity;
import com.teltara.eubluelink.models.eu.EUUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideHubOpensEachScreenWithTheServersTexts() throws Exception {
        StubServer s = StubServer.start();
        Activity guide = Screens.fromMenu(R.id.id_left_menu_guides, SDMGuideActivity.class);

        AppDriver.tap(guide.findViewById(R.id.id_support_rippleView));
        // For the support and picture guide screens, only the class of the opened activity is
        // checked.
        Screens.next(SDMGuideSupportActivity.class);

        AppDriver.tap(guide.findViewById(R.id.id_guide_rippleView));
        Screens.next(SDMImageGuideActivity.class);

        AppDriver.tap(guide.findViewById(R.id.id_faq_rippleView));
        Activity faq = Screens.next(SDMFAQActivity.class);
        // The first question is read from the app's own resource array, so the check follows that
        // resource rather than a fixed string.
        String question = guide.getResources().getStringArray(R.array.faq_q_list)[0];
        // Tapping the FAQ row view opens the detail screen for that first question.
        AppDriver.tap(faq.findViewById(R.id.faq_info_view));
        Activity detail = Screens.next(SDMFAQDetailActivity.class);
        assertTrue(AppDriver.texts(detail).contains(question));

        AppDriver.tap(guide.findViewById(R.id.id_version_rippleView));
        Activity version = Screens.next(SDMVersionActivity.class);
        // Both version strings come from the stub server; once the first one shows, the second is
        // asserted directly.
        AppDriver.waitFor(() -> AppDriver.texts(version).contains("2.4.1"), 10000);
        assertTrue(AppDriver.texts(version).contains("HU-10"));

        AppDriver.tap(guide.findViewById(R.id.id_company_rippleView));
        Activity company = Screens.next(SDMCompanyActivity2.class);
        // The company and customer-support texts are also server answers and are awaited the same
        // way.
        AppDriver.waitFor(() -> AppDriver.texts(company).contains("Example Motors Ltd"), 10000);

        AppDriver.tap(guide.findViewById(R.id.id_customer_rippleView));
        Activity support = Screens.next(SDMCustomerSupportActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(support).contains("0800 000 000"), 10000);

        AppDriver.tap(guide.findViewById(R.id.id_documents_rippleView));
        Activity documents = Screens.next(SDMDocumentsActivity2.class);
        // The documents list is checked without a wait because its first title is already there
        // when the screen opens.
        assertTrue(AppDriver.texts(documents).contains("1. Connected services terms"));
        AppDriver.tap(documents.findViewById(R.id.document_info_view));
        Activity document = Screens.next(SDMDocumentsDetailActivity.class);
        assertTrue(AppDriver.texts(document).contains("You may use the connected services ..."));

        // The terms row fetches the terms from the server.
        RecyclerView rows = documents.findViewById(R.id.id_documents_recycler_view);
        // The third row, at index 2, is the terms of use; unlike the first document, its detail
        // text is fetched from the server.
        assertEquals("3. Terms of use", ((TextView) rows.getChildAt(2).findViewById(R.id.document_info_textview)).getText().toString());
        AppDriver.tap(rows.getChildAt(2).findViewById(R.id.document_info_view));
        Activity terms = Screens.next(SDMDocumentsDetailActivity.class);
        assertTrue(AppDriver.texts(terms).contains("These terms apply ..."));
        // The recorded /agreements/1 call confirms that the detail screen asked the server for the
        // terms.
        assertTrue(s.calls.stream().anyMatch(c -> c.contains("/agreements/1")));
    }

    @Test
    public void pictureGuideOnFirstStartIsShownAgainUnlessTheBoxIsTicked() throws Exception {
        StubServer.start();
        // On a first start, reaching home opens the picture guide next.
        Screens.home();
        Activity first = Screens.next(SDMImageGuideActivity.class);
        CheckBox dontShow = first.findViewById(R.id.guide_dt_checkbox);
        // The don't-show box starts unticked, and skipping while it is unticked leaves the setting
        // off, so the guide can appear again.
        assertFalse(dontShow.isChecked());
        first.findViewById(R.id.guide_skip_btn).performClick();
        assertFalse(EUUserInfo.getInstance().isGuideDontShow());

        // The guide is opened again directly with an intent rather than through another first
        // start.
        Activity again = AppDriver.open(new android.content.Intent(first, SDMImageGuideActivity.class));
        ((CheckBox) again.findViewById(R.id.guide_dt_checkbox)).setChecked(true);
        again.findViewById(R.id.guide_skip_btn).performClick();
        assertTrue(EUUserInfo.getInstance().isGuideDontShow());
        // Skipping with the box ticked stores the setting and finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(again).getResultCode());
    }

    @Test
    public void sevenTapsOnVersionShowTheLogsAndClearEmptiesTheNetworkLog() throws Exception {
        StubServer.start();
        Activity guide = Screens.fromMenu(R.id.id_left_menu_guides, SDMGuideActivity.class);
        View logs = guide.findViewById(R.id.id_log_layout);
        // Six taps on the version row are not enough: the log entries stay GONE until the seventh
        // tap.
        for (int i = 0; i < 6; i++) guide.findViewById(R.id.id_guide_version_layout).performClick();
        assertEquals(View.GONE, logs.getVisibility());
        guide.findViewById(R.id.id_guide_version_layout).performClick();
        assertEquals(View.VISIBLE, logs.getVisibility());

        guide.findViewById(R.id.id_guide_network_log_layout).performClick();
        Activity network = Screens.next(SDMLogActivity.class);
        // The network log lists the vehicles request made while the app started against the stub
        // server.
        assertTrue(AppDriver.texts(network).contains("api/v1/spa/vehicles"));

        guide.findViewById(R.id.id_guide_system_log_layout).performClick();
        // The system log only has to open.
        Screens.next(SDMLogActivity.class);

        // Clearing the logs and then opening the network log again must drop the earlier request
        // path.
        guide.findViewById(R.id.id_guide_clear_log_layout).performClick();
        guide.findViewById(R.id.id_guide_network_log_layout).performClick();
        Activity cleared = Screens.next(SDMLogActivity.class);
        assertFalse(AppDriver.texts(cleared).contains("api/v1/spa/vehicles"));
    }
}
