/*
 * Implements a keypad text box. handleKey turns each key press into a pending character, either by
 * cycling through a key's letters while presses keep arriving within a one-second window
 * (inputType 0, 3 and 4) or by taking the key code directly (1 and 2). drawItem commits that
 * character once the window expires and draws the box, the title and the part of the text that
 * fits; pressing a different key mid-window also commits. updateVisibleText must run after text or
 * pendingChar change, and inputType 2 and 3 show committed characters as asterisks.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextInputField extends BaseItem
{

  /**
   * 1 while a window is open, as set by drawItem; getCycleLength advances cycleIndex only then, so
   * the first press of a key uses index 0.
   */
  private byte cycling = 0;
  public final char[] symbolChars = {'.', '-', '@', '_'};

  private int maxLength = 0;
  private int boxCount = 0;
  private int inputType = 0;
  public String text = "";

  private String title = "";
  private char pendingChar = 0;

  /**
   * Key of the current cycle, 0 when none; a press of a different key commits pendingChar.
   */
  private int lastKey = 0;
  private int cycleIndex;

  private int frameCounter = 0;
  /**
   * Each field has its own window, so typing in one does not cycle the next.
   */
  private long expireTime = 0;

  private int scrollOffset;
  private String visibleText = "";
  private int maxWidth;

  private boolean isPasswordMode()
  {
    if (inputType == 3 || inputType == 2) return true;
    else return false;
  }

  /**
   * True whenever a character is pending or text has reached maxLength; a full field gets no
   * cursor, and no cursor width is reserved for it.
   */
  private boolean isFull()
  {
  	if (pendingChar!=0) return true;
  	if ((text.length()+1==maxLength) && (pendingChar!=0)) return true;
		if (text.length()>=maxLength) return true;
    return false;
	}


  /**
   * Keeps the longest tail that fits. Walking back from the last character, it adds each glyph's
   * width less one and keeps the earliest index still under maxWidth. With a reserve and
   * characters costing 10 each and maxWidth 50, the sum goes 20, 30, 40, 50, so only the last
   * three characters show.
   */
  private void updateVisibleText()
  {
    String textToShow = text;
    if (isPasswordMode())
    {
      textToShow = "";
      for (int i = 0; i < text.length(); i++) textToShow += "*";
    }
		if (pendingChar!=0)
			textToShow+= pendingChar;

    maxWidth= this.boxCount * ImageCache.boxMiddleActiveImage.getWidth()+2;

    scrollOffset=0;

    if (!isFull()) scrollOffset=TextResources.glyphWidthsA[63];

    int firstIndex = 0;

    for(int i = textToShow.length() - 1; i >= 0 && scrollOffset < maxWidth; i--)
    {
      if (i ==textToShow.length()- 1 && pendingChar!=0)
      		scrollOffset += TextResources.glyphWidthsA[55];
    	else
      		scrollOffset += TextResources.glyphWidthsA[textToShow.charAt(i) - 32] - 1;

      if (scrollOffset < maxWidth) firstIndex = i;
    }



    visibleText = textToShow.substring(firstIndex, textToShow.length());
  }

	/**
	 * width and height come from TextResources, so its sizes must be loaded before fields are
	 * built.
	 */
	public TextInputField( int index, String title, int x, int y, int maxLength, int boxCount, int inputType, boolean isActive )
	{
		super( index );
		this.title = title;
		this.x = x;
		this.y = y;
		this.maxLength = maxLength;
		this.boxCount = boxCount;
		this.inputType = inputType;
		width = TextResources.smallCharWidth;
  	height = TextResources.smallCharHeight;
    super.type = 1;
		super.selectable = isActive;
	}

	public final String getText() //return the text, plus pendingchar if it's not 0
	{
		return new StringBuffer("").append(text).append(pendingChar==0 ?"": ""+pendingChar).toString();
	}

	public final boolean isOneBelowMax()  //returns true if the text actually is one off the max text length
	{

		if (text.length()+1==maxLength) return true;
		else return false;
	}

	public final boolean isEmpty() //returns true if the size of the text or pending char is 0, false otherwise
	{

		if (new StringBuffer("").append(text).append(pendingChar==0 ?"": ""+pendingChar).toString().length()==0) return true;
		else return false;
	}

	/**
	 * Returns how many characters a key cycles through. While cycling is 1 it also advances
	 * cycleIndex modulo that count, so handleKey calls it once per press before getCharForKey. In
	 * modes 0 and 3 the count includes the digit itself: 4 for most letter keys, 5 for 7 and 9, 2
	 * for 0. Mode 4 leaves the digit out.
	 */
	private int getCycleLength(int keyCode)
	{
		int cycleLength = 0;

		if (inputType == 3 || inputType == 0)
		{  //multi-tap text, ending on the digit
			cycleLength = 4; //defaults for a key
			if (keyCode == 40 || keyCode == 41)  cycleLength = 1;
			if (keyCode == Canvas.KEY_NUM0)  cycleLength = 2;       //0 key
			else if (keyCode == Canvas.KEY_NUM1)  cycleLength = symbolChars.length + 1;           //1 key
			else if (keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM9)  cycleLength = 5;  //7 or 9 key
		}
		if (inputType == 4){  //multi-tap letters only
			cycleLength=3; //defaults
			if (keyCode == Canvas.KEY_NUM0 || keyCode == 40 || keyCode == 41)  cycleLength = 1;
			else if (keyCode == Canvas.KEY_NUM1) cycleLength = symbolChars.length;           //1 key
			else if (keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM9)  cycleLength=4; //7 or 9 key

		}
		if (cycling == 1)
			cycleIndex = (++cycleIndex) % cycleLength;

		return cycleLength;
	}

  private char getCharForKey(int keyCode)
  {
    int charToGet = 0;
    char returnValue = 0;

    if (keyCode == Canvas.KEY_NUM0 || keyCode == 40 || keyCode == 41) returnValue = ' ';
    else if (keyCode == Canvas.KEY_NUM1)   returnValue = symbolChars[cycleIndex];
    else
    {
      // Letter keys give three letters each, counting up from 'A': KEY_NUM2 (50) at index 1 gives
      // 65 + 0 + 1 = 66, 'B'. From KEY_NUM8 on one is added because key 7 has four letters, so
      // KEY_NUM8 at index 0 gives 65 + 18 + 1 = 84, 'T'.
      charToGet = 65 + (keyCode - 50) * 3 + cycleIndex;
      if (keyCode >= 56 ) charToGet++;
      returnValue = (char)charToGet;
    }
    return returnValue;

  }

  /**
   * Updates the field for one key press and returns whether it changed. Keys 11 and KEY_POUND
   * delete and other unlisted keys change nothing; listed keys add nothing once text is at
   * maxLength.
   */
  public final boolean handleKey(int key)
  {
    boolean changedValue = false;
    int keyCode = 0;
    switch (key)
    {
    case Canvas.KEY_NUM1:
    case 40:
    case Canvas.KEY_NUM5:
    case Canvas.KEY_NUM6:
    case Canvas.KEY_NUM2:
    case Canvas.KEY_NUM3:
    case Canvas.KEY_NUM4:
    case Canvas.KEY_NUM7:
    case Canvas.KEY_NUM8:
    case Canvas.KEY_NUM9:
    case Canvas.KEY_NUM0:
    case 41:
      // Only the first press of a cycle records the key, so the comparison below does not treat it
      // as a change of key.
      if (lastKey == 0) lastKey = key;

      if (text.length()<maxLength)
      {
				if (inputType == 3 || inputType == 0) //multi-tap text
        {

          int cycleLength = getCycleLength(key);

          // A different key during an open window commits the pending character and starts the new
          // key at index 0, undoing any step getCycleLength took; if that commit filled the field,
          // no character is left pending.
          if (lastKey != key && cycling == 1 && pendingChar!=0)  //complete any nonaccepted keys
          {
          	text = new StringBuffer("").append(text).append(pendingChar).toString();
            lastKey = key;

            expireTime = System.currentTimeMillis() + 1000;
            cycleIndex = 0;
            if (text.length()<maxLength)
          		pendingChar= getCharForKey(key);
          	else
          		pendingChar= 0;

          	updateVisibleText();
            return true;
          }

          // Before the last position of the cycle the key shows a letter or symbol; the last
          // position shows the digit itself, since MIDP digit key codes equal their characters'
          // codes.
          if (cycleIndex < cycleLength - 1)
          {
            pendingChar= getCharForKey(key);
            expireTime = System.currentTimeMillis() + 1000;
            changedValue = true;

          }
          else {
            keyCode = key;
            if (key == 40 || key == 41)
               pendingChar=' ';
            else
              pendingChar=(char)keyCode;

            expireTime = System.currentTimeMillis() + 1000;
            changedValue = true;
          }
        }
        else if (inputType==4){  //multi-tap letters only

					getCycleLength(key);
					if (lastKey != key && cycling == 1 && pendingChar!=0){
						text = new StringBuffer("").append(text).append(pendingChar).toString();
		        lastKey = key;

		        expireTime = System.currentTimeMillis() + 1000;
		        cycleIndex = 0;
		        if (text.length()<maxLength)
			        pendingChar= getCharForKey(key);
		       	else
		         	pendingChar= 0;

		       	updateVisibleText();
		         return true;
	        }

	         pendingChar= getCharForKey(key);
					 expireTime = System.currentTimeMillis() + 1000;
	         changedValue = true;
				}

        else if (inputType == 1 || inputType == 2)  //key characters as typed
        {
          // The key code is taken as the character; expireTime 0 makes the next drawItem commit it
          // at once.
          pendingChar=(char)key;
          if (key == 40 || key==41) pendingChar=0;
          expireTime = 0;
          changedValue = true;
        }



      }
      break;
      case 11:
      case Canvas.KEY_POUND:
        // Deletes the last committed character and discards any pending one; an empty field with a
        // pending character just loses that character.
        if (text.length() > 0) {text = text.substring(0, text.length() - 1); pendingChar=0;changedValue=true;}
        else if (pendingChar!=0) {pendingChar=0;changedValue=true;}
      break;
    }

    updateVisibleText();
    return changedValue;
  }

  public final void drawItem(Graphics g, boolean isSelected, int scrollOffset, boolean inputLocked)
  {
		// Selection shows only for selectable fields, and inputLocked hides the cursor.
		// frameCounter counts draws, so the cursor appears on draws where it mod 10 is 5 to 9.
		if (isSelected==true) isSelected=super.selectable;
  	frameCounter++;
    // Commits the pending character once the window has passed. cycling 1 marks an open window
    // for getCycleLength and handleKey.
    if (System.currentTimeMillis() > expireTime)
    {
      cycling = 0;
      cycleIndex = 0;
      lastKey = 0;
			if (pendingChar!=0)
				text = new StringBuffer("").append(text).append(pendingChar).toString(); //append the char if still holding key press
			pendingChar=0;
      updateVisibleText();
    }
    else cycling = 1;

    drawBackground(g, boxCount, x, y, isSelected);
    TextResources.drawGlyphs(g, ImageCache.menuTextImage, title, x, y - height, width, height, 32, Graphics.VCENTER, TextResources.glyphWidthsA);
		String passwordText="";

		if( inputType == 3 ||  inputType == 2 )
		{ //iterate through text and put asterisks instead of normal chars for passwords
	      for( int i = 0; i < text.length(); i++ )
	      {
	        passwordText+="*";
	      }
    }

    String drawnLines=visibleText;

    if (isFull())
    {  //text field has reached it's limit

    	TextResources.drawGlyphs(g, ImageCache.menuTextImage, drawnLines, x + 1, y - 3 + 3, width, height, 32, Graphics.VCENTER, TextResources.glyphWidthsA);
    }
    else if (isSelected && !inputLocked)
    {  //text field is selected, so indicate it by adding a cursor to it
    	if (pendingChar==0)
    		TextResources.drawGlyphs(g, ImageCache.menuTextImage, drawnLines+ ( (frameCounter % 10) > 4 ? "_" : ""), x + 1, y - 3 + 3, width, height, 32, Graphics.VCENTER, TextResources.glyphWidthsA);
    	else
      	TextResources.drawGlyphs(g, ImageCache.menuTextImage, drawnLines+ ( (frameCounter % 10) > 4 ? "_" : ""), x + 1, y - 3 + 3, width, height, 32, Graphics.VCENTER, TextResources.glyphWidthsA);
    }
    else
    {  //this textfield isn't it being cycled, but it could still have text in it

      // use the actual drawn text images to draw text
      TextResources.drawGlyphs(g, ImageCache.menuTextImage, drawnLines, x + 1, y - 3 + 3, width, height, 32, Graphics.VCENTER, TextResources.glyphWidthsA);

    }
  }

  /**
   * Draws a left cap, width middle segments and a right cap; positions use the inactive images'
   * widths for both sets, so the two sets are expected to match in size.
   */
  private void drawBackground( Graphics g, int width, int x, int y, boolean isActive )
	{
		//draw the left side
		g.drawImage( isActive ? ImageCache.boxLeftActiveImage : ImageCache.boxLeftImage, x, y, Graphics.LEFT | Graphics.TOP );
		int offset = x + ImageCache.boxLeftImage.getWidth();
		//draw the center sections
		for( int i = 0; i < width; i++ )
		{
			g.drawImage( isActive ? ImageCache.boxMiddleActiveImage : ImageCache.boxMiddleImage, offset + ImageCache.boxMiddleImage.getWidth() * i, y, Graphics.LEFT | Graphics.TOP );
		}
		offset += ImageCache.boxMiddleImage.getWidth() * width;
		//draw the right side

		g.drawImage( isActive ? ImageCache.boxRightActiveImage : ImageCache.boxRightImage, offset, y, Graphics.LEFT | Graphics.TOP );

	}


}
