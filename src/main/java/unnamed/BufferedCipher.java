package unnamed;

/**
 * Gathers bytes into whole blocks for the CbcCipher it is given, with PKCS#7 padding. Decryption
 * holds the last block back until finish, which strips the padding, so finish writes only data.
 */
public final class BufferedCipher {
    private CbcCipher cipher;
    private boolean encrypting;
    private byte[] buffer;
    private int bufferOff;

    public BufferedCipher(CbcCipher cipher) {
        this.cipher = cipher;
        this.buffer = new byte[cipher.getBlockSize()];
    }

    public final void init(boolean forEncryption, ByteBuffer key) {
        this.encrypting = forEncryption;
        this.bufferOff = 0;
        this.cipher.init(forEncryption, key);
    }

    // Encryption always adds a padding block or part of one, so it rounds up past the total.
    public final int getOutputSize(int length) {
        int total = this.bufferOff + length;
        return this.encrypting ? total + this.buffer.length - total % this.buffer.length : total;
    }

    public final int process(byte[] in, int inOff, int length, byte[] out, int outOff) {
        int written = 0;
        for (int i = 0; i < length; ++i) {
            // A full buffer is processed only when another byte follows, so the last block waits
            // for finish.
            if (this.bufferOff == this.buffer.length) {
                written += this.cipher.process(this.buffer, 0, out, outOff + written);
                this.bufferOff = 0;
            }
            this.buffer[this.bufferOff++] = in[inOff + i];
        }
        if (this.encrypting && this.bufferOff == this.buffer.length) {
            written += this.cipher.process(this.buffer, 0, out, outOff + written);
            this.bufferOff = 0;
        }
        return written;
    }

    public final int finish(byte[] out, int outOff) {
        int blockSize = this.buffer.length;
        int written;
        if (this.encrypting) {
            byte pad = (byte) (blockSize - this.bufferOff);
            while (this.bufferOff < blockSize) {
                this.buffer[this.bufferOff++] = pad;
            }
            written = this.cipher.process(this.buffer, 0, out, outOff);
        } else {
            if (this.bufferOff != blockSize) {
                throw new IllegalStateException("last block incomplete in decryption");
            }
            this.cipher.process(this.buffer, 0, this.buffer, 0);
            int pad = this.buffer[blockSize - 1] & 0xFF;
            if (pad < 1 || pad > blockSize) {
                throw new IllegalStateException("pad block corrupted");
            }
            written = blockSize - pad;
            System.arraycopy(this.buffer, 0, out, outOff, written);
        }
        this.bufferOff = 0;
        this.cipher.reset();
        return written;
    }
}
