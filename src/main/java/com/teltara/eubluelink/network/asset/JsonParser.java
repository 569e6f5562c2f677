/*
 * Converts a JSON string into a typed value; AssetLoader applies it to asset text.
 */
package com.teltara.eubluelink.network.asset;

public interface JsonParser<T> {
    T parse(String json);
}
