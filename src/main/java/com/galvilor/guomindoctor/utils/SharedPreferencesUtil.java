/*
 * Stores and reads values in Android SharedPreferences, split across two preference files. The
 * string-list helpers open the "SharedPrefsStrList" file on every call and store a list as a count
 * under key+"size" plus one entry per index, each written with its own synchronous commit. The
 * save/get data helpers use a "config" file held in a static field, which the first such call
 * fills from whatever Context it is given, and they write with apply. Lists of any element type
 * and maps are stored as single JSON strings built with Gson, and an empty string stands for null
 * or empty input.
 */
package com.galvilor.guomindoctor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtil {

    /**
     * Cached handle to the "config" file. The first save/get data call sets it and every later
     * call reuses it, so the Context passed to later calls is not used for these methods. The
     * string-list helpers never touch it.
     */
    private static SharedPreferences sharedPreferences = null;
    /**
     * File name used only by the index-based string-list helpers; the save/get data methods use
     * "config" instead.
     */
    public static final String SETTING = "SharedPrefsStrList";

    public SharedPreferencesUtil() {
    }

    /**
     * 作用:  保存Integer类型的变量到sharedPreferences文件中
     */
    private static void putIntValue(Context context, String key, int value) {
        // commit writes to disk synchronously and returns only after the write, unlike the apply
        // used by the "config" methods.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SETTING, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 作用:  保存List<String>变量到sharedPreferences文件中
     * 参数:  <code>String</code>代表的是键。
     * <code>ArrayList<String></code> 代表的是值。
     */
    public static void putStrListValue(Context context, String key, List<String> value) {
        if (null == value) {
            return;
        }
        // Clearing first drops index keys beyond the new size. For example, after an old list of 5
        // is replaced by a new list of 2, keys key2 to key4 would otherwise remain in the file.
        removeStrList(context, key);
        int size = value.size();
        // Example: key "tags" with ["a","b"] writes tagssize=2, tags0="a" and tags1="b", which is
        // three separate commits.
        putIntValue(context, key + "size", size);
        for (int i = 0; i < size; i++) {
            putStringValue(context, key + i, value.get(i));
        }
    }

    /**
     * 作用: 获取<code>sharedPreferences</code>文件中,
     * <code>key</code>对应的值 。
     * 默认值是<code>defValue</code>
     */
    private static int getIntValue(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SETTING, Activity.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * 作用: 保存<code>String</code>到sharedPreferences
     * <code>key</code>代表的是 <code>value</code>的键。
     */
    private static void putStringValue(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SETTING, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 作用:  删除 sharedPreferences 中指定List<>中的所有数据。
     */
    public static void removeStrList(Context context, String key) {
        // A count of 0 covers both a list that was never stored and a stored empty list; in both
        // cases nothing is removed.
        int arrayLenth = getIntValue(context, key + "size", 0);// ArrayList()的size
        if (arrayLenth == 0) {
            return;
        }
        // The count was already read into arrayLenth, so removing its key before the element loop
        // does not change how many entries are cleared.
        remove(context, key + "size"); // 清楚ListSize  "key+size" 在putStrListValue()
        // 写的,所以sharedPreferences
        // 中有  key+0  key+1  key+2 ....
        // ArrayList<String> 中每个元素的值
        for (int i = 0; i < arrayLenth; i++) {// 清楚ArrayList<String>中的每一个元素
            remove(context, key + i);
        }
    }


    /**
     * 作用: 删除 sharedPreferences 中指定key的数据。
     */
    public static void remove(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SETTING, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 作用: 读取SharedPreferencesUtil中的List<String>数据
     * 默认值是<code>null</code>
     */
    public static List<String> getStrListValue(Context context, String key) {
        // Returns an empty list, not null, when no count is stored. An index key that is missing
        // while the count exists yields a null element.
        List<String> strList = new ArrayList<String>();
        int size = getIntValue(context, key + "size", 0);
        for (int i = 0; i < size; i++) {
            String value = getStringValue(context, key + i, null);
            strList.add(value);
        }
        return strList;

    }

    /**
     * 作用: 获取<code>sharedPreferences</code>文件中,
     * <code>key</code>对应的值 。
     * 默认值是<code>defValue</code>
     */
    private static String getStringValue(Context context, String key,
                                         String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SETTING, Activity.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * 保存字符串到SharePrefence
     *
     * @param key     key值
     * @param value   保存的字符串
     */
    public static void saveStringData(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getStringData sees the new value.
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * 从SharePrefence取出字符串
     *
     * @param key     key值
     * @param defStr  取出的字符串，默认值
     */
    public static String getStringData(Context context, String key, String defStr) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        return sharedPreferences.getString(key, defStr);
    }

    /**
     * 保存Boolean到SharePrefence
     *
     * @param key     key值
     * @param value   Bollean值
     */
    public static void saveBooleanData(Context context, String key, boolean value) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 从SharePrefence取出Boolean
     *
     * @param key     key值
     * @param def     取出的Boolean值，默认值
     */
    public static boolean getBooleanData(Context context, String key, boolean def) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, def);
    }

    /**
     * 从SharePrefence取出Long
     *
     * @param key     key值
     * @param i       默认值
     */
    public static long getLongData(Context context, String key, long i) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        return sharedPreferences.getLong(key, i);
    }

    /**
     * 保存Long类型数据
     *
     * @param key     key值
     * @param value   Long
     */
    public static void saveLongData(Context context, String key, long value) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * 从SharePrefence取出Int
     *
     * @param key     key值
     * @param defaultValue     默认值
     */
    public static int getIntData(Context context, String key, int defaultValue) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * 从SharePrefence取出Float
     */
    public static float getFloatData(Context context, String key, float defaultValue) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * 存入Int
     */
    public static void saveIntData(Context context, String key, int value) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * 存入Float
     */
    public static void saveFloatData(Context context, String key, float value) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    /**
     * 保存任何类型List类型的数据，可以直接保存对象
     *
     * @param value   任何类型的List
     */
    public static <T> boolean saveListData(Context context, String key, List<T> value) {
        // Stays false if converting any element throws, and the method then reports failure.
        boolean flag = false;
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        JsonArray jsonArray = new JsonArray();
        // Null and empty lists are both stored as "", so getListData returns an empty list for
        // either.
        if (value == null) {
            edit.putString(key, "");
            edit.apply();
            return true;
        } else if (value.size() == 0) {
            edit.putString(key, "");
            edit.apply();
            return true;
        } else {
            // The branch is chosen from the first element's class only. A list of Integer becomes
            // [1,2]. If a later element has another type, its cast throws and the exception is
            // caught. A null first element throws here, outside the try block.
            String simpleName = value.get(0).getClass().getSimpleName();
            try {
                switch (simpleName) {
                    case "String":
                        for (int i = 0; i < value.size(); i++)
                            jsonArray.add((String) value.get(i));
                        break;
                    case "Integer":
                        for (int i = 0; i < value.size(); i++)
                            jsonArray.add((Integer) value.get(i));
                        break;
                    case "Float":
                        for (int i = 0; i < value.size(); i++)
                            jsonArray.add((Float) value.get(i));
                        break;
                    case "Long":
                        for (int i = 0; i < value.size(); i++)
                            jsonArray.add((Long) value.get(i));
                        break;
                    case "Boolean":
                        for (int i = 0; i < value.size(); i++)
                            jsonArray.add((Boolean) value.get(i));
                        break;
                    // Any other element type is turned into a JSON tree by Gson, so object fields
                    // become JSON members.
                    default:
                        Gson gson = new Gson();
                        for (int i = 0; i < value.size(); i++)
                            jsonArray.add(gson.toJsonTree(value.get(i)));
                        break;
                }
                // Reached only when every element was converted, so a partial array is never
                // stored.
                edit.putString(key, jsonArray.toString());
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also runs after a caught failure. The editor then has no pending change, so the
            // previously stored value stays as it was.
            edit.apply();
            return flag;
        }
    }

    /**
     * 获取任何类型的List
     *
     * @param clazz   获取的某类型的Clazz，比如String.class
     */
    public static <T> List<T> getListData(Context context, String key, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        // The "" default makes a missing key behave the same as a stored null or empty list.
        String tempString = sharedPreferences.getString(key, "");
        if (!tempString.equals("") && tempString.length() > 0) {
            JsonParser parser = new JsonParser();
            // The stored string must be a JSON array. A plain string saved under the same key by
            // saveStringData makes this parse throw.
            JsonArray jsonArray = parser.parse(tempString).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement j : jsonArray) {
                // Each element is converted to clazz. For example, [1,2] read with Integer.class
                // gives 1 and 2. All elements must therefore be readable as that one type.
                list.add(gson.fromJson(j, clazz));
            }
        }
        return list;
    }

    /**
     * 保存map数据，里面包含任何数据对象
     */
    public static <K, V> boolean saveHashMapData(Context context, String key, Map<K, V> map) {
        boolean flag = false;
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null map is stored as "", and getHashMapData then returns null for it.
        if (map == null) {
            editor.putString(key, "");
            editor.apply();
            return true;
        }
        try {
            Gson gson = new Gson();
            // Gson writes the map as a JSON object whose member names come from the keys. They are
            // read back as String keys whatever type K had.
            String json = gson.toJson(map);
            editor.putString(key, json);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
        return flag;
    }

    /**
     * 获取含有对象类型的map
     *
     * @param clazz   对象类型，比如：UserInfo.class
     */
    public static <V> HashMap<String, V> getHashMapData(Context context, String key, Class<V> clazz) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        String tempString = sharedPreferences.getString(key, "");
        Map<String, V> map = new HashMap<String, V>();
        JsonParser parser = new JsonParser();
        Gson gson = new Gson();
        JsonObject jsonObject;
        // Unlike getListData, a missing or empty stored value returns null rather than an empty
        // map, so callers must check for null.
        if (tempString != null && !tempString.isEmpty()) {
            // The stored value must be a JSON object. A string saved by another method under this
            // key makes this throw.
            jsonObject = parser.parse(tempString).getAsJsonObject();
        } else {
            return null;
        }
        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            // Every value is converted to the same clazz, so a map with mixed value types cannot
            // be read back as its original types.
            map.put(entry.getKey(), gson.fromJson(entry.getValue(), clazz));
        }
        // The map was created as a HashMap, so this cast holds.
        return (HashMap<String, V>) map;
    }

}
