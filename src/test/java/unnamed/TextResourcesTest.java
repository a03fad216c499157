package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextResourcesTest {
    private static String[] wrap(String text, int width) {
        return TextResources.wrapText(text, width, TextResources.glyphWidthsA, 32);
    }

    @Test
    public void wrapBreaksAtSpacesWithinTheWidth() {
        // "abc " is 9 + 9 + 9 + 5 = 32 pixels wide: a space counts 5.
        assertArrayEquals(new String[] {"abc abc", "abc"}, wrap("abc abc abc", 65));
        assertArrayEquals(new String[] {"abc abc abc"}, wrap("abc abc abc", 232));
        assertArrayEquals(new String[0], wrap("", 232));
    }

    @Test
    public void semicolonForcesABreakAndIsDropped() {
        assertArrayEquals(new String[] {"one", "", "two"}, wrap("one ; ;two", 232));
        assertArrayEquals(new String[] {"one", "two"}, wrap("one;two", 232));
        // "one two;" overflows 60 pixels: the word stuck to the marker still ends its line.
        assertArrayEquals(new String[] {"one", "two", "x"}, wrap("one two;x", 60));
    }

    @Test
    public void aWordWiderThanTheLineStandsWhole() {
        assertArrayEquals(new String[] {"a", "wordwiderthanline", "b"}, wrap("a wordwiderthanline b", 40));
    }

    @Test
    public void splitTrimsEachFieldAndKeepsTheRestInTheLast() {
        assertArrayEquals(new String[] {"49", "DE", "Germany"}, TextResources.splitString("49, DE ,Germany", ',', 3));
        assertArrayEquals(new String[] {"1", "Bosnia, Herzegovina"}, TextResources.splitString("1,Bosnia, Herzegovina", ',', 2));
        assertArrayEquals(new String[] {"a,b"}, TextResources.splitString("a,b", ',', 1));
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void splitWithTooFewSeparatorsThrows() {
        TextResources.splitString("49,DE", ',', 3);
    }

    @Test
    public void measureAddsEachWidthLessOne() {
        // 'A' is 11 wide and 'b' 10: each advances one less.
        assertEquals(19, TextResources.measureWidth("Ab", 32, TextResources.glyphWidthsA));
        assertEquals(0, TextResources.measureWidth("", 32, TextResources.glyphWidthsA));
        // Above 'z' only the extra glyphs have widths: an accented capital (code 192) has none.
        assertEquals(19, TextResources.measureWidth("A\u00c0b", 32, TextResources.glyphWidthsA));
    }
}
