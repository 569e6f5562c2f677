/*
 * Tests SDMProfilePresentResponse's merge of a base address book with its change files, and the
 * hash keys behind Send to car, with no screen involved. profile() builds the JSON of a server
 * response whose setup files are Base64 made by setup(). It parses that with Gson and then calls
 * initAddressbookMerge(), which must run before the merged lists are read. The newer change is
 * listed before the older one, so the first test shows that the change chosen is the newest by
 * savedTime, not by list order.
 */
package com.teltara.eubluelink.cardata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import com.google.gson.Gson;
import com.teltara.eubluelink.models.cpw.SDMAddressFavorite;
import com.teltara.eubluelink.models.cpw.SDMProfileItem;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;
import com.teltara.eubluelink.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NaviProfileRulesTest {

    static String setup(String category, String utc, String json) {
        // NO_WRAP keeps the Base64 on one line so it can sit inside a JSON string.
        String file = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return "{\"category\":\"" + category + "\",\"metaDataVersion\":\"1.0.0\",\"fileName\":\"f.json\",\"setupFile\":\"" + file
                + "\",\"savedTime\":{\"offset\":0,\"utc\":\"" + utc + "\"}}";
    }

    /**
     * The base holds group 1 Home and group 2 Gym, and a home favourite; office and favorite1 are
     * absent.
     */
    static final String BASE = "{\"addressbook\":{\"arr_group1\":[{\"arrIdx\":1,\"szName\":\"Home\"},{\"arrIdx\":2,\"szName\":\"Gym\"}],"
            + "\"arr_favorites\":{\"home\":{\"arrIdx\":1,\"szName\":\"Home\"}},\"arr_camera\":[]}}";

    /** A profile whose base has groups 1 and 2 and a home, with an older and a newer change two years apart. */
    static SDMProfilePresentResponse profile() {
        // Adds group 5; merging it would make four groups, so a count of three shows this older
        // change is ignored.
        String older = "{\"add\":{\"addressbook\":{\"arr_group1\":[{\"arrIdx\":5,\"szName\":\"Old\"}]}}}";
        // Deletes group 2 and the office slot, re-adds index 2 as Work, adds 6 Pool, gives home a
        // name and number but no guide, and fills favorite1 with a guide.
        String newer = "{\"del\":{\"addressbook\":{\"arr_group1\":[{\"arrIdx\":2}],\"arr_favorites\":{\"office\":{}}}},"
                + "\"add\":{\"addressbook\":{\"arr_group1\":[{\"arrIdx\":2,\"szName\":\"Work\"},{\"arrIdx\":6,\"szName\":\"Pool\"}],"
                + "\"arr_favorites\":{\"home\":{\"szName\":\"Elsewhere\",\"szTelNumber\":\"0123\"},"
                + "\"favorite1\":{\"szName\":\"Park\",\"llGuide\":{\"lat\":1,\"lon\":2}}}}}}";
        String json = "{\"presentSetupList\":[" + setup("30", "20230101000000", BASE) + "],\"changedSetupList\":["
                + setup("30", "20250101000000", newer) + "," + setup("30", "20230101000000", older) + "]}";
        SDMProfilePresentResponse p = new Gson().fromJson(json, SDMProfilePresentResponse.class);
        // Builds the merged address book that getAddressbookMerge returns.
        p.initAddressbookMerge();
        return p;
    }

    @Test
    public void onlyTheNewestChangeIsMergedGroupsByIndexFavouritesBySlot() {
        SDMProfilePresentResponse p = profile();
        List<SDMProfileItem> groups = p.getAddressbookMerge().getArrGroup();
        // The three groups are 1 unchanged, 2 deleted and re-added as Work, and the new 6.
        assertEquals(3, groups.size());
        assertEquals(null, groups.get(0).getEditType());
        assertEquals("Work", groups.get(1).getSzName());
        // Deleting and re-adding the same index counts as an edit, not a delete plus an add.
        assertEquals(SDMProfileItem.EditType.PROFILE_EDIT, groups.get(1).getEditType());
        assertEquals("Pool", groups.get(2).getSzName());
        assertEquals(SDMProfileItem.EditType.PROFILE_ADD, groups.get(2).getEditType());
        // Without a guide home takes only the number; with one a slot is replaced; a deleted empty slot is marked.
        SDMAddressFavorite favourites = p.getAddressbookMerge().getArrFavorite();
        assertEquals("Home", favourites.getHome().getSzName());
        // The change to home had no llGuide, so the name stays Home and only the number 0123 is
        // taken.
        assertEquals("0123", favourites.getHome().getSzTelNumber());
        assertEquals(SDMProfileItem.EditType.PROFILE_ADD, favourites.getFavorite1().getEditType());
        // office was never in the base, yet its deletion leaves a slot marked PROFILE_DEL.
        assertEquals(SDMProfileItem.EditType.PROFILE_DEL, favourites.getOffice().getEditType());
    }

    @Test
    public void sendToCarFollowsEditsNotTickedBoxes() {
        SDMProfilePresentResponse p = profile();
        // Stores the current group hash, the value later CRCs are compared with.
        p.resetHashKey();
        List<SDMProfileItem> groups = p.getAddressbookMerge().getArrGroup();
        // Right after the reset, the stored key equals the CRC of the merged groups.
        assertEquals(p.getGroupHashKey(), AppUtil.crcOf(groups));
        groups.get(0).setEditStatus(SDMProfileItem.EditStatus.PROFILE_CHECK);
        // With true, the ticked status does not change the CRC, so ticking alone leaves the key
        // matched.
        assertEquals(p.getGroupHashKey(), AppUtil.crcOf(groups, true));
        groups.get(0).setEditType(SDMProfileItem.EditType.PROFILE_DEL);
        // Marking the group deleted does change the CRC.
        assertNotEquals(p.getGroupHashKey(), AppUtil.crcOf(groups, true));
    }
}
