/*
 * Checks ApiClient without the host. Its two request builders must give exact XML strings filled
 * from VersionInfo's session values, and parse flattens a reply into a Hashtable with keys built
 * from the tag names. One client serves every test, which is why a parse must not carry keys over
 * from the one before it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.Test;

public class ApiClientTest {
    private final ApiClient client = new ApiClient();

    @Test
    public void gameListRequestCarriesTheSessionValues() {
        // As the expected XML shows, the fifth argument goes into MobilePhone, the sixth into
        // PlayerId and the seventh into AffiliateId.
        VersionInfo.init("", "", "", "", "url", "007", "session", "", 0);
        // deviceId is read from VersionInfo rather than written out, so the check holds whatever
        // value init leaves there.
        assertEquals("<Basket><Nachos><Method Name=\"GetGameList\"><SID Value=\"" + VersionInfo.deviceId + "\"/>"
                + "<Params><PlayerId Value=\"007\"/><MobilePhone Value=\"url\"/><AffiliateId Value=\"session\"/></Params>"
                + "<LogData Value=\"0\"/></Method></Nachos><MG/></Basket>", client.buildGameListRequest());
    }

    @Test
    public void downloadRequestCarriesGamePhoneAndCountry() {
        VersionInfo.init("", "", "", "", "url", "007", "session", "", 0);
        // Unlike the game list, a download sends LogData 1 with two StrData children that name the
        // source and the AffiliateId.
        assertEquals("<Basket><Nachos><Method Name=\"DownloadProccess\"><SID Value=\"" + VersionInfo.deviceId + "\"/>"
                + "<Params><SelectedMobilePhone Value=\"491701234567\"/><GameId Value=\"102\"/><CountryCode Value=\"DE\"/>"
                + "<AffiliateId Value=\"session\"/></Params><LogData Value=\"1\"><StrData1 Value=\"Download from downloader\"/>"
                + "<StrData2 Value=\"AffId = session\"/></LogData></Method></Nachos><MG/></Basket>",
                client.buildDownloadRequest("102", "491701234567", "DE"));
    }

    @Test
    public void gamesAreNumberedInDocumentOrder() {
        Hashtable data = client.parse("<Basket><Nachos><Method Name=\"GetGameList\"><Success Value=\"1\"/><Games Value=\"2\"/>"
                + "<Game><Id Value=\"7\"/><Name Value=\"First\"/></Game><Game><Id Value=\"9\"/><Name Value=\"Second\"/></Game>"
                + "</Method></Nachos></Basket>");
        assertEquals("1", data.get("success"));
        assertEquals("GetGameList", data.get("name"));
        assertEquals("2", data.get("NumOfGames"));
        // Games are numbered from 0 in the order they appear, and NumOfGames is the Games
        // attribute.
        assertEquals("7", data.get("GameId0"));
        assertEquals("First", data.get("GameName0"));
        assertEquals("9", data.get("GameId1"));
        assertEquals("Second", data.get("GameName1"));
    }

    @Test
    public void cardsNumberTheirIdsAndDescriptions() {
        Hashtable data = client.parse("<Basket><Id Value=\"0\"/><Card><Id Value=\"a\"/><Id Value=\"b\"/></Card>"
                + "<Card><Id Value=\"c\"/><Description Value=\" text \"/></Card><Card/></Basket>");
        // An Id outside any Card is stored under -1, and within one Card a second Id replaces the
        // first.
        assertEquals("0", data.get("CardId-1"));
        assertEquals("b", data.get("CardId0"));
        assertEquals("c", data.get("CardId1"));
        assertEquals("c", data.get("GameId3"));
        // The description " text " is stored trimmed.
        assertEquals("text", data.get("CardDescription1"));
        assertEquals("2", data.get("NumOfCards"));
    }

    @Test
    public void aRepeatedTagKeepsTheLastValueAndAParseStartsAfresh() {
        client.parse("<Basket><Balance Value=\"5\"/></Basket>");
        Hashtable data = client.parse("<Basket><ErrorCode Value=\"1\"/><ErrorCode Value=\"2\"/></Basket>");
        // Of two ErrorCode tags, the later one wins.
        assertEquals("2", data.get("errorCode"));
        // The Balance from the earlier parse is gone.
        assertNull(data.get("balanceValue"));
    }
}
