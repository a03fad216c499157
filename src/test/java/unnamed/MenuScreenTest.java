/*
 * Builds a MenuScreen directly, with the small font's sizes fixed, and drives handleKey with key
 * ids: 22 left, 23 right, 20 down and 21 up, as BaseCanvas maps them. The tests then read
 * selectedIndex, the letters shown and the private scrollOffset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/** The letter screen and the game list as DownloadMenu builds them. */
public class MenuScreenTest {
    private MenuScreen menu;

    @Before
    public void letterScreen() {
        // Row heights and the list bottom are worked out from these sizes, so the scroll numbers
        // below depend on them.
        TextResources.smallCharWidth = 16;
        TextResources.smallCharHeight = 19;
        menu = new MenuScreen("", "", "", 18, 20);
        // The label has id -1 and type -1, so focus never lands on it.
        menu.addItem(new TextRow(-1, "Country:", 24, 40, (byte) 2, (byte) -1, true));
        for (int i = 0; i < 13; ++i) {
            menu.addItem(new LetterItem(i, (char) ('A' + i), 24 + i * 15, 58, (byte) 2, (byte) 1, false));
        }
    }

    private String letters() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 13; ++i) {
            shown.append(((LetterItem) menu.getItem(i)).letter);
        }
        return shown.toString();
    }

    private void press(int key, int times) {
        for (int i = 0; i < times; ++i) {
            menu.handleKey(key);
        }
    }

    private int scrollOffset() throws Exception {
        Field field = MenuScreen.class.getDeclaredField("scrollOffset");
        field.setAccessible(true);
        return field.getInt(menu);
    }

    @Test
    public void lettersShiftAtBothEndsWithinAToZ() {
        // Left on A at the first position does not shift, because the letters stay within A to Z.
        press(22, 1);
        assertEquals("ABCDEFGHIJKLM", letters());
        // Twelve rights reach the last position without shifting; twenty more shift the letters
        // until Z is shown, and then they stop.
        press(23, 12);
        assertEquals(12, menu.selectedIndex);
        assertEquals("ABCDEFGHIJKLM", letters());
        press(23, 20);
        assertEquals("NOPQRSTUVWXYZ", letters());
        // From position 12, twelve lefts reach position 0 and the thirteenth shifts the letters
        // back by one.
        press(22, 13);
        assertEquals(0, menu.selectedIndex);
        assertEquals("MNOPQRSTUVWXY", letters());
    }

    @Test
    public void downFromALetterEntersTheListAndUpReturnsToIt() {
        for (int i = 0; i < 3; ++i) {
            // The country rows take ids 13 to 15, after the thirteen letters.
            menu.addItem(new TextRow(13 + i, "Country " + i, 24, 76 + i * 20, (byte) 2, (byte) 1, false));
        }
        // Four rights reach letter E at index 4, and two downs go into the list at 13 and then 14.
        press(23, 4);
        press(20, 2);
        assertEquals(14, menu.selectedIndex);
        press(21, 1);
        assertEquals(13, menu.selectedIndex);
        press(21, 1);
        // Up from the first row goes back to the letter it came from, index 4.
        assertEquals(4, menu.selectedIndex);
        // Right on the last letter shifts the letters rather than entering the list.
        press(23, 9);
        assertEquals(12, menu.selectedIndex);
        assertEquals("BCDEFGHIJKLMN", letters());
    }

    @Test
    public void movingPastTheListBottomScrollsOneRowAtATime() throws Exception {
        menu = new MenuScreen("", "", "", 18, 20);
        for (int i = 0; i < 15; ++i) {
            menu.addItem(new TextRow(i, "Game " + i, 24, 58 + i * 20, (byte) 2, (byte) 1, false));
        }
        // Row 10 ends at 58 + 200 + 19 = 277, inside the list's bottom at 281; row 11 does not.
        press(20, 10);
        // Ten downs reach row 10, which still fits, so there is no scroll.
        assertEquals(0, scrollOffset());
        press(20, 2);
        // Rows 11 and 12 each scroll by one, giving offset 2.
        assertEquals(2, scrollOffset());
        press(20, 5);
        assertEquals(14, menu.selectedIndex);
        // Three more downs reach the last row, 14, and the two extra presses move nothing, so the
        // offset ends at 4.
        assertEquals(4, scrollOffset());
        press(21, 1);
        // Moving up to row 13 lowers the offset by one.
        assertEquals(3, scrollOffset());
    }

    @Test
    public void scrollingTextStopsAtItsLastPage() throws Exception {
        menu = new MenuScreen("", "", "", 36, 21);
        for (int i = 0; i < 20; ++i) {
            menu.addItem(new TextRow(-1, "line", 8, 40 + i * 21, (byte) 2, (byte) -1, true));
        }
        for (int i = 0; i < 10; ++i) {
            // With twenty text rows, repeated down scrolls stop at offset 6.
            menu.scroll(20);
        }
        assertEquals(6, scrollOffset());
        menu.scroll(21);
        menu.scroll(12);
        // Up (21) scrolls back one row, and fire (12) leaves the offset as it is.
        assertEquals(5, scrollOffset());
    }
}
