/*
 * Base OkHttp interceptor that runs the subclass's safeIntercept and turns any failure other than
 * an IOException into an unchanged pass-through of the original request.
 */
package teltara.euapi.header;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public abstract class HeaderInterceptor implements Interceptor {
    public HeaderInterceptor() { }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        try {
            response = safeIntercept(chain);
        } catch (IOException e) {
            // I/O errors still reach the caller as they are.
            throw e;
        } catch (Exception e) {
            // The request goes out without the subclass's header changes rather than failing the
            // call.
            response = chain.proceed(chain.request());
        }

        return response;
    }

    public abstract Response safeIntercept(Chain chain) throws IOException;
}
