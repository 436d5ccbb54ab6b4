package com.solretra.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class StringUtils
{
    private final static String SIZE_UNIT_CHARS = "KMGTPE";  // binary prefixes

    /**
     * Uses binary units. exp is the power of 1024, and charAt(exp - 1) maps 1 to K. For example,
     * 1536 gives exp 1 and "1.5 KB". Counts below 1024 are printed plainly, which keeps exp at
     * least 1.
     */
    public static String getHumanReadableByteCount(long bytes)
    {
        String result;
        if (bytes < 1024)
        {
            result = bytes + " B";
        }
        else
        {
            int exp = (int)(Math.log(bytes) / Math.log(1024));
            result = String.format("%.1f %cB", bytes / Math.pow(1024, exp), SIZE_UNIT_CHARS.charAt(exp - 1));
        }
        return result;
    }

    /**
     * Both values use the unit of the larger one. For example, 524288 of 2097152 gives "0.5/2.0
     * MB". The plain branch depends on bytes alone and prints only bytes.
     */
    public static String getHumanReadableByteCount(long bytes, long totalBytes)
    {
        String result;
        if (bytes < 1024)
        {
            result = bytes + " B";
        }
        else
        {
            long bytesMax = Math.max(bytes, totalBytes);
            int exp = (int)(Math.log(bytesMax) / Math.log(1024));
            double div = Math.pow(1024, exp);
            result = String.format("%.1f/%.1f %cB", bytes / div, totalBytes / div, SIZE_UNIT_CHARS.charAt(exp - 1));
        }
        return result;
    }

    /**
     * Reads alternating keys and values, and a repeated key keeps the last value. The assert runs
     * only with assertions enabled. Otherwise an odd length fails on the last key.
     */
    public static Map<String, String> convertArrayToMap(String[] data)
    {
        assert(data.length % 2 == 0);
        Map<String, String> result = new HashMap<String, String>(data.length / 2);
        for (int i = 0; i < data.length; i += 2)
            result.put(data[i], data[i+1]);
        return result;
    }



    /**
     * Java-serializes the object and encodes it as Base64. null becomes the empty string, which
     * convertStringToObject turns back into null.
     */
    public static String convertObjectToString( Object object ) throws IOException
    {
        String result;
        if (object == null)
        {
            result = "";
        }
        else
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.close();
            result = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        }
        return result;
    }

    /**
     * string must not be null. An empty string gives null.
     */
    public static Object convertStringToObject( String string ) throws IOException, ClassNotFoundException
    {
        Object result;
        if (string.length() == 0)
        {
            result = null;
        }
        else
        {
            byte [] data = Base64.decode(string.getBytes(), Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            result = ois.readObject();
            ois.close();
        }
        return result;
    }

	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes, or null for null or empty input.
	 */
	public static String getMD5(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				return getDigest(data.getBytes("UTF-8"), "MD5");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return null;
	}

	/**
	 * Each byte becomes two lowercase hex digits, high nibble first, so 0x0A gives "0a". Returns
	 * null if the algorithm is unknown or anything throws.
	 */
	public static String getDigest(final byte[] data, final String type) {
		String result = null;
		StringBuilder md5StrBuff;
		try {
			final MessageDigest messageDigest = MessageDigest.getInstance(type);
			messageDigest.reset();
			messageDigest.update(data);
			final byte[] byteArray = messageDigest.digest();
			md5StrBuff = new StringBuilder(byteArray.length << 1);
			for (final byte b : byteArray) {
				md5StrBuff.append(Integer.toHexString((b & 255) >> 4));
				md5StrBuff.append(Integer.toHexString(b & 15));
			}
			result = md5StrBuff.toString();
		} catch (final Exception ex) {
		}
		return result;
	}

	public static boolean isQuote(char ch) {
		// Accepts the ASCII double quote, both guillemets and the curly and low double quotes.
		return ch == '"' || ch == (char)0xab || ch == (char)0xbb || ch == (char)0x201c || ch == (char)0x201d || ch == (char)0x201e;
	}

	public static boolean isChinese(char ch) {
		// Covers Hangul syllables as well as CJK Unified Ideographs, so Korean text also counts.
		return 0xAC00 <= ch && ch <= 0xD7A3 || 0x4E00 <= ch && ch <= 0x9FCC;
	}

	public static boolean containChinese(String string) {
		for (char ch : string.toCharArray()) {
			if (isChinese(ch)) {
				return true;
			}
		}
		return false;
	}

	public static String capitalize(String string) {
		return TextUtils.isEmpty(string) ? string : Character.toUpperCase(string.charAt(0)) + string.substring(1);
	}

	/**
	 * A null item appears as "null", and an empty collection gives "".
	 */
	public static String join(Collection<?> list, String conjunction)
	{
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Object item : list) {
			if (first)
				first = false;
			else
				sb.append(conjunction);
			sb.append(String.valueOf(item));
		}
		return sb.toString();
	}

    /**
     * A null list gives the empty string.
     */
    public static String join(ArrayList<String> list, char delimiter){
        if(list == null){
            return "";
        }
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i < list.size(); i++){
            if(i != 0){
                buf.append(delimiter);
            }
            buf.append(list.get(i));
        }
        return buf.toString();
    }


    public static String join(String[] list, char delimiter){
        if(list == null){
            return "";
        }
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i < list.length; i++){
            if(i != 0){
                buf.append(delimiter);
            }
            buf.append(list[i]);
        }
        return buf.toString();
    }
}
