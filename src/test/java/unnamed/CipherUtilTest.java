package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** The encoded form: hex of AES in CBC mode from a zero IV with PKCS#7 padding, under a test key. */
public class CipherUtilTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    @Test
    public void decryptWorksOnItsOwnAndRefusesACorruptedReply() throws Exception {
        Field key = CipherUtil.class.getDeclaredField("key");
        key.setAccessible(true);
        key.set(null, KEY);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
        byte[] reply = aes.doFinal("<Basket>twenty</Basket>".getBytes());
        // No encrypt has run before this decrypt.
        assertEquals("<Basket>twenty</Basket>", CipherUtil.decrypt(HexFormat.of().formatHex(reply)));
        assertEquals(HexFormat.of().formatHex(reply), CipherUtil.encrypt("<Basket>twenty</Basket>"));
        // The pad byte 9 becomes 9 ^ 0x20 = 41, past the block size.
        reply[15] ^= 0x20;
        assertThrows(IllegalStateException.class, () -> CipherUtil.decrypt(HexFormat.of().formatHex(reply)));
    }
}
