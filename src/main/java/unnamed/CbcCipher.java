/*
 * Chains a block cipher in CBC mode, one block per process call. init sets the direction and
 * resets the chaining value in feedback to iv, so it must come before the first block of each
 * message. Encryption XORs each plaintext block into feedback before ciphering. Decryption XORs
 * the deciphered block with the previous ciphertext. Only the input length is checked, so out must
 * have room for one block at outOff.
 */
package unnamed;

public final class CbcCipher {

    private BlockCipher cipher = null;
    private boolean encrypting;
    private byte[] iv;
    private byte[] feedback;
    private byte[] scratch;
    private int blockSize;

    public CbcCipher(BlockCipher blockCipher) {
        this.cipher = blockCipher;
        this.blockSize = blockCipher.getBlockSize();
        this.iv = new byte[this.blockSize];
        this.feedback = new byte[this.blockSize];
        this.scratch = new byte[this.blockSize];
    }

    public final void init(boolean forEncryption, ByteBuffer params) throws IllegalArgumentException {
        this.encrypting = forEncryption;
        this.reset();
        this.cipher.init(forEncryption, params);
    }

    public final int getBlockSize() {
        return this.cipher.getBlockSize();
    }

    public final int process(byte[] in, int inOff, byte[] out, int outOff) throws RuntimeException, IllegalStateException {
        return this.encrypting ? this.cbcEncrypt(in, inOff, out, outOff) : this.cbcDecrypt(in, inOff, out, outOff);
    }

    public final void reset() {
        System.arraycopy(this.iv, 0, this.feedback, 0, this.iv.length);
        this.cipher.reset();
    }

    /**
     * The ciphertext just written becomes feedback, so each block depends on all earlier ones.
     */
    private int cbcEncrypt(byte[] in, int inOff, byte[] out, int outOff) throws RuntimeException, IllegalStateException {
        if (inOff + this.blockSize > in.length) {
            throw new RuntimeException("input buffer too short");
        }

        int i = 0;
        while (i < this.blockSize) {
            this.feedback[i] ^= in[inOff + i];
            ++i;
        }

        int processed = this.cipher.processBlock(this.feedback, 0, out, outOff);
        System.arraycopy(out, outOff, this.feedback, 0, this.feedback.length);
        return processed;
    }

    private int cbcDecrypt(byte[] in, int inOff, byte[] out, int outOff) throws RuntimeException, IllegalStateException {
        if (inOff + this.blockSize > in.length) {
            throw new RuntimeException("input buffer too short");
        }

        // The ciphertext is copied out before deciphering, so decrypting in place (out being the
        // same array as in) still keeps the value needed for the next block.
        System.arraycopy(in, inOff, this.scratch, 0, this.blockSize);
        int processed = this.cipher.processBlock(in, inOff, out, outOff);

        int i = 0;
        while (i < this.blockSize) {
            out[outOff + i] ^= this.feedback[i];
            ++i;
        }

        // The saved ciphertext block becomes the next chaining value
        byte[] previous = this.feedback;
        this.feedback = this.scratch;
        this.scratch = previous;

        return processed;
    }
}
