package installations.id;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public class InstallationIdGenerator {

    @NonNull
    public String generateId() {
        // 16 UUID bytes plus one trailing copy of the first byte.
        byte[] bArr = new byte[17];

        packUuid(UUID.randomUUID(), bArr);
        // the original first byte moves to the end before its high bits are replaced
        bArr[16] = bArr[0];
        byte b2 = bArr[0];

        // Keeps the low four bits and sets the high four to 0111, so every id starts with the same
        // fixed bits.
        bArr[0] = (byte) ((b2 & VERSION_MASK) | VERSION_BITS);
        String base64Id = toBase64Id(bArr);

        return base64Id;
    }

    private static byte[] packUuid(UUID uuid, byte[] bArr) {
        ByteBuffer wrap = ByteBuffer.wrap(bArr);
        wrap.putLong(uuid.getMostSignificantBits());

        wrap.putLong(uuid.getLeastSignificantBits());

        return wrap.array();
    }

    /**
     * Encodes the bytes as URL-safe Base64 without padding or line breaks and keeps the
     * first 22 characters.
     *
     * @param bArr the byte array to encode
     * @return the encoded id
     */
    private static String toBase64Id(byte[] bArr) {
        String str = new String(Base64.encode(bArr, 11), Charset.defaultCharset());

        // 17 bytes encode to 23 characters; the 22 kept hold 132 bits, dropping the last 4.
        return str.substring(0, 22);
    }

    private static final byte VERSION_BITS;
    private static final byte VERSION_MASK;

    static {
        byte parseByte = Byte.parseByte("01110000", 2);

        VERSION_BITS = parseByte;
        VERSION_MASK = Byte.parseByte("00001111", 2);
    }


}
