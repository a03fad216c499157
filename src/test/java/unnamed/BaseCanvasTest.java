/*
 * Checks BaseCanvas.mapKeyCode against a table of device codes and key ids. Codes not listed, such
 * as 48, 57 and 99, map to themselves.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseCanvasTest {
    @Test
    public void deviceCodesMapToKeyIds() {
        // The phone's softkeys, arrows and fire and the digit keys 1, 2, 5 and 6 both lead to the
        // same four direction ids.
        int[][] pairs = {{-6, 10}, {-7, 11}, {-5, 12}, {-1, 21}, {-2, 20}, {-3, 22}, {-4, 23}, {1, 21}, {6, 20}, {2, 22},
                {5, 23}, {-11, 31}, {35, 40}, {42, 41}, {48, 48}, {57, 57}, {99, 99}};
        for (int[] pair : pairs) {
            assertEquals("device code " + pair[0], pair[1], BaseCanvas.mapKeyCode(pair[0]));
        }
    }
}
