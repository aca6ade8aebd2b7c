package tv.common.base.util.json;

import com.syvonia.kulaidian.network.gson.GsonHolder;

/**
 * Objects to JSON with the app's one Gson, {@link GsonHolder}.
 */
public class JsonHelper {

    public static class Converter {

        public static String toJson(Object object) {
            return GsonHolder.getGson().toJson(object);
        }
    }
}
