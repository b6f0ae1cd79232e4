/*
 * Keeps a lazily loaded, name-sorted map from place name to its value string, plus a cached array
 * of its keys. loadPlaces fills the map once through readPlaces. readPlaces decrypts the names in
 * the bundled asset and then merges places kept in preferences, which replace asset entries of the
 * same name. loadPlaces or loadPlaceNames must run before addPlace or containsPlace, since those
 * use the map directly and throw while it is null. isUnloaded reports whether either cache is
 * still empty.
 */
package app.chart2;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.astro.util.PrefsStore;

public abstract class PlaceTable {
    private static String[] placeNames;

    /**
     * TreeMap once loaded, so its keys, and therefore placeNames, stay in sorted order.
     */
    private static Map places;

    /**
     * Rebuilds placeNames after every put so the array keeps matching the map's sorted keys.
     * Adding an existing name replaces its value without changing the count.
     */
    public static void addPlace(String name, String coords) {
        places.put(name, coords);
        placeNames = new String[places.size()];
        placeNames = (String[]) places.keySet().toArray(placeNames);
    }

    /**
     * The map is assigned only after readPlaces succeeds. A thrown exception leaves places null,
     * so the next call reads the asset again.
     */
    public static Map loadPlaces(Context context) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        if (places == null) {
            Map data = readPlaces(context);

            places = new TreeMap(data);
        }

        return places;
    }

    /**
     * toArray fills the exactly sized array with the sorted keys. Later addPlace calls keep it
     * current.
     */
    public static String[] loadPlaceNames(Context context) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (placeNames == null) {
            if (places == null)
                places = loadPlaces(context);
            placeNames = new String[places.size()];
            placeNames = (String[]) places.keySet().toArray(placeNames);
        }
        return placeNames;
    }

    private static Map readPlaces(Context context) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        BufferedReader reader = null;
        Map map = new HashMap(8000);
        try {
            // Key and IV are the same stored preference string with different fixed suffixes. For
            // AES their UTF-8 bytes must come to 16, 24 or 32 for the key and 16 for the IV, or
            // init throws.
            String keyAsString = PrefsStore.getPrefString(context, "dHashing") + "108108";
            String aesiv = PrefsStore.getPrefString(context, "dHashing") + "999999";
            AssetManager am = context.getResources().getAssets();
            reader = new BufferedReader(new InputStreamReader(am.open("place_final.txt")));
            Key aesKey = new SecretKeySpec(keyAsString.getBytes("UTF-8"), "AES/CBC/PKCS5Padding");
            Cipher aesFile = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // doFinal returns the cipher to this initialised state, so every line is decrypted on
            // its own with the same IV.
            aesFile.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(aesiv.getBytes("UTF-8")));
            String line = null;
            // each line: Base64 of the encrypted name, "###", then the value
            while ((line = reader.readLine()) != null) {
                // Any non-empty line must contain "###" or results[1] throws. Decrypted bytes
                // become a String in the platform default charset.
                String[] results = line.trim().split("###");
                if (!line.trim().isEmpty())
                    map.put(new String(aesFile.doFinal(Base64.decode(results[0],Base64.NO_WRAP))),results[1]);
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {

                }
            }
        }
        mergeExtraPlaces(map, context);
        return map;
    }

    /**
     * Requires places to be loaded first.
     */
    public static boolean containsPlace(String key) {
        return places.containsKey(key);
    }

    public static boolean isUnloaded() {
        return placeNames == null || places == null;
    }

    /**
     * Exceptions while reading stored places are swallowed, so the asset places are still
     * returned.
     */
    private static void mergeExtraPlaces(Map table, Context context) {
        try {
            Map extra = PrefsStore.getAllPlaces(context);
            if (extra != null && !extra.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) extra.entrySet())
                    table.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception ignored) {}
    }
}
