package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

/** Rules that need the host: resources read through its class loader, and the number field's keys. */
public class HostRulesTest {
    private Phone phone;

    @After
    public void stop() throws Exception {
        phone.stop();
    }

    private String[] loadStrings(String path, int slots) throws Exception {
        // TextResources is loaded through the MIDlet's class loader because each run has its own
        // copy of the class there.
        Class<?> resources = phone.midlet.getClass().getClassLoader().loadClass("unnamed.TextResources");
        // The null target makes this a static call.
        return (String[]) resources.getMethod("loadStrings", String.class, int.class).invoke(null, path, slots);
    }

    private String numberText() throws Exception {
        return (String) phone.get(phone.selectableItems().get(0), "text");
    }

    @Test
    public void stringsFillTheirNamedSlotsTrimmed() throws Exception {
        phone = Phone.start(true);
        String[] labels = loadStrings("/Downloader.txt", 26);
        assertEquals("Send", labels[2]);
        assertEquals("MOBILE NUMBER", labels[25]);
        // A slot that the file leaves unnamed stays null.
        assertNull(labels[4]);
        assertEquals("263,ZW,Zimbabwe", loadStrings("/countrycode.txt", 190)[189]);
        // An index past the slots stops the parse, keeping what came before it.
        String[] first = loadStrings("/countrycode.txt", 100);
        assertEquals("261,MG,Madagascar", first[99]);
    }

    @Test
    public void theNumberFieldTakesDigitsUpToItsMaximum() throws Exception {
        phone = Phone.start(true);
        phone.chooseGermany();
        phone.type("0123456789012");
        // Thirteen digits are typed and eleven are kept, so the presses past the maximum are
        // ignored.
        assertEquals("01234567890", numberText());
    }

    @Test
    public void deleteTakesTheLastDigitAndOnAnEmptyFieldGoesBack() throws Exception {
        phone = Phone.start(true);
        phone.chooseGermany();
        phone.type("12");
        // On the number screen RIGHT_SOFT deletes the last digit: "12" becomes "1", then "".
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("1", numberText());
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("", numberText());
        // Deleting the last digit leaves the screen where it is; only a further RIGHT_SOFT on the
        // empty field returns to the letters.
        assertEquals(Phone.NUMBER, phone.screenState());
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(Phone.LETTERS, phone.screenState());
    }
}
