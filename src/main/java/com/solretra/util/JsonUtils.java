/*
 * JSON helpers: parse an array into objects that fill themselves through JSONData, wrap an
 * iterator for for-each loops, and read a whole file into a JSONObject through FileUtils.copy and
 * FileUtils.close.
 */
package com.solretra.util;

import com.solretra.protocol.JSONData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Makes one clazz per array entry and lets it parse itself. clazz needs a public no-argument
     * constructor; the element type is taken from the caller, e.g. List<ListManager.Item>.
     * Never returns null.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> parseJSONArray(JSONArray array, Class<? extends JSONData> clazz)
            throws JSONException {
        List<T> list = new ArrayList<T>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONData item;
            try {
                // newInstance fails for an abstract class or one without an accessible no-argument
                // constructor. That failure is rethrown as JSONException, so callers handle a
                // single exception type.
                item = clazz.newInstance();
            } catch (Exception e) {
                throw new JSONException("cannot create " + clazz.getName() + ": " + e);
            }
            // The list holds whatever parseJSONObject returns. The cast to T is unchecked, so a
            // wrong T fails only when an element is later read as T.
            list.add((T) item.parseJSONObject(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Lets an iterator, such as JSONObject.keys(), be used in a for-each loop. The iterable can be
     * walked once.
     */
    public static <T> Iterable<T> iterable(final Iterator<T> it) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                // Every call returns the same iterator, so a second loop finds nothing left.
                return it;
            }
        };
    }

    /**
     * Reads a UTF-8 file as one JSON object. A missing or unreadable file gives an empty object;
     * malformed content throws.
     */
    public static JSONObject loadJsonObject(String path) throws JSONException {
        File file = new File(path);
        if (!file.canRead()) {
            return new JSONObject();
        }
        InputStream is = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            is = new FileInputStream(file);
            FileUtils.copy(is, os);
        } catch (IOException e) {
            return new JSONObject();
        } finally {
            // Closing in finally covers both the normal and the error path. The in-memory output
            // stream needs no closing.
            FileUtils.close(is);
        }
        return new JSONObject(new String(os.toByteArray(), Charset.forName("UTF-8")));
    }
}
