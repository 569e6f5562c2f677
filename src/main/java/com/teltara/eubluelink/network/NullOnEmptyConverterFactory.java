/*
 * Retrofit converter factory that wraps the next response-body converter in the chain, so empty
 * bodies are caught before the wrapped converter parses them.
 */
package com.teltara.eubluelink.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class NullOnEmptyConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // nextResponseBodyConverter skips this factory, so the wrapper delegates to whichever
        // converter Retrofit would have chosen next; registration order decides which factories it
        // covers.
        Converter delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter() {
            // Empty bodies yield null instead of being handed to the next converter
            public Object readBody(ResponseBody body) throws IOException {
                // contentLength() is -1 when the length is unknown, so only a body declared as
                // length 0 returns null; an empty body of unknown length still reaches the
                // delegate.
                return body.contentLength() == 0 ? null : delegate.convert(body);
            }

            @Override
            public Object convert(Object value) throws IOException {
                return this.readBody((ResponseBody) value);
            }
        };
    }
}
