/*
 * Holds bitmap-font metrics, text layout and resource loading. A static block fills per-character
 * width tables that measureWidth, drawGlyphs and wrapText read, and drawGlyphs cuts each glyph out
 * of a strip image by clipping. loadResources sets fixed character sizes and reads one archive of
 * named byte blocks, which getImage decodes on demand, so it must run first. Helpers also read
 * indexed string files, split and wrap strings, draw device-font text and run one shared timeout
 * timer.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextResources
{

	private static boolean timerRunning = false;
	private static long timerStart = 0;

	public static int smallCharWidth;
	public static int smallCharHeight;
	public static int largeCharWidth;
	public static int largeCharHeight;
	public static int inputWidth;
	public static int inputHeight;

	public static int resourceCount = 0;
	public static int imageLoadCount = 0;

	/**
	 * Characters above 'z' that have glyphs; their widths sit at the end of each width table in
	 * this order, and their image cells follow the cell after 'z'.
	 */
	private static short extraGlyphs[] = new short[0]; //extra characters to use in the font

	/**
	 * Pixel widths indexed by character minus the base character passed with them; with base 32,
	 * as TextInputField passes, entry 0 is for the space. Layout subtracts one from each entry, so
	 * neighbouring glyphs share a pixel.
	 */
	public static byte[] glyphWidthsA, glyphWidthsB, glyphWidthsC;

	static {
		glyphWidthsA = new byte[]
		{
			5, 5, 10, 13, 9, 16, 11, 5, 7, 7, 12, 11,
			7, 10, 5, 7, 11, 7, 11, 11, 13, 11, 11, 11,
			11, 11, 5, 7, 8, 10, 8, 11, 11, 11, 11, 11,
			11, 11, 11, 11, 11, 7, 10, 11, 11, 14,
			11, 11, 11, 11, 11, 11, 11, 11, 11, 15, 11,
			11, 11, 7, 7, 7, 10, 10, 5, 10, 10, 10, 10,
			10, 8, 10, 10, 5, 7, 10, 5, 13, 10, 10, 10,
			10, 8, 9, 8, 10, 11, 15, 11, 11, 8, 11, 11, 7,
			11, 11, 11, 10, 10, 5, 10, 10, 10
		};

		glyphWidthsB = new byte[]
		{
			5, 5, 10, 13, 5, 16, 11, 5, 7, 7, 11, 11,
			7, 10, 5, 7, 11, 7, 11, 11, 13, 11, 11, 11,
			11, 11, 7, 5, 8, 10, 8, 11, 11, 11, 11, 11,
			11, 11, 11, 11, 11, 7, 10, 11, 11, 14,
			11, 11, 11, 11, 11, 11, 11, 11, 11, 15, 11,
			11, 11, 7, 7, 7, 10, 10, 5, 10, 10, 10, 10,
			10, 8, 10, 10, 5, 7, 10, 5, 13, 10, 10, 10,
			10, 8, 9, 7, 10, 11, 15, 11, 11, 8
		};

		glyphWidthsC = new byte[]
		{
			5, 5, 10, 13, 5, 16, 11, 5, 7, 7, 11, 11,
			7, 10, 5, 7, 11, 7, 11, 11, 13, 11, 11, 11,
			11, 11, 7, 5, 8, 10, 8, 11, 11, 11, 11, 11,
			11, 11, 11, 11, 11, 7, 10, 11, 11, 14,
			11, 11, 11, 11, 11, 11, 11, 11, 11, 15, 11,
			11, 11, 7, 7, 7, 10, 10, 5
		};

		//this is never used
		byte[] i =
		{
			5, 7, 11, 7, 11, 11, 13, 11, 11, 11, 11, 11
		};

		byte[] id =
		{
			6, 8, 12, 8, 12, 12, 14, 12, 12, 12, 12, 12
		};

	}


	private static Hashtable imageData;
	private static Hashtable imageLengths;

	private static String resourcePath;

	/* Initialize all resources */
	public static final void loadResources()
	{
		try
		{
			// Fixed sizes; the large and input sizes equal the small ones, and a width of 16 makes
			// drawGlyphs use 16-pixel glyph cells.
			smallCharWidth = 16;
			smallCharHeight = 19;
			largeCharWidth = 16;
			largeCharHeight = 19;
			inputWidth = 16;
			inputHeight = 19;

			loadArchive("/res.cf");     //load all images

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Each character up to 'z' adds its entry minus one, e.g. entries 11 and 10 give 19. Higher
	 * characters go through glyphWidth, which gives 0 for anything not in extraGlyphs.
	 */
	public static final int measureWidth(String text, int baseChar, byte[] widths )
	{
		int textWidth = 0;
		for (int i = 0; i < text.length(); i++)
		{
			if (text.charAt(i) <= 'z')
				textWidth += widths[text.charAt(i) - baseChar] - 1;
			else
			{ //deal with non-drawable characters
				textWidth += glyphWidth(text.charAt(i), widths);
			}
		}

		return textWidth;
	}


	public static final void drawGlyphs( Graphics tgc, Image gi, String stringGlyph, int targetGlyphX, int targetGlyphY, int characterWidth, int characterHeight, int charStart, int alignment, byte[] widths )
	{
		int offset = 0;
		int tempCharX =0;

		for (int ii = 0; ii < stringGlyph.length(); ii++)
			if (stringGlyph.charAt(ii) <= 'z')
				tempCharX += widths[stringGlyph.charAt(ii) - charStart] - 1;
			else
				tempCharX += glyphWidth(stringGlyph.charAt(ii), widths) ;

		// Shifts the text left by none, half or all of its width for 2, 8 and 4; TextInputField
		// passes Graphics.VCENTER, which is 2, so its text starts at x. Other values also give no
		// shift.
		if( alignment == 2) offset = 0;
		else if( alignment == 8) offset = tempCharX / 2;
		else if( alignment == 4) offset = tempCharX;

		int symbolx = 0;
		int shift = 3;

		// Glyph cells in the strip are 16 pixels wide when characterWidth is 16 and 8 otherwise;
		// with charStart 32 the cell for 'A' (65) starts 33 << 4 = 528 pixels in.
		if (characterWidth == 16) shift = 4;

		//x position of the next glyph, relative to the start of the text
		int charX = 0;

		for (int i = 0; i < stringGlyph.length(); i++)
			if (stringGlyph.charAt(i) <= 'z')
			{
				symbolx = (stringGlyph.charAt(i) - charStart) << shift;
				// The clip limits drawing to one cell at the pen position, and the strip is drawn
				// shifted left by that cell's offset so only that glyph shows.
				tgc.setClip(targetGlyphX + charX - offset, targetGlyphY, characterWidth, characterHeight);
				tgc.drawImage(gi, targetGlyphX + charX - symbolx - offset, targetGlyphY, Graphics.LEFT | Graphics.TOP);
				charX += widths[stringGlyph.charAt(i) - charStart] - 1;
			}
			else
			{ //deal with non-drawable characters
				int glyphIndex = 0;
				for (int ext=0; ext<extraGlyphs.length;ext++)
					if (extraGlyphs[ext] == stringGlyph.charAt(i)) glyphIndex = ext;

				// Extra cells come after the cell for 'z' (123 is the code after 'z'); a character
				// not in extraGlyphs uses the first extra cell, and glyphWidth then gives it no
				// advance.
				symbolx = (123 - charStart +glyphIndex) << shift;
				tgc.setClip(targetGlyphX + charX - offset, targetGlyphY, characterWidth, characterHeight);
				tgc.drawImage(gi, targetGlyphX + charX - symbolx - offset, targetGlyphY, Graphics.LEFT | Graphics.TOP);
				charX += glyphWidth(stringGlyph.charAt(i), widths);
			}


		// The clip is reset to a fixed 240 by 320 area, not to whatever the caller had set.
		tgc.setClip(0,0,240,320);

	}

	/**
	 * Extra widths are the last entries of a table: with two extras in a 104-entry table, the
	 * second one's width is widths[104 - 2 + 1], that is widths[103]. Unlisted characters measure
	 * 0.
	 */
	private static int glyphWidth (char c, byte[] widths){

		for (int i=0; i<extraGlyphs.length;i++)
			if (extraGlyphs[i] == c) return widths[widths.length - extraGlyphs.length + i];

		return 0;
	}


	/**
	 * Uses the context's own font rather than the glyph strip; alignment works as in drawGlyphs,
	 * but any other value throws. Shadow copies sit left, lower-left and below; the outline uses
	 * all eight neighbours; an unknown fontType draws nothing.
	 */
	public static final void drawText( Graphics tgc, String stringGlyph, int targetGlyphX, int targetGlyphY, int fontColor, int outlineColor, byte fontType, int stringGlyphAlign ) throws Exception
	{
		//fontType: 0 plain, 1 shadowed, 2 outlined
		int offset = 0;
		if( stringGlyphAlign == 2) offset = 0;
		else if( stringGlyphAlign == 8) offset = tgc.getFont().stringWidth( stringGlyph ) / 2;
		else if( stringGlyphAlign == 4) offset = tgc.getFont().stringWidth( stringGlyph );
		else throw new Exception("the align parameter is not correct");
		tgc.setColor( outlineColor );

		switch( fontType )
		{
		case 0:
			tgc.setColor( fontColor );
			tgc.drawString( stringGlyph, targetGlyphX - offset, targetGlyphY, Graphics.LEFT | Graphics.TOP );
			break;
		case 1:
			tgc.setColor( outlineColor );
			tgc.drawString( stringGlyph, targetGlyphX - 1 - offset, targetGlyphY, Graphics.LEFT | Graphics.TOP );
			tgc.drawString( stringGlyph, targetGlyphX - 1 - offset, targetGlyphY + 1, Graphics.LEFT | Graphics.TOP );
			tgc.drawString( stringGlyph, targetGlyphX     - offset, targetGlyphY + 1, Graphics.LEFT | Graphics.TOP );
			tgc.setColor( fontColor );
			tgc.drawString( stringGlyph, targetGlyphX - offset, targetGlyphY, Graphics.LEFT | Graphics.TOP );
			break;
		case 2:
			tgc.setColor( outlineColor );
			tgc.drawString( stringGlyph, targetGlyphX - 1 - offset, targetGlyphY - 1, Graphics.LEFT | Graphics.TOP );
			tgc.drawString( stringGlyph, targetGlyphX + 1 - offset, targetGlyphY - 1, Graphics.LEFT | Graphics.TOP );
			tgc.drawString( stringGlyph, targetGlyphX + 1 - offset, targetGlyphY, Graphics.LEFT | Graphics.TOP );
			tgc.drawString( stringGlyph, targetGlyphX + 1 - offset, targetGlyphY + 1, Graphics.LEFT | Graphics.TOP );
			tgc.drawString( stringGlyph, targetGlyphX - offset, targetGlyphY - 1, Graphics.LEFT | Graphics.TOP );
			tgc.drawString( stringGlyph, targetGlyphX - 1 - offset, targetGlyphY, Graphics.LEFT | Graphics.TOP );
			tgc.drawString( stringGlyph, targetGlyphX - 1 - offset, targetGlyphY + 1, Graphics.LEFT | Graphics.TOP );
			tgc.drawString( stringGlyph, targetGlyphX     - offset, targetGlyphY + 1, Graphics.LEFT | Graphics.TOP );
			tgc.setColor( fontColor );
			tgc.drawString( stringGlyph, targetGlyphX - offset, targetGlyphY, Graphics.LEFT | Graphics.TOP );
			break;
		}
	}


	/**
	 * Layout: one byte for the entry count, then for each entry a UTF name, an int, an int size
	 * and that many bytes. A single-byte count caps an archive at 255 entries.
	 */
	private static void loadArchive( String path )
	{
		resourcePath = path;

		imageLengths = new Hashtable();
		imageData = new Hashtable();

		DataInputStream is = new DataInputStream( resourcePath.getClass().getResourceAsStream( path ) );
		int i = 0;

		try
		{
			//entry count, then per entry: name, offset, size and data
			resourceCount = is.read();

			for (i=0; i<resourceCount;i++){
				String key = is.readUTF();
				int offset = is.readInt();

				int totalRead = 0;
				int read = 0;
				final int size = is.readInt();
				byte[] dataBytes = new byte[size];

				// read may return fewer bytes than asked, so this loops until size bytes arrive;
				// if the stream ends first, the rest of the array stays zero.
				while ((read = is.read(dataBytes, totalRead, size - totalRead)) != -1)
					if ((totalRead += read) == size) break;

				imageData.put(key,dataBytes);
				imageLengths.put(key, new Integer(size)); //store the length of the byte array
			}

			is.close();
			is = null;
			System.gc();
		}
		catch (IOException ex)
		{
			// Only printed; entries read before the failure stay in the tables.
			ex.printStackTrace();
		}

	}

	/**
	 * Decodes a new Image from the stored bytes on every call. Any Throwable, such as an unknown
	 * name giving null data or running out of memory, is printed with the free memory, and null is
	 * returned.
	 */
	public static final Image getImage( String imageIndex )
	{

		Image image = null;
		byte[] data = null;
		try
		{
			data = (byte[]) imageData.get(imageIndex);
			image = Image.createImage(data, 0, data.length);
			imageLoadCount++;
			System.gc();
		}
		catch (Throwable ex)
		{
			System.out.println("imageIndex: " + imageIndex);

			System.out.println("free memory: " +Runtime.getRuntime().freeMemory());
			System.out.println("data: " +data);
			System.out.println("data length: " +(data == null ? 0 : data.length));

			System.out.println(" ex:  " +ex.toString());
			ex.printStackTrace();

		}

		return image;
	}

	/**
	 * Reads the resource twice, once to count its bytes and once to read exactly that many.
	 * Entries look like index:text| with the index picking the slot, so "3: Hello |" sets rs[3] to
	 * "Hello"; the last colon in an entry splits it.
	 */
	public static final String[] loadStrings( String path, int numberOfStrings )
	{
		System.out.println("Loading "+path);
		int length = 0;

		String[] rs = new String[ numberOfStrings];
		InputStream inputStream = null;
		byte[] b = null;
		try
		{
			inputStream = path.getClass().getResourceAsStream( path );
			if ( inputStream == null )
				throw new Exception("incorrect path name inputStream == null, path="+path);

			length = 0;
			while ( inputStream.read() != -1 ) length++;
			inputStream.close();

			inputStream = path.getClass().getResourceAsStream( path );
			if (inputStream == null)
				throw new Exception("incorrect path name inputStream == null, path="+path);
			b = new byte[length];
			new DataInputStream( inputStream ).readFully( b );
			inputStream.close();

			int tempStart = 0;
			String s = "";

			for (int i=0; i<b.length; i++)
			{
				if ((char) b[i] == ':') tempStart = s.length();
				if ((char) b[i] == '|')
				{
					rs[Integer.parseInt( s.substring(0, tempStart).trim() )] = s.substring( tempStart+1 ).trim();
					tempStart = 0;
					s = "";
				}
				else
					if ( b[i] > 0) s += (char) b[i];
					else {
						// Bytes not above zero, other than -61, become char (b + 320), so -87
						// gives 233; -61 bytes are dropped.
						if (b[i] !=-61 ) s += (char) (b[i]+320);
					}

			}
		}
		catch ( Exception ex ) {
			// A missing resource, a bad index or an index at or beyond numberOfStrings is printed,
			// and the array is returned with the slots filled so far; the rest are null.
			ex.printStackTrace();


		}
		return rs;
	}

	/**
	 * Breaks text into lines narrower than width, only after a space or ';'; ';' always ends its
	 * line and is removed. Characters outside the table, including the base character itself,
	 * count 5 pixels. With 9 pixels a letter and width 30, "ab cd " sums 23 then 46, giving {"ab",
	 * "cd"}.
	 */
	public static final String[] wrapText( String chat, int width, byte[] widths, int start )
	{
		String[] sb = null;
		Vector vector = new Vector();
		String prefix = "";
		String line = "";
		int tempwidth = 0;
		int totalWidth = 0;

		for ( int i = 0; i < chat.length(); i++ )
		{
			if ( (chat.charAt(i) - start > 0) && ( (chat.charAt(i) - start) < widths.length) )
			{
				tempwidth += widths[ chat.charAt(i) - start ] - 1;
				totalWidth += widths[ chat.charAt(i) - start ] - 1;
			}
			else
			{
				int spaceLength = 5;
				tempwidth += spaceLength;
				totalWidth += spaceLength;
			}
			line = line + chat.charAt(i);

			if ( chat.charAt(i) == ' ' || chat.charAt(i) == ';' || i == chat.length()-1)
			{
				if ( totalWidth < width)
				{
					prefix = prefix + line;
					line ="";
					tempwidth = 0;
					if( chat.charAt(i) == ';' || i == chat.length()-1)
					{
						if ( chat.charAt(i) == ';') vector.addElement( prefix.substring(0, prefix.length()-1) );
						else vector.addElement( prefix );
						prefix = line;
						line = "";
						totalWidth = 0;
						tempwidth = 0;
					}
				}
				else
				{
					vector.addElement( prefix );
					if ( chat.charAt(i) == ';' )
					{
						// A word stuck to the marker still ends its own line.
						if ( line.length() > 1 ) vector.addElement( line.substring(0, line.length()-1) );
						prefix = "";
						tempwidth = 0;
					}
					else
						prefix = line;
					line = "";
					// The word that did not fit starts the next line and carries its width.
					totalWidth = tempwidth;
					tempwidth = 0;
				}
			}
		}
		if ( prefix.length() > 0 )
			vector.addElement( prefix );

		sb = new String[ vector.size() ];

		for (int k = 0; k < sb.length; k++) sb[k] = ( (String) vector.elementAt(k) ).trim();
		return sb;
	}


	/**
	 * Splits into exactly quantity trimmed parts; the string needs at least quantity - 1
	 * separators or substring throws. For "a,b,c" with ',' and 3, the searches from 1 and 3 find 1
	 * and 3, giving "a", "b" and then "c".
	 */
	public static final String[] splitString( String string, char seperator, int quantity )
	{
		if ( quantity == 1 ) return new String[] { string };
		String[] split = new String[ quantity ];
		int pos = 0;
		int lastPos = 0;

		for ( int i = 0; i < quantity; i++ )
		{
			lastPos = pos;
			pos = string.indexOf(seperator, pos + 1);
			if ( i < ( quantity - 1 ) ) split[i] = string.substring( lastPos, pos ).trim();
			else split[i] = string.substring( lastPos ).trim();
			pos++;
		}
		return split;
	}

	/**
	 * The first call starts the shared timer and returns false; later calls return true once more
	 * than timeOut milliseconds have passed, which also stops the timer so the next call starts it
	 * again.
	 */
	public static final boolean isTimedOut( int timeOut )
	{
		boolean timeOutStatus = false;
		if ( !timerRunning )
		{
			timerRunning = true;
			timerStart = System.currentTimeMillis();
		}
		else
		{
			if ( System.currentTimeMillis() > ( timerStart + timeOut ) )
			{
				timeOutStatus = true;
				timerRunning = false;
			}
		}
		return timeOutStatus;
	}


	public static final void resetTimer()
	{
		timerRunning = false;
	}
}
