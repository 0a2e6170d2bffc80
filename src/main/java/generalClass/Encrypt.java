/*
 * Bundles string and image helpers: XXTEA encryption and a repeating-key XOR cipher, both wrapped
 * in Base64, random trade-number generation, and an MD5 fingerprint of a fixed set of drawable
 * images. The image methods need setContext first, because drawable ids are resolved through the
 * stored Context. genTradeNo reads the value from setTimeStamp when the requested length leaves
 * room for it. The XOR pair is static and shares no state, while the instance methods share the
 * context, the time stamp and the last XXTEA result.
 */
package generalClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;

import org.xxtea.XXTEA;

public class Encrypt {
    private Context context;
    private int defaultLength = 20;
    private String timeStamp;
    private String encryptXXTEA = "";
    private final String XXTEA_KEY = "";

    /**
     * Drawable resource names picked by index; their order fixes the order of concatenation in
     * getByteString.
     */
    private final String[] encryptImage = {"en_image1", "en_image2", "en_image3"};

    private static final SecureRandom secureRandom = new SecureRandom();

    public void setContext(Context mContext) {
        this.context = mContext;
    }

    public Context getContext() {
        return this.context;
    }

    public String[] getEncryptImage() {
        return encryptImage;
    }

    public int getEncryptImage(int i) {
        // Resolves the drawable id by name through the stored Context; i must be 0 to 2, otherwise
        // the array access throws ArrayIndexOutOfBoundsException.
        int img = MResource.getStringIdentifier(getContext(), getEncryptImage()[i], "drawable");
        return img;
    }

    public void setDefaultLength(int length) {
        this.defaultLength =length;
    }

    public int getDefaultLength() {
        return defaultLength;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTradeNo(String prefix, int desLength){
        prefix = prefix.toUpperCase();

        return genTradeNo(prefix, desLength);
    }

    /**
     * Returns "0" only when a NullPointerException is thrown, such as for a null json; on success
     * the Base64 text is also kept in the encryptXXTEA field.
     */
    public String encryptXXTEA(String json) {
        try {
            String encodedString = Base64.encodeToString(XXTEA.encrypt(json.getBytes(Charset.forName("UTF-8")), getXXTEA_KEY().getBytes(Charset.forName("UTF-8"))), Base64.DEFAULT);

            encryptXXTEA = encodedString;
        } catch (NullPointerException e) {
            return "0";
        }
        return encryptXXTEA;
    }

    public String decryptXXTEA(String encrypt) {
        byte[] decode;

        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which becomes "0";
            // the decrypted bytes are turned into text with the platform default charset.
            decode = Base64.decode(encrypt, Base64.DEFAULT);
            byte[] raw = getXXTEA_KEY().getBytes(Charset.forName("UTF-8"));
            String decoded = new String(XXTEA.decrypt(decode, raw));

            return decoded;
        } catch (IllegalArgumentException e ) {
            return "0";
        }
    }

    public byte[] getBytesFromBitmap(int index ) {
        // Decodes the drawable and re-encodes it as JPEG at quality 70, so the bytes come from the
        // encoder rather than the raw resource file.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), getEncryptImage( index ));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    public String getByteString() {
        String strImage = "";
        for (int i = 0; i < getEncryptImage().length; i++) {
            // Base64.DEFAULT adds line breaks, and they become part of the text that is hashed.
            strImage +=  Base64.encodeToString(getBytesFromBitmap(i), Base64.DEFAULT);
        }
        return GameSDK.md5(strImage);
    }

    /**
     * Returns exactly length characters when length is 10 to 32, otherwise "Error!". Example:
     * prefix "AB" and length 20 give 18, which is at least 16, so the stamp minus its first
     * character is appended; with a 10-character stamp the prefix becomes 11 characters and 9
     * random characters follow. If the prefix ends up longer than length, nothing random is added.
     */
    private String genTradeNo(String prefix, int length) {
        String random = "";
        int len = 0;
        if (length >= 10 && length <= 32) {
            // len is used as a flag here, then reused below as the count of random characters.
            len = length - prefix.length() < 16 ? 1 : 0;
            if (len == 0) {
                // long enough to carry the time stamp without its first character
                prefix = prefix + getTimeStamp().substring(1);
            }

            String digit = "abcdefghijklmnopqrstuvwxyz0123456789";
            len = length - prefix.length();

            for (int i = 0; i < len; i++) {
                random += digit.charAt(secureRandom.nextInt(35)); // digit - 1 length
            }

            return prefix + random;
        } else {
            return "Error!";
        }
    }

    // 传入初始的字串， 经过XOR encode 后 返回base64 编码的字串
    public static String xorEncrypt(String input, String key) {

        byte[] inputStr = input.getBytes();
        int inputLen = inputStr.length;
        byte[] keyStr = key.getBytes();
        int keyLen = keyStr.length - 1; // array 取值最大的key

        byte[] encodedBytes = new byte[inputLen];

        for (int i = 0; i < inputStr.length; i++) {

            // With a one-byte key keyLen is zero and the modulo throws ArithmeticException.
            encodedBytes[i] = (byte) (inputStr[i] ^ keyStr[i % keyLen]); // 强制转形，求xor
        }

        return new String(Base64.encode(encodedBytes, Base64.DEFAULT));
    }

    /**
     * Undoes xorEncrypt only with the same key, because XOR with the same key byte at each index
     * restores the original byte.
     */
    public static String xorDecrypt(String input, String key) {

        byte[] b = Base64.decode(input, Base64.DEFAULT);
        int inputLen = b.length;

        byte[] keyStr = key.getBytes();
        int keyLen = keyStr.length - 1;

        byte[] decodedBytes = new byte[inputLen];

        for (int i = 0; i < inputLen; i++) {

            decodedBytes[i] = (byte) (b[i] ^ keyStr[i % keyLen]); // 强制转形，再次求xor 还原
        }
        return new String(decodedBytes);
    }

    public String getXXTEA_KEY() {
        return XXTEA_KEY;
    }

}
