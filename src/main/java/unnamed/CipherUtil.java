/*
 * Turns strings into hex-encoded ciphertext and back, using a block cipher wrapped in CbcCipher
 * and BufferedCipher and keyed from the static key. encrypt feeds the text's bytes through a
 * cipher set for encryption and hex-encodes the whole output buffer; decrypt reverses each step,
 * so it only accepts hex as bytesToHex writes it.
 */
package unnamed;

public final class CipherUtil
{
	/**
	 * Read by init on every call, so both methods use whatever key is set when they run.
	 */
	private static byte[] key;

  /**
   * Creates a fresh cipher each call, as decrypt does, so calls share no state.
   * Output is hex, two digits per byte.
   */
  public static final String encrypt(String text)
	{
    byte[] byteText = text.getBytes();
		BufferedCipher cipher = new BufferedCipher(new CbcCipher(new BlockCipher()));

  	cipher.init(true, new ByteBuffer(key));

  	byte[] out = new byte[cipher.getOutputSize(byteText.length)];
  	int ibuf = cipher.process(byteText, 0, byteText.length, out, 0);

  	try
  	{
  		cipher.finish(out, ibuf);
  	}
  	catch (Exception ex)
  	{
  		// A failure is only printed; the buffer, complete or not, is still hex-encoded and
  		// returned.
  		ex.printStackTrace();
  	}
		
		String outString = bytesToHex(out);
		return outString;
	}

	public static final String decrypt(String encryptedText)
	{

		byte[] tempText = hexToBytes(encryptedText);
		BufferedCipher cipher = new BufferedCipher(new CbcCipher(new BlockCipher()));

		cipher.init(false, new ByteBuffer(key));

		byte[] out = new byte[cipher.getOutputSize(tempText.length)];
		int ibuf = cipher.process(tempText, 0, tempText.length, out, 0);

		try
		{
			cipher.finish(out, ibuf);
		}
		catch (Exception ex)
		{
			// A bad pad or a corrupted reply fails the request instead of returning garbage.
			ex.printStackTrace();
			throw ex;
		}

		// trim drops the zero bytes left in the buffer beyond the decrypted data, and with them
		// any leading or trailing spaces of the original text.
		String returnValue = new String(out).trim();

		return returnValue;
	}


	private static byte[] hexToBytes(String input)
	{
    int k=0;
    int toEnd=0;
    byte[] returnValue = new byte[input.length()/2];
		for (int i=0; i<returnValue.length;i++)
		{
      toEnd = k+2;
			returnValue[i] = (byte)Integer.parseInt(input.substring(k, toEnd), 16);
      k =toEnd;

    }

		return returnValue;
	}

	private static String bytesToHex(byte[] input)
	{
		StringBuffer returnValue = new StringBuffer();
		for (int i = 0; i < input.length; i++)
		{
			// Masking makes the byte unsigned, so -1 becomes 255 and prints "ff", while 10 prints
			// "a" and is padded to "0a".
			returnValue.append(padLeft(Integer.toHexString(input[i] & 0xFF), 2));
		}
		return returnValue.toString();

	}


	private static String padLeft(String s, int c)
	{
		String padZeros = "0000000000";
		String resultString = s;
		int dif = 0;
		int l = s.length();
		if (l < c)
		{
			dif = c - l;
			resultString = padZeros.substring(0, dif) + s;
		}
		return resultString;
	}




}
