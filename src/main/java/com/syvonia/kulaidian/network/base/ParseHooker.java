package com.syvonia.kulaidian.network.base;

import com.google.gson.JsonObject;

/**
 * 解析净Json(不带vdata)
 *
 * @param <T> vdata
 */
public interface ParseHooker<T> {
   /**
    * Receives vdata as a JsonObject. Returning null makes BaseConsumer report an error.
    */
   T parse(JsonObject jsonObject);
}
