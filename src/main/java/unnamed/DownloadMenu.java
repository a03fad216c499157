/*
 * Runs a download flow as a chain of screens: a timed splash, a loading screen, an intro, a letter
 * picker that lists countries from a text table, a number entry form, a game list, a downloading
 * notice and a message screen for errors. screenState chooses both what paint draws and how
 * handleKey reacts, and setScreen is the only place it changes, rebuilding currentMenu through
 * showScreen. A thread started by the constructor loads images and sets initialized, which the
 * splash waits for. Confirming the number enqueues a game-list request with RequestSender and
 * choosing a game enqueues a download request. Replies come back on the queue thread through
 * onResponse, and while a request is pending RequestSender.inputLocked blocks keys and paint draws
 * a progress strip.
 */
package unnamed;

import game.GameMIDlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DownloadMenu extends BaseScreen implements Runnable {

    /**
     * Screen ids are also passed to MenuScreen as the menu type, except for LETTER_SELECT, whose
     * menu is built with GAME_LIST's id 18.
     */
    private static final byte NUMBER_SCREEN = 32;
    private static final byte LETTER_SELECT = 100;
    private static final byte GAME_LIST = 18;
    private static final byte START_SCREEN = 0;
    private static final byte OPENING_SCREEN = 1;
    private static final byte INTRO_SCREEN = 36;
    private static final byte DOWNLOADING_SCREEN = 37;
    private static final byte MESSAGE_SCREEN = 5;
    /**
     * Set by showResponse to 101 or 102. On the message screen, key 11 then exits the app for 101
     * or returns to number entry for 102.
     */
    private byte responseCode;
    private byte screenState = START_SCREEN;
    private static Font font;
    private ApiClient requestBuilder = null;
    private boolean showOverlay;
    private String overlayMessage;
    /**
     * Wrapped lines for the message screen. paintOverlay also overwrites this array with the
     * overlay text, but rows that were already built keep their own strings.
     */
    private String[] messageLines;
    /**
     * Each line is split on commas into three fields. Field 0 becomes countryCode, field 1 becomes
     * shortCode and field 2 is the name shown and matched.
     */
    private String[] countryCodes;
    /**
     * Set by the loader thread in run after all images load; the start screen does not advance
     * until it is true.
     */
    private boolean initialized = false;
    private String[] gameNames;
    private String[] gameIds;
    private String titleText;
    private int frameCounter;
    private int leftMargin;
    private int lineHeight;
    /**
     * Row step for addTextBlock and for the number and downloading screens. It starts at 0 and
     * keeps whatever value the last screen that assigned it left.
     */
    private int itemSpacing;
    private String[] labels;
    private MenuScreen currentMenu = new MenuScreen("", "", "", 0, 0);
    private Thread worker;
    private String countryCode;
    private String mobileNumber;
    /**
     * Field 1 of the matched country line, sent with the download request.
     */
    private String shortCode;
    /**
     * Number of paints since the last key on the letter picker; see paint.
     */
    private int autoAdvanceTicks = 0;
    /**
     * The letter whose countries are listed. After a rebuild it holds ',', which no letter item
     * uses, so the first confirm always builds a list.
     */
    private char lastLetter;
    /**
     * Number of paints during which handleKey ignores keys. It is set to 4 after a country list is
     * built and counted down in paint.
     */
    private int inputCooldown = 0;

    public DownloadMenu() {
        // Labels and country lines are loaded before the first screen is built and before the
        // loader thread starts.
        requestBuilder = new ApiClient();
        leftMargin = 24;
        lineHeight = 20;
        labels = TextResources.loadStrings("/Downloader.txt", 26);
        countryCodes = TextResources.loadStrings("/countrycode.txt", 190);
        setScreen(START_SCREEN);
        worker = new Thread(this);
        worker.start();
    }

    // helper: add wrapped multi-line text block to menu
    private void addTextBlock(String title, String body, byte align) {
        // Alignment 8 anchors text at x 120, the middle of the 240 px width; any other alignment
        // anchors it at x 8. The body wraps at 232 px.
        int x = (align == 8) ? 120 : 8;
        String[] lines = TextResources.wrapText(body, 232, TextResources.glyphWidthsA, 32);
        int y = 40;
        if (title.length() > 0) {
            currentMenu.addItem(new TextRow(-1, title, x, y, align, (byte) -1, true));
        } else {
            // With no title, y moves up one step so the first body line lands at 40. For example,
            // itemSpacing 21 gives lines at 40, 61 and 82, while a title would take 40 and push
            // the body to 61.
            y -= itemSpacing;
        }
        for (int i = 0; i < lines.length; ++i) {
            currentMenu.addItem(new TextRow(-1, lines[i], x, y + (i + 1) * itemSpacing, align, (byte) -1, true));
        }
    }

    /**
     * Rebuilds the letter picker from the current menu's letter items only, dropping any country
     * rows listed earlier. It keeps the selected index so the cursor stays on the chosen letter.
     */
    private void restoreMenu() {
        Vector items = currentMenu.selectableItems;
        int selected = currentMenu.selectedIndex;
        currentMenu = new MenuScreen(labels[10], labels[8], labels[7], 18, lineHeight);
        TextRow item = new TextRow(-1, labels[18] + ":", leftMargin, 40, (byte) 2, (byte) -1, true);
        currentMenu.addItem(item);
        for (int i1 = 0; i1 < items.size(); ++i1) {
            if (items.elementAt(i1) instanceof LetterItem) {
                LetterItem letter = (LetterItem) items.elementAt(i1);
                currentMenu.addItem(letter);
                currentMenu.selectedIndex = selected;
            }
        }
    }

    private void showScreen(byte screen) {
        // Any id without a case gets an empty menu with blank labels.
        currentMenu = null;
        int i1 = 0;
        TextRow.animated = true;
        switch (screen) {
            case MESSAGE_SCREEN: {
                currentMenu = new MenuScreen(labels[11], "", titleText, MESSAGE_SCREEN, lineHeight);
                // The error image sits at the top. Each wrapped message line is centred at x 120,
                // one lineHeight apart, starting at y 72.
                currentMenu.addItem(new ImageItem(-1, 107, 36, ImageCache.errorImage));
                for (i1 = 0; i1 < messageLines.length; ++i1) {
                    TextRow t = new TextRow(
                            -1,
                            messageLines[i1],
                            120,
                            72 + i1 * lineHeight,
                            (byte) 8, (byte) -1, true);
                    currentMenu.addItem(t);
                }
                break;
            }
            case GAME_LIST: {
                currentMenu = new MenuScreen(labels[20], labels[21], labels[7], GAME_LIST, lineHeight);
                TextRow lbl = new TextRow(-1, labels[22] + ":", 8, 40, (byte) 2, (byte) -1, true);
                currentMenu.addItem(lbl);
                // Row i is position i in both gameNames and gameIds.
                for (i1 = 0; i1 < gameNames.length; ++i1) {
                    TextRow item2 = new TextRow(i1, gameNames[i1], leftMargin, 58 + i1 * lineHeight, (byte) 2, (byte) 1, false);
                    currentMenu.addItem(item2);
                }
                break;
            }
            case NUMBER_SCREEN: {
                int fieldX = 8;

                // A tighter step of lineHeight-3 (17 with the default 20) fits the prompt, fields
                // and caption. For example, a two-line prompt puts both fields at y 37+34-1 = 70.
                itemSpacing = lineHeight - 3;
                currentMenu = new MenuScreen(labels[25], labels[2], labels[7], labels[3], NUMBER_SCREEN, itemSpacing);
                String[] wrapped = TextResources.wrapText(labels[0], 226, TextResources.glyphWidthsA, 32);
                for (int i2 = 0; i2 < wrapped.length; ++i2) {
                    TextRow lbl = new TextRow(-1, wrapped[i2], 8, 37 + i2 * itemSpacing, (byte) 2, (byte) -1, true);
                    currentMenu.addItem(lbl);
                }
                TextInputField codeField = new TextInputField(0, "", fieldX, 37 + wrapped.length * itemSpacing - 1, 4, 4, 1, false);
                // Field 0 shows the country code padded to four characters.
                codeField.text = padLeft(countryCode);
                currentMenu.addItem(codeField);
                // Field 1 starts to the right of the code box (left cap, four middle pieces, right
                // cap). After the box come 4 px, then the width in glyph entry 13, then 5 px more.
                // The dash row below sits in that gap.
                TextInputField numberField = new TextInputField(
                        1,
                        "",
                        ((ImageCache.boxLeftImage.getWidth() + ImageCache.boxMiddleImage.getWidth() * 4) + ImageCache.boxRightImage.getWidth()) + fieldX + 4 + TextResources.glyphWidthsA[13] + 5,
                        37 + wrapped.length * itemSpacing - 1,
                        11, 11, 1, true);
                currentMenu.addItem(numberField);
                TextRow dash = new TextRow(-1, "-", (ImageCache.boxLeftImage.getWidth() + ImageCache.boxMiddleImage.getWidth() * 4) + ImageCache.boxRightImage.getWidth() + fieldX + 4, 37 + wrapped.length * itemSpacing - 1, (byte) 2, (byte) -1, true);
                currentMenu.addItem(dash);
                // The caption sits below the field row, one active box height down.
                TextRow caption = new TextRow(-1, labels[19], 8, 37 + wrapped.length * itemSpacing + ImageCache.boxRightActiveImage.getHeight(), (byte) 2, (byte) -1, true);
                currentMenu.addItem(caption);
                break;
            }
            case INTRO_SCREEN: {
                itemSpacing = lineHeight + 1;
                currentMenu = new MenuScreen(labels[1], labels[17], labels[12], INTRO_SCREEN, itemSpacing);
                addTextBlock("", labels[13], (byte) 2);
                break;
            }
            case DOWNLOADING_SCREEN: {
                // This case does not set itemSpacing, so it reuses the value from the previous
                // screen build.
                currentMenu = new MenuScreen(labels[24], labels[12], labels[7], DOWNLOADING_SCREEN, itemSpacing);
                addTextBlock("", labels[14], (byte) 2);
                break;
            }
            case LETTER_SELECT: {
                currentMenu = new MenuScreen(labels[10], labels[8], labels[7], 18, lineHeight);
                TextRow lbl = new TextRow(-1, labels[18] + ":", leftMargin, 40, (byte) 2, (byte) -1, true);
                currentMenu.addItem(lbl);
                // Only 13 letters are created, A to M, 15 px apart on row y 58. The loop index is
                // each letter's item index.
                for (i1 = 0; i1 < 13; ++i1) {
                    LetterItem item2 = new LetterItem(
                            i1,
                            (char)(65 + i1),
                            leftMargin + i1 * 15,
                            58,
                            (byte) 2, (byte) 1, false);
                    currentMenu.addItem(item2);
                }
                // Resets the auto-select count and marks no letter as listed.
                autoAdvanceTicks = 0;
                lastLetter = ',';
                break;
            }
            default: {
                currentMenu = new MenuScreen("", "", "", 0, lineHeight);
            }
        }
    }

    // main paint loop
    public final void paint(Graphics g) {
        try {
            // frameCounter drives the pending-strip animation, and inputCooldown counts down once
            // per paint.
            ++frameCounter;
            if (inputCooldown > 0) --inputCooldown;
            switch (screenState) {
                case START_SCREEN: {
                    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                    g.setFont(font);
                    // The splash shows for the first 3000 ms of the TextResources timer. After
                    // that, it moves on only once the loader thread has set initialized.
                    if (!TextResources.isTimedOut(3000)) {
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        TextResources.drawText(g, "www.studio.example", 120, 160, 16777215, 0, (byte) 0, 8);
                    } else if (initialized) {
                        // resources are loaded: continue to the loading screen
                        VersionInfo.init("", "", "", "", "RealDownloaderDummy", "000", "00000000-0000-0000-0000-000000000000", "", 0);
                        setScreen(OPENING_SCREEN);
                    }
                    break;
                }
                case OPENING_SCREEN: {
                    // The opening image is loaded first. Then the bar is drawn until every image
                    // is loaded and the timer passes 3000 ms.
                    if (ImageCache.openingLoaded) {
                        if (!ImageCache.imagesLoaded || !TextResources.isTimedOut(3000)) {
                            paintLoadingBar(g);
                        } else {
                            setScreen(INTRO_SCREEN);
                        }
                    } else {
                        ImageCache.loadOpening();
                    }
                    break;
                }
                case DOWNLOADING_SCREEN:
                case INTRO_SCREEN: {
                    // Scrolling text screens apply the last key and then fall through to the plain
                    // paint below.
                    currentMenu.scroll(super.lastKey);
                }
                case GAME_LIST:
                case NUMBER_SCREEN:
                case MESSAGE_SCREEN: {
                    currentMenu.paint(g, RequestSender.inputLocked);
                    break;
                }
                case LETTER_SELECT: {
                    // When the count before incrementing passes 6 (the eighth paint without a
                    // key), the selected letter is confirmed as if key 10 were pressed. handleKey
                    // sets the count back to 0, so a resting cursor confirms again every eight
                    // paints; an unchanged letter is not rebuilt.
                    if (autoAdvanceTicks++ > 6 && autoAdvanceTicks <= 100) {
                        autoAdvanceTicks = 200;
                        try {
                            if (currentMenu.getSelectedItem() instanceof LetterItem) {
                                handleKey(10);
                            }
                        }
                        catch (Exception ex) {}
                    }
                    currentMenu.paint(g, RequestSender.inputLocked);
                }
            }
            // The overlay and the pending strip are drawn after the screen so they appear on top.
            if (this.showOverlay) {
                this.paintOverlay(g);
            }
            if (RequestSender.inputLocked) {
                this.paintStatusBar(g);
            }
        }
        catch (Exception ex) {
            // Exceptions are printed so that a failing frame does not propagate out of paint.
            ex.printStackTrace();
        }
    }

    // show loading progress bar
    private void paintLoadingBar(Graphics g) {
        g.drawImage(ImageCache.openingImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        if (!ImageCache.imagesLoaded) {
            g.setColor(15722076);
            // Bar width scales the loaded count to 240 px with integer division; for example, 5 of
            // 20 resources gives 60 px.
            g.fillRect(0, 312, TextResources.imageLoadCount * 240 / TextResources.resourceCount, 7);
        }
    }

    // overlay popup message
    private void paintOverlay(Graphics g) {
        try {
            // The overlay is visible for 1500 ms of the TextResources timer, then hidden, and the
            // timer is reset.
            if (!TextResources.isTimedOut(1500)) {
                this.messageLines = TextResources.wrapText(this.overlayMessage, 170, TextResources.glyphWidthsA, 32);
                g.drawImage(ImageCache.popupImage, (240 - ImageCache.popupImage.getWidth()) / 2, (320 - ImageCache.popupImage.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
                int totalHeight = this.messageLines.length;
                // Text wraps at 170 px and is centred on y 155. For example, three lines of height
                // 16 start at 155-24 = 131.
                int y = 155 - totalHeight * TextResources.smallCharHeight / 2;
                for (int i = 0; i < totalHeight; ++i) {
                    TextResources.drawGlyphs(g, ImageCache.menuTextImage, this.messageLines[i], 120, y + TextResources.smallCharHeight * i, TextResources.smallCharWidth, TextResources.smallCharHeight, 32, 8, TextResources.glyphWidthsA);
                }
            } else {
                this.showOverlay = false;
                TextResources.resetTimer();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // switches to the given screen
    public final void setScreen(byte screen) {
        this.showScreen(screen);
        // Resetting frameCounter restarts the pending-strip animation. selectedIndex is set after
        // showScreen because showScreen replaces currentMenu.
        this.frameCounter = 0;
        this.currentMenu.selectedIndex = 0;
        this.screenState = screen;
        inputCooldown = 0;
    }

    public final void showResponse(String message, byte type) {
        this.responseCode = type;
        // The title is labels[11] unless the type is 101. Input is unlocked here because this also
        // runs on the queue thread in place of a normal reply.
        this.titleText = labels[11];
        if (this.responseCode == 101) {
            this.titleText = labels[12];
        }
        this.messageLines = TextResources.wrapText(message, 232, TextResources.glyphWidthsA, 32);
        RequestSender.inputLocked = false;
        VersionInfo.mode = 12;
        this.setScreen(MESSAGE_SCREEN);
    }

    private String findCountryCode(String name) {
        // Linear scan with an exact match on field 2. A hit also stores field 1 in shortCode and
        // returns field 0. A miss returns an empty string and leaves shortCode unchanged.
        for (int i = 0; i < countryCodes.length; ++i) {
            String[] country = TextResources.splitString(countryCodes[i], ',', 3);
            if (!country[2].equals(name)) continue;
            shortCode = country[1];
            return country[0];
        }
        return "";
    }

    private String padLeft(String str) {
        // Pads with spaces on the left to four characters, so "44" becomes "  44". Longer strings
        // are returned as they are.
        while (str.length() < 4) {
            str = " " + str;
        }
        return str;
    }

    // handles key input for the current screen
    public final void handleKey(int keyCode) {
        // Any key restarts the auto-select count, even a key that is then ignored below.
        autoAdvanceTicks = 0;
        if (inputCooldown > 0) return;

        // A key pressed while the overlay is showing only dismisses it.
        if (showOverlay) {
            showOverlay = false;
            TextResources.resetTimer();
            return;
        }
        // No input is accepted while a request is queued or being sent.
        if (RequestSender.inputLocked) return;

        // Stored for the scroll that paint applies.
        super.lastKey = keyCode;

        // Key 20 on a letter also confirms that letter, then continues through the normal handling
        // below.
        if (this.screenState == LETTER_SELECT && keyCode == 20 &&
                currentMenu.getSelectedItem() instanceof LetterItem) {
            handleKey(10);
        }

        // Keys 22 and 23 on a country row step to a neighbouring letter. The cursor returns to the
        // item at previousIndex, the key is replayed to move along the letter row, and key 10
        // lists the new letter. There is no step back from A with 22 or forward from Z with 23. If
        // that item is not a letter, the cast throws and the key is dropped.
        if (this.screenState == LETTER_SELECT &&
                (keyCode == 22 || keyCode == 23) &&
                currentMenu.getSelectedItem() instanceof TextRow) {
            try {
                LetterItem prev = (LetterItem) currentMenu.getItem(currentMenu.previousIndex);
                if ((prev.letter != 'A' || keyCode != 22) && (prev.letter != 'Z' || keyCode != 23)) {
                    currentMenu.selectedIndex = currentMenu.previousIndex;
                    // Cleared so the cooldown does not block the recursive calls.
                    inputCooldown = 0;
                    handleKey(keyCode);
                    handleKey(10);
                }
            } catch (Exception ex) {
            }
            return;
        }

        if (currentMenu.handleKey(keyCode)) {
            return; // menu consumed the key
        }

        switch (this.screenState) {
            case START_SCREEN: {
                break;
            }
            case OPENING_SCREEN: {
                this.setScreen(INTRO_SCREEN);
                return;
            }
            case INTRO_SCREEN: {
                // Keys 10 and 12 go to the letter picker; key 11 exits the app.
                if (keyCode == 10 || keyCode == 12) {
                    this.setScreen(LETTER_SELECT);
                }
                if (keyCode == 11) {
                    GameMIDlet.instance.destroyApp(true);
                }
                return;
            }
            case MESSAGE_SCREEN: {
                if (keyCode != 11) break;
                if (this.responseCode == 102) {
                    this.setScreen(NUMBER_SCREEN);
                    return;
                }
                if (this.responseCode != 101) break;
                GameMIDlet.instance.destroyApp(true);
                return;
            }
            case GAME_LIST: {
                switch (keyCode) {
                    case 10:
                    case 12: {
                        // Sends the game id at selectedIndex, the country code joined to the
                        // mobile number, and shortCode. Input stays locked until onResponse
                        // handles the reply under this key.
                        RequestSender.enqueue(new TextEntry(
                                this,
                                "createGameDownloadSms",
                                this.requestBuilder.buildDownloadRequest(
                                        gameIds[currentMenu.selectedIndex] + "",
                                        this.countryCode + this.mobileNumber,
                                        shortCode),
                                false), true);
                        return;
                    }
                    case 11: {
                        setScreen(NUMBER_SCREEN);
                        return;
                    }
                }
                return;
            }
            case NUMBER_SCREEN: {
                switch (keyCode) {
                    case 10:
                    case 12: {
                        // If field 0 is empty, labels[5] is shown as an overlay and nothing is
                        // sent.
                        if (((TextInputField)this.currentMenu.getItem(0)).isEmpty()) {
                            this.overlayMessage = this.labels[5];
                            this.showOverlay = true;
                            return;
                        }
                        // Parsing through Long drops leading zeros, so 0044 becomes 44.
                        this.countryCode = "" + Long.parseLong(this.countryCode);
                        this.mobileNumber = ((TextInputField)this.currentMenu.getItem(0)).getText();
                        this.mobileNumber = "" + Long.parseLong(this.mobileNumber);
                        // Requests the game list; onResponse receives the reply with the key
                        // MoreGames.
                        RequestSender.enqueue(new TextEntry(this, "MoreGames", this.requestBuilder.buildGameListRequest(), false), true);
                        return;
                    }
                    case 11: {
                        setScreen(LETTER_SELECT);
                    }
                }
                return;
            }
            case LETTER_SELECT: {
                autoAdvanceTicks = 0;
                switch (keyCode) {
                    case 10:
                    case 12: {
                        try {
                            // Unless the letter is already listed, the picker is rebuilt and one
                            // row is appended for each country whose upper-cased name starts with
                            // that letter. Row indices continue after the selectable items. Rows
                            // stack from y 76, one lineHeight apart, so lineHeight 20 gives 76,
                            // 96, 116.
                            LetterItem chosen = (LetterItem)this.currentMenu.getItem(this.currentMenu.selectedIndex);
                            if (chosen.letter != this.lastLetter) {
                                this.lastLetter = chosen.letter;
                                restoreMenu();
                                int extra = 0;
                                int offset = this.currentMenu.selectableItems.size();
                                for (int i = 0; i < this.countryCodes.length; ++i) {
                                    String[] parts = TextResources.splitString(this.countryCodes[i], ',', 3);
                                    if (!parts[2].toUpperCase().startsWith(chosen.letter + "")) continue;
                                    TextRow item = new TextRow(offset + extra, parts[2], this.leftMargin, 76 + extra++ * this.lineHeight, (byte) 2, (byte) 1, false);
                                    this.currentMenu.addItem(item);
                                }
                                // For four paints after the list is built, no key acts on it.
                                inputCooldown = 4;
                            }
                        }
                        catch (Exception ex) {
                            // ignore
                        }
                        if (!(currentMenu.getItem(currentMenu.selectedIndex) instanceof TextRow)) return;
                        // A selected country row sets countryCode and shortCode, then moves to
                        // number entry.
                        countryCode = findCountryCode(((TextRow)currentMenu.getItem(currentMenu.selectedIndex)).text);
                        setScreen(NUMBER_SCREEN);
                        break;
                    }
                    case 11: {
                        setScreen(INTRO_SCREEN);
                        break;
                    }
                }
                return;
            }
            case DOWNLOADING_SCREEN: {
                // Key 11 returns to the game list; keys 10 and 12 exit the app.
                if (keyCode == 11) {
                    setScreen(GAME_LIST);
                }
                if (keyCode != 10 && keyCode != 12) return;
                GameMIDlet.instance.destroyApp(true);
            }
        }
    }

    public final void onResponse(String raw, String requestId) throws Exception {
        Hashtable data = null;
        // RequestSender calls this on the queue thread with the extracted reply and the request
        // key. RC_ERROR marks a failed send and is shown as a 101 message, so key 11 then exits.
        if (requestId.equals("RC_ERROR")) {
            this.showResponse(this.labels[15], (byte)101);
            return;
        }
        System.out.println("--------Game Menu Response = \n" + raw);
        // Any exception thrown from here on, such as from a missing field or a bad game count,
        // goes back to RequestSender, which calls this method again with RC_ERROR.
        data = this.requestBuilder.parse(raw);
        synchronized (this) {
            byte errorCode;
            if (data.get("success").equals("0")) {
                // A failed reply becomes a 101 message while VersionInfo.mode is 10 and a 102
                // message otherwise. showResponse itself sets mode to 12.
                errorCode = VersionInfo.mode == 10 ? (byte) 101 : (byte) 102;
                this.showResponse(data.get("errorMsg").toString() + " . Code: " + data.get("errorCode").toString(), errorCode);
            } else if (data.get("name").equals("GetGameList")) {
                // NumOfGames must lie between 0 and the number of parsed entries. For example, 3
                // reads GameName0 to GameName2 and GameId0 to GameId2.
                int count = Integer.parseInt((String)data.get("NumOfGames"));
                if (count < 0 || count > data.size()) {
                    throw new IllegalArgumentException("NumOfGames out of range: " + count);
                }
                this.gameNames = new String[count];
                this.gameIds = new String[count];
                for (int i = 0; i < count; ++i) {
                    this.gameNames[i] = (String)data.get("GameName" + i);
                    this.gameIds[i] = (String)data.get("GameId" + i);
                }
                this.setScreen(GAME_LIST);
            } else if (data.get("name").equals("DownloadProccess")) {
                this.setScreen(DOWNLOADING_SCREEN);
            } else {
                this.showResponse(this.labels[16], (byte)102);
            }
            // Unlocks input after the game-list and downloading outcomes as well; showResponse
            // already unlocked it for the other outcomes.
            RequestSender.inputLocked = false;
        }
    }

    @Override
    public final void run() {
        try {
            // Runs on the thread started in the constructor. If loading throws, initialized stays
            // false and the start screen keeps waiting.
            ImageCache.loadAll();
            this.initialized = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // simple waiting indicator
    private void paintStatusBar(Graphics g) {
        int i;
        // Draws thirteen inactive cubes 12 px apart, then an active cube for each even i below
        // frameCounter mod 26. For example, frameCounter 7 lights i = 0, 2, 4, 6, filling the
        // first four slots. The strip fills over 26 frames and then starts again.
        g.drawImage(ImageCache.loadingImage, 2, 313, Graphics.LEFT | Graphics.TOP);
        for (i = 0; i < 13; ++i) {
            g.drawImage(ImageCache.loadingCubeInactiveImage, 44 + i * 12, 315, Graphics.LEFT | Graphics.TOP);
        }
        for (i = 0; i < frameCounter % 26; ++i) {
            if (i % 2 != 0) continue;
            g.drawImage(ImageCache.loadingCubeImage, 44 + (i / 2) * 12, 313, Graphics.LEFT | Graphics.TOP);
        }
    }
}
