/*
 * Builds XML request documents for a remote service and flattens XML responses into a string
 * table. Requests are XmlNode trees nested Basket > Nachos > Method, with an empty MG element
 * beside Nachos, and toString turns them into text. parse reads a response into an XmlNode tree
 * and walks it depth-first. storeField copies the Value or Name attribute of known tags into the
 * shared results table under fixed keys, while the index fields number repeated game, name and
 * card entries within one parse.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class ApiClient {

    /**
     * One table is reused by every parse call: it is cleared and refilled, so a table returned
     * earlier changes when parse runs again.
     */
    private Hashtable results = new Hashtable();
    /**
     * Running counters for the current parse; parse resets them, and storeField uses them as key
     * suffixes for repeated entries.
     */
    public int gameIndex = 0;
    public int cardIndex = 0;
    public int nameIndex = 0;

    /**
     * Params block for requests that identify the player: one child each for player id, phone and
     * affiliate id, each read from VersionInfo when the request is built.
     */
    private XmlNode buildAuthParams() {
        XmlNode params = new XmlNode();
        params.tagName = "Params";

        XmlNode playerId = new XmlNode();
        playerId.tagName = "PlayerId";
        playerId.setAttr("Value", VersionInfo.playerId);

        XmlNode mobilePhone = new XmlNode();
        mobilePhone.tagName = "MobilePhone";
        mobilePhone.setAttr("Value", VersionInfo.mobilePhone);

        XmlNode affiliateId = new XmlNode();
        affiliateId.tagName = "AffiliateId";
        affiliateId.setAttr("Value", VersionInfo.affiliateId);

        params.addChild(playerId);
        params.addChild(mobilePhone);
        params.addChild(affiliateId);
        return params;
    }

    /**
     * Child nodes are added only for non-null strings, so buildLogData("0", null, null) yields a
     * bare LogData element carrying just its Value attribute.
     */
    private XmlNode buildLogData(String value, String strData1, String strData2) {
        XmlNode logData = new XmlNode();
        logData.tagName = "LogData";
        logData.setAttr("Value", value);

        if (strData1 != null) {
            XmlNode firstData = new XmlNode();
            firstData.tagName = "StrData1";
            firstData.setAttr("Value", strData1);
            logData.addChild(firstData);
        }

        if (strData2 != null) {
            XmlNode secondData = new XmlNode();
            secondData.tagName = "StrData2";
            secondData.setAttr("Value", strData2);
            logData.addChild(secondData);
        }

        return logData;
    }

    private XmlNode buildSid() {
        XmlNode sid = new XmlNode();
        sid.tagName = "SID";
        sid.setAttr("Value", VersionInfo.deviceId);
        return sid;
    }

    private XmlNode buildMg() {
        XmlNode mg = new XmlNode();
        mg.tagName = "MG";
        return mg;
    }

    /**
     * Assembles the download request by hand rather than through buildSid and buildAuthParams,
     * because its Params carry the chosen phone, game and country codes plus the affiliate id, not
     * the player id. The tree is printed to standard output before its text is returned.
     */
    public final String buildDownloadRequest(String gameId, String mobilePhone, String countryCode) {
        XmlNode basket = new XmlNode();
        XmlNode nachos = new XmlNode();
        XmlNode method = new XmlNode();
        XmlNode sid = new XmlNode();
        XmlNode params = new XmlNode();
        XmlNode phone = new XmlNode();
        XmlNode game = new XmlNode();
        XmlNode country = new XmlNode();

        basket.tagName = "Basket";
        nachos.tagName = "Nachos";
        method.tagName = "Method";
        sid.tagName = "SID";
        params.tagName = "Params";
        phone.tagName = "SelectedMobilePhone";
        game.tagName = "GameId";
        country.tagName = "CountryCode";

        method.setAttr("Name", "DownloadProccess");
        sid.setAttr("Value", VersionInfo.deviceId);
        phone.setAttr("Value", mobilePhone);
        game.setAttr("Value", gameId);
        country.setAttr("Value", countryCode);

        XmlNode affiliate = new XmlNode();
        affiliate.tagName = "AffiliateId";
        affiliate.setAttr("Value", VersionInfo.affiliateId);

        params.addChild(phone);
        params.addChild(game);
        params.addChild(country);
        params.addChild(affiliate);

        method.addChild(sid);
        method.addChild(params);
        // The log entry records the affiliate id a second time, inside its text.
        method.addChild(buildLogData("1", "Download from downloader", "AffId = " + VersionInfo.affiliateId));

        nachos.addChild(method);
        basket.addChild(nachos);
        basket.addChild(buildMg());

        System.out.println(basket);
        return basket.toString();
    }

    /**
     * Game list request: SID, the player Params and a LogData with Value "0" and no data children,
     * in that order under Method.
     */
    public final String buildGameListRequest() {
        XmlNode basket = new XmlNode();
        XmlNode nachos = new XmlNode();
        XmlNode method = new XmlNode();

        basket.tagName = "Basket";
        nachos.tagName = "Nachos";
        method.tagName = "Method";

        method.setAttr("Name", "GetGameList");
        method.addChild(buildSid());
        method.addChild(buildAuthParams());
        method.addChild(buildLogData("0", null, null));

        nachos.addChild(method);
        basket.addChild(nachos);
        basket.addChild(buildMg());
        return basket.toString();
    }

    public final Hashtable parse(String xml) {
        results.clear();
        gameIndex = 0;
        nameIndex = 0;
        // Starts at -1 because each Card tag increments it before use: the first card gets index
        // 0, and NumOfCards then holds the index of the last card seen ("0" after one card, "1"
        // after two).
        cardIndex = -1;

        XmlNode root = new XmlNode();
        root.parse(xml);
        // The root node itself is never passed to storeField; only its descendants are.
        walk(root);
        return results;
    }

    /**
     * Pre-order traversal: each child is stored before its own children, so a Card tag bumps
     * cardIndex before the Id and Description inside it are read. Recursion depth follows the
     * nesting depth of the response.
     */
    private void walk(XmlNode node) {
        if (node == null) return;
        Vector children = node.getChildren();
        if (children == null) return;
        if (children.isEmpty()) return;

        int i = 0;
        while (i < children.size()) {
            storeField((XmlNode) children.elementAt(i));
            walk((XmlNode) children.elementAt(i));
            i++;
        }
    }

    /**
     * Matches tags case-sensitively and ignores unknown tags. Later tags of the same name
     * overwrite earlier values, except Id, Name, Description and Card, which use the counters to
     * make distinct keys. Any exception is printed and the tag skipped. One example is
     * Hashtable.put rejecting a null value when an attribute is absent.
     */
    public final void storeField(XmlNode node) {
        try {
            if (node.tagName.equals("Success")) {
                results.put("success", node.getAttr("Value"));
            } else if (node.tagName.equals("Method")) {
                results.put("name", node.getAttr("Name"));
            } else if (node.tagName.equals("Subscription")) {
                results.put("subscription", node.getAttr("Value"));
            } else if (node.tagName.equals("GameStatus")) {
                results.put("gameStatus", node.getAttr("Value"));
            } else if (node.tagName.equals("PlayerStatus")) {
                results.put("playerStatus", node.getAttr("Value"));
            } else if (node.tagName.equals("HiddenLink")) {
                results.put("hiddenLink", node.getAttr("Value"));
            } else if (node.tagName.equals("Balance")) {
                results.put("balanceValue", node.getAttr("Value"));
            } else if (node.tagName.equals("ErrorMessage")) {
                results.put("errorMsg", node.getAttr("Value"));
            } else if (node.tagName.equals("ErrorCode")) {
                results.put("errorCode", node.getAttr("Value"));
            } else if (node.tagName.equals("Userid")) {
                results.put("userId", node.getAttr("Value"));
            } else if (node.tagName.equals("SID")) {
                results.put("nachosSession", node.getAttr("Value"));
            } else if (node.tagName.equals("PKey")) {
                results.put("pkey", node.getAttr("Value"));
            } else if (node.tagName.equals("DownLoadLink")) {
                results.put("downloadLink", node.getAttr("Value"));
            } else if (node.tagName.equals("MessageLink")) {
                results.put("messageLink", node.getAttr("Value"));
            } else if (node.tagName.equals("Games")) {
                results.put("NumOfGames", node.getAttr("Value"));
            } else if (node.tagName.equals("Id")) {
                // Each Id is stored twice, as the next GameId and under the current card index.
                // With cardIndex 0 and gameIndex 2 it writes GameId2 and CardId0; before any Card
                // tag the card key is CardId-1.
                results.put("GameId" + gameIndex, node.getAttr("Value"));
                results.put("CardId" + cardIndex, node.getAttr("Value"));
                gameIndex++;
            } else if (node.tagName.equals("Name")) {
                results.put("GameName" + nameIndex, node.getAttr("Value"));
                nameIndex++;
            } else if (node.tagName.equals("Cards")) {
                results.put("Cards", node.getAttr("Value"));
            } else if (node.tagName.equals("Description")) {
                // Stored under the card most recently opened, trimmed of surrounding whitespace.
                results.put("CardDescription" + cardIndex, node.getAttr("Value").trim());
            } else if (node.tagName.equals("Card")) {
                cardIndex++;
                results.put("NumOfCards", "" + cardIndex);
            } else if (node.tagName.equals("StatusNumber")) {
                results.put("addCreditStatus", node.getAttr("Value"));
            } else if (node.tagName.equals("Status")) {
                results.put("changePinStatus", node.getAttr("Value"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
