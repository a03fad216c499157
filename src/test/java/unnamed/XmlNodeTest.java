/*
 * Checks, with JUnit 4, that XmlNode parses a string into a tree of tag names, attributes and
 * child elements with entities decoded, and that a tree it writes parses back to the same values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class XmlNodeTest {
    @Test
    public void readsTheFirstElementAndItsChildren() {
        XmlNode root = new XmlNode();
        // The input mixes quote styles, spaces around '=', self-closing tags and entities, so one
        // parse covers each form that the test checks.
        root.parse("<Basket>\n  <Method  Name = 'Get List' Id=\"3\">\n    <Success Value=\"1\" />"
                + "<Games Value=\"&lt;2&amp;&quot;\"></Games>\n  </Method>\n  <MG/>\n</Basket>");
        assertEquals("Basket", root.tagName);
        // Two children are expected (Method and MG), so whitespace between the elements is not
        // counted.
        assertEquals(2, root.getChildren().size());
        XmlNode method = (XmlNode) root.getChildren().elementAt(0);
        assertEquals("Get List", method.getAttr("Name"));
        assertEquals("3", method.getAttr("Id"));
        assertNull(method.getAttr("Value"));
        assertEquals("1", ((XmlNode) method.getChildren().elementAt(0)).getAttr("Value"));
        assertEquals("<2&\"", ((XmlNode) method.getChildren().elementAt(1)).getAttr("Value"));
        assertEquals("MG", ((XmlNode) root.getChildren().elementAt(1)).tagName);
    }

    @Test
    public void writesElementsThatReadBackTheSame() {
        XmlNode root = new XmlNode();
        root.tagName = "Basket";
        XmlNode child = new XmlNode();
        child.tagName = "Name";
        child.setAttr("Value", "Cops & \"Robbers\" <1>");
        // Value is set twice, and the expected output holds only the second value.
        child.setAttr("Value", "Tom & \"Jerry\" <2>");
        root.addChild(child);
        String written = root.toString();
        // In the expected output, &, " and < are escaped but > is left as it is, and an element
        // with no children is self-closing.
        assertEquals("<Basket><Name Value=\"Tom &amp; &quot;Jerry&quot; &lt;2>\"/></Basket>", written);
        XmlNode read = new XmlNode();
        read.parse(written);
        assertEquals("Tom & \"Jerry\" <2>", ((XmlNode) read.getChildren().elementAt(0)).getAttr("Value"));
    }
}
