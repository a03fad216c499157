/*
 * Wraps a Bouncy Castle AESEngine so CbcCipher can set it up, reset it and run one block at a
 * time. init must come before processBlock, and the key is the ByteBuffer's data array, used as it
 * stands.
 */
package unnamed;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The block cipher under CbcCipher: AES, with a 16, 24 or 32 byte key.
 */
public final class BlockCipher {
    private AESEngine engine = new AESEngine();

    public final int getBlockSize() {
        // AES always gives 16 here, whatever the key length.
        return this.engine.getBlockSize();
    }

    public final void init(boolean forEncryption, ByteBuffer key) {
        this.engine.init(forEncryption, new KeyParameter(key.data));
    }

    public final void reset() {
        this.engine.reset();
    }

    public final int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        return this.engine.processBlock(in, inOff, out, outOff);
    }
}
