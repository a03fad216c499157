package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class ApiClient {

    private Hashtable results = new Hashtable();
    public int gameIndex = 0;
    public int cardIndex = 0;
    public int nameIndex = 0;

    /**
     * Values are read from VersionInfo on each call, so a request always carries the current ones.
     */
    private XmlNode buildAuthParams() {
        XmlNode v = new XmlNode();
        v.tagName = "Params";

        XmlNode playerId = new XmlNode();
        playerId.tagName = "PlayerId";
        playerId.setAttr("Value", VersionInfo.versionCode);

        XmlNode mobilePhone = new XmlNode();
        mobilePhone.tagName = "MobilePhone";
        mobilePhone.setAttr("Value", VersionInfo.serverUrl);

        XmlNode affiliateId = new XmlNode();
        affiliateId.tagName = "AffiliateId";
        affiliateId.setAttr("Value", VersionInfo.sessionId);

        v.addChild(playerId);
        v.addChild(mobilePhone);
        v.addChild(affiliateId);
        return v;
    }

    /**
     * A null strData leaves out its child element rather than sending an empty value.
     */
    private XmlNode buildLogData(String value, String strData1, String strData2) {
        XmlNode v = new XmlNode();
        v.tagName = "LogData";
        v.setAttr("Value", value);

        if (strData1 != null) {
            XmlNode firstData = new XmlNode();
            firstData.tagName = "StrData1";
            firstData.setAttr("Value", strData1);
            v.addChild(firstData);
        }

        if (strData2 != null) {
            XmlNode secondData = new XmlNode();
            secondData.tagName = "StrData2";
            secondData.setAttr("Value", strData2);
            v.addChild(secondData);
        }

        return v;
    }

    private XmlNode buildSid() {
        XmlNode v = new XmlNode();
        v.tagName = "SID";
        v.setAttr("Value", VersionInfo.deviceId);
        return v;
    }

    /**
     * An empty MG element follows Nachos in every request built here.
     */
    private XmlNode buildMg() {
        XmlNode v = new XmlNode();
        v.tagName = "MG";
        return v;
    }

    /**
     * The request is Basket, then Nachos, then Method with SID, Params and LogData, then the empty
     * MG element. It is also printed to standard output.
     */
    public final String buildDownloadRequest(String gameId, String mobilePhone, String countryCode) {
        XmlNode v1 = new XmlNode();
        XmlNode nachos = new XmlNode();
        XmlNode v2 = new XmlNode();
        XmlNode sid = new XmlNode();
        XmlNode params = new XmlNode();
        XmlNode phone = new XmlNode();
        XmlNode v3 = new XmlNode();
        XmlNode country = new XmlNode();

        v1.tagName = "Basket";
        nachos.tagName = "Nachos";
        v2.tagName = "Method";
        sid.tagName = "SID";
        params.tagName = "Params";
        phone.tagName = "SelectedMobilePhone";
        v3.tagName = "GameId";
        country.tagName = "CountryCode";

        v2.setAttr("Name", "DownloadProccess");
        sid.setAttr("Value", VersionInfo.deviceId);
        phone.setAttr("Value", mobilePhone);
        v3.setAttr("Value", gameId);
        country.setAttr("Value", countryCode);

        XmlNode affiliate = new XmlNode();
        affiliate.tagName = "AffiliateId";
        affiliate.setAttr("Value", VersionInfo.sessionId);

        params.addChild(phone);
        params.addChild(v3);
        params.addChild(country);
        params.addChild(affiliate);

        v2.addChild(sid);
        v2.addChild(params);
        v2.addChild(buildLogData("1", "Download from downloader", "AffId = " + VersionInfo.sessionId));

        nachos.addChild(v2);
        v1.addChild(nachos);
        v1.addChild(buildMg());

        System.out.println(v1);
        return v1.toString();
    }

    /**
     * This uses the same envelope as the download request, with the auth Params block and log
     * value "0" with no extra data.
     */
    public final String buildGameListRequest() {
        XmlNode v1 = new XmlNode();
        XmlNode nachos = new XmlNode();
        XmlNode method = new XmlNode();

        v1.tagName = "Basket";
        nachos.tagName = "Nachos";
        method.tagName = "Method";

        method.setAttr("Name", "GetGameList");
        method.addChild(buildSid());
        method.addChild(buildAuthParams());
        method.addChild(buildLogData("0", null, null));

        nachos.addChild(method);
        v1.addChild(nachos);
        v1.addChild(buildMg());
        return v1.toString();
    }

    /**
     * The same Hashtable is returned every time and cleared on the next parse, so callers must
     * copy anything they keep.
     */
    public final Hashtable parse(String xml) {
        results.clear();
        gameIndex = 0;
        nameIndex = 0;
        // Starting at -1 makes the first Card element index 0. An Id seen before any Card is
        // stored under "CardId-1".
        cardIndex = -1;

        XmlNode root = new XmlNode();
        root.parse(xml);
        walk(root);
        return results;
    }

    /**
     * This walks depth first in document order. Each node is stored before its children, so a
     * Card's counter is already advanced when its Id and Description are read.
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
     * A repeated tag overwrites the earlier value; only Id, Name and Description get numbered
     * keys. Any exception is printed and only this node's field is lost, and the walk continues.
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
                // Each Id is counted across the whole response and also filed under the current
                // card. With Card, Id, Id the keys are GameId0, GameId1 and CardId0, and CardId0
                // holds the second Id.
                results.put("GameId" + gameIndex, node.getAttr("Value"));
                results.put("CardId" + cardIndex, node.getAttr("Value"));
                gameIndex++;
            } else if (node.tagName.equals("Name")) {
                results.put("GameName" + nameIndex, node.getAttr("Value"));
                nameIndex++;
            } else if (node.tagName.equals("Cards")) {
                results.put("Cards", node.getAttr("Value"));
            } else if (node.tagName.equals("Description")) {
                results.put("CardDescription" + cardIndex, node.getAttr("Value").trim());
            } else if (node.tagName.equals("Card")) {
                cardIndex++;
                // This holds the latest card index, not a count: after three Card elements it is
                // "2".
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
