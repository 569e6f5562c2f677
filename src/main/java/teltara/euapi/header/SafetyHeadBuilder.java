/*
 * Wraps OkHttp's Headers.Builder so an invalid header name or value is printed and skipped instead
 * of thrown, letting callers chain calls without try blocks.
 */
package teltara.euapi.header;

import okhttp3.Headers;

public class SafetyHeadBuilder {
    private Headers.Builder builder;

    public SafetyHeadBuilder() {
        builder = new Headers.Builder();
    }

    public Headers build() {
        return builder.build();
    }

    /**
     * set drops every earlier value stored under key.
     */
    public SafetyHeadBuilder header(String key, String value) {
        try {
            builder.set(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * add appends, so a name already present gains a second value.
     */
    public SafetyHeadBuilder headers(Headers headers) {
        for (int i = 0 ; i < headers.size() ; i++) {
            try {
                builder.add(headers.name(i), headers.value(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this;
    }
}
