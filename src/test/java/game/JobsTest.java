package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * One test a job, each a fresh run of the MIDlet in the headless host. The emulator starts again
 * in the same JVM: each run gets a new MIDlet class loader, so no state is shared.
 */
public class JobsTest {
    private Phone phone;

    @After
    public void stop() throws Exception {
        if (phone != null) {
            phone.stop();
        }
    }

    @Test
    public void startsToTheIntroWhichScrollsWhileAKeyIsHeldAndExits() throws Exception {
        phone = Phone.start(true);
        Object intro = phone.get(phone.screen(), "currentMenu");
        // DOWN is held for 100 ms and then released, so the scroll can only move while the key is
        // down.
        phone.hold(Phone.DOWN, 100);
        Thread.sleep(100);
        int released = (Integer) phone.get(intro, "scrollOffset");
        // The text is 25 rows long; with 14 rows on a page the scroll stops at 11.
        assertTrue(released > 0 && released < 11);
        Thread.sleep(500);
        // After a further 500 ms the offset is unchanged, so the scroll stopped with the release.
        assertEquals(released, phone.get(intro, "scrollOffset"));
        assertFalse(phone.ended());
        // RIGHT_SOFT on the intro ends the MIDlet, and after that the emulator's current MIDlet is
        // no longer this one.
        phone.press(Phone.RIGHT_SOFT);
        Thread.sleep(500);
        assertTrue(phone.ended());
    }

    @Test
    public void choosingACountryPutsItsDiallingCodeInTheNumberField() throws Exception {
        phone = Phone.start(true);
        phone.chooseGermany();
        Object dialField = null;
        // allItems is searched rather than selectableItems, because the dial-code field cannot be
        // selected.
        for (Object item : (Iterable<?>) phone.get(phone.get(phone.screen(), "currentMenu"), "allItems")) {
            if (item.getClass().getName().equals("unnamed.TextInputField") && (Integer) phone.get(item, "id") == 0) {
                dialField = item;
            }
        }
        // Germany's code 49 is shown with two leading spaces.
        assertEquals("  49", phone.get(dialField, "text"));
        // The number field is the only one that takes input.
        assertEquals(1, phone.selectableItems().size());
    }

    @Test
    public void sendingAnEmptyNumberShowsThePopupAndSendsNothing() throws Exception {
        phone = Phone.start(true);
        phone.chooseGermany();
        // LEFT_SOFT sends, and here the number field is still empty.
        phone.press(Phone.LEFT_SOFT);
        Thread.sleep(500);
        assertTrue((Boolean) phone.get(phone.screen(), "showOverlay"));
        assertEquals(Phone.NUMBER, phone.screenState());
        // The overlay shows, the screen stays on the number and no request reaches the server.
        assertTrue(phone.server.requests.isEmpty());
    }

    @Test
    public void sendingANumberListsTheCataloguesGames() throws Exception {
        phone = Phone.start(true);
        phone.listGames("01701234567");
        assertEquals(Arrays.asList("GetGameList -> Success 1, 5 games"), phone.server.requests);
        List<Object> listed = new ArrayList<Object>();
        for (Object row : phone.selectableItems()) {
            listed.add(phone.get(row, "text"));
        }
        assertEquals(Arrays.asList("Space Rally", "Pocket Chess", "Snake Deluxe", "Jungle Jump", "Street Football"), listed);
    }

    @Test
    public void pickingAGameRequestsItsDownload() throws Exception {
        phone = Phone.start(true);
        phone.listGames("01701234567");
        // DOWN then FIRE picks the second game, whose id is 102.
        phone.press(Phone.DOWN, Phone.FIRE);
        phone.waitFor(Phone.DOWNLOAD);
        // The typed "01701234567" is sent after the dial code 49 with its leading zero gone,
        // giving 491701234567; the second request follows the game list.
        assertEquals("DownloadProccess GameId=102 SelectedMobilePhone=491701234567 CountryCode=DE -> Success 1",
                phone.server.requests.get(1));
    }

    @Test
    public void aNumberTheServerRefusesShowsItsErrorAndEndsTheMidlet() throws Exception {
        phone = Phone.start(true);
        phone.listGames("0123");
        phone.press(Phone.FIRE);
        phone.waitFor(Phone.MESSAGE);
        assertEquals("DownloadProccess GameId=101 SelectedMobilePhone=49123 CountryCode=DE -> Success 0, ErrorCode 2: Invalid mobile number",
                phone.server.requests.get(1));
        assertArrayEquals(new String[] {"Invalid mobile number . Code:", "2"}, (String[]) phone.get(phone.screen(), "messageLines"));
        phone.press(Phone.RIGHT_SOFT);
        Thread.sleep(500);
        assertTrue(phone.ended());
    }

    @Test
    public void anAnswerItCannotReadShowsAMessageAndBackReturnsToTheNumber() throws Exception {
        phone = Phone.start(true);
        phone.chooseGermany();
        Object screen = phone.screen();
        // onResponse is called directly, without the server, with a reply whose Method Name is
        // "Other".
        screen.getClass().getMethod("onResponse", String.class, String.class).invoke(screen,
                "<Basket><Nachos><Method Name=\"Other\"><Success Value=\"1\"/></Method></Nachos></Basket>", "MoreGames");
        phone.waitFor(Phone.MESSAGE);
        phone.press(Phone.RIGHT_SOFT);
        phone.waitFor(Phone.NUMBER);
        assertEquals(1, phone.selectableItems().size());
    }

    @Test
    public void withNoServerTheConnectionErrorShows() throws Exception {
        phone = Phone.start(false);
        phone.chooseGermany();
        phone.type("01701234567");
        phone.press(Phone.LEFT_SOFT);
        phone.waitFor(Phone.MESSAGE);
        String[] labels = (String[]) phone.get(phone.screen(), "labels");
        String shown = String.join(" ", (String[]) phone.get(phone.screen(), "messageLines"));
        // The wrapped message lines, joined with spaces, rebuild string 15 of the screen's labels.
        assertEquals(labels[15], shown);
    }
}
