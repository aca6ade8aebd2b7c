package tv.lib.android.common.util.json;

import com.syvonia.kulaidian.network.gson.GsonHolder;

/**
 * JSON to objects with the app's one Gson, {@link GsonHolder}.
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return GsonHolder.getGson().fromJson(json, type);
    }
}
