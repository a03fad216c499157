package unnamed;

import java.util.Vector;

/**
 * One XML element: its tag, its attributes in the order they were set and its child elements in
 * document order. Text between elements is not kept; values travel in attributes.
 */
public final class XmlNode {
    private static final String[] ENTITIES = {"&amp;", "&", "&lt;", "<", "&gt;", ">", "&quot;", "\"", "&apos;", "'"};

    public String tagName = "";
    private Vector attrNames = new Vector();
    private Vector attrValues = new Vector();
    private Vector children = new Vector();

    public final void setAttr(String name, String value) {
        int i = this.attrNames.indexOf(name);
        if (i < 0) {
            this.attrNames.addElement(name);
            this.attrValues.addElement(value);
        } else {
            this.attrValues.setElementAt(value, i);
        }
    }

    // Gives null for an attribute the element does not have.
    public final String getAttr(String name) {
        int i = this.attrNames.indexOf(name);
        return i < 0 ? null : (String) this.attrValues.elementAt(i);
    }

    public final void addChild(XmlNode child) {
        this.children.addElement(child);
    }

    public final Vector getChildren() {
        return this.children;
    }

    // An element with no children is written as an empty-element tag.
    public String toString() {
        StringBuffer out = new StringBuffer("<").append(this.tagName);
        for (int i = 0; i < this.attrNames.size(); ++i) {
            out.append(' ').append(this.attrNames.elementAt(i)).append("=\"").append(escape((String) this.attrValues.elementAt(i))).append('"');
        }
        if (this.children.isEmpty()) {
            return out.append("/>").toString();
        }
        out.append('>');
        for (int i = 0; i < this.children.size(); ++i) {
            out.append(this.children.elementAt(i));
        }
        return out.append("</").append(this.tagName).append('>').toString();
    }

    /**
     * Reads the first element of xml, with its attributes and nested children, into this node.
     * Malformed input throws.
     */
    public final void parse(String xml) {
        this.parseElement(xml, xml.indexOf('<'));
    }

    // Reads the element whose '<' stands at start and returns the index just past its end.
    private int parseElement(String xml, int start) {
        int pos = start + 1;
        while (" \t\r\n/>".indexOf(xml.charAt(pos)) < 0) {
            ++pos;
        }
        this.tagName = xml.substring(start + 1, pos);
        while (true) {
            while (xml.charAt(pos) <= ' ') {
                ++pos;
            }
            if (xml.charAt(pos) == '/') {
                return xml.indexOf('>', pos) + 1;
            }
            if (xml.charAt(pos) == '>') {
                break;
            }
            int equals = xml.indexOf('=', pos);
            int open = equals + 1;
            while (xml.charAt(open) <= ' ') {
                ++open;
            }
            int close = xml.indexOf(xml.charAt(open), open + 1);
            this.setAttr(xml.substring(pos, equals).trim(), unescape(xml.substring(open + 1, close)));
            pos = close + 1;
        }
        // Children follow until the element's closing tag.
        while (true) {
            pos = xml.indexOf('<', pos);
            if (xml.charAt(pos + 1) == '/') {
                return xml.indexOf('>', pos) + 1;
            }
            XmlNode child = new XmlNode();
            pos = child.parseElement(xml, pos);
            this.addChild(child);
        }
    }

    private static String escape(String value) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            int entity = c == '&' ? 0 : c == '<' ? 2 : c == '"' ? 6 : -1;
            if (entity < 0) {
                out.append(c);
            } else {
                out.append(ENTITIES[entity]);
            }
        }
        return out.toString();
    }

    private static String unescape(String value) {
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < value.length()) {
            int entity = ENTITIES.length - 2;
            while (entity >= 0 && !value.startsWith(ENTITIES[entity], i)) {
                entity -= 2;
            }
            if (entity < 0) {
                out.append(value.charAt(i++));
            } else {
                out.append(ENTITIES[entity + 1]);
                i += ENTITIES[entity].length();
            }
        }
        return out.toString();
    }
}
