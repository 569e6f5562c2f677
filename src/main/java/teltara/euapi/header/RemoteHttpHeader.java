/*
 * Builds copies of an outgoing OkHttp request with extra headers. Each add method copies the
 * current headers into a SafetyHeadBuilder, sets its own headers, then adds a Stamp header: the
 * native stringFromJNI is given "appId:unixSeconds" and its bytes are Base64-encoded. The static
 * block loads native-lib on first use of the class, so every call needs that library.
 */
package teltara.euapi.header;

import android.util.Base64;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;

public class RemoteHttpHeader {
    /**
     * Implemented in native-lib; Java code here only Base64-encodes the returned bytes.
     */
    public static native byte[] stringFromJNI(String data);

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Two lowercase hex digits per byte, e.g. {0x0a, -1} gives "0aff", because %02x prints a
     * negative byte as its low eight bits.
     */
    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }

        return sb.toString();
    }

    public static Request addStampHeader(Interceptor.Chain chain) {
        SafetyHeadBuilder builder = new SafetyHeadBuilder();
        Headers oldHeader = chain.request().headers();
        if (oldHeader != null) {
            // header() replaces and get returns the last value for a name, so a name sent several
            // times keeps only its last value.
            for (String key : oldHeader.names())
                builder.header(key, oldHeader.get(key));
        }

        String homesdkAppId = "YOUR_CCSP_APPLICATION_ID";

        // Whole seconds since the epoch, e.g. 1700000000123 ms gives "...:1700000000".
        String origin = homesdkAppId + ":" + (System.currentTimeMillis() / 1000L);
        byte[] stamp = stringFromJNI(origin);
        // NO_WRAP keeps line breaks out of the value; with one, OkHttp would reject it and
        // SafetyHeadBuilder would drop the Stamp.
        builder.header("Stamp", Base64.encodeToString(stamp, Base64.NO_WRAP));

        // headers() swaps in the full merged header set; URL, method and body stay as they were.
        return chain.request()
                .newBuilder().headers(builder.build())
                .build();
    }

    public static Request addTokenHeader(Interceptor.Chain chain, String accessToken) {
        SafetyHeadBuilder builder = new SafetyHeadBuilder();
        Headers oldHeader = chain.request().headers();
        if (oldHeader != null) {
            for (String key : oldHeader.names())
                builder.header(key, oldHeader.get(key));
        }

        String homesdkAppId = "YOUR_CCSP_APPLICATION_ID";

        // The token is stored as given, with no scheme prefix added.
        builder.header("Authorization", accessToken);
        String origin = homesdkAppId + ":" + (System.currentTimeMillis() / 1000L);
        byte[] stamp = RemoteHttpHeader.stringFromJNI(origin);
        builder.header("Stamp", Base64.encodeToString(stamp, Base64.NO_WRAP));

        return chain.request()
                .newBuilder().headers(builder.build())
                .build();
    }

    public static Request addRemoteHeader(Interceptor.Chain chain, String accessToken, String deviceId, String nowTimeId) {
        SafetyHeadBuilder builder = new SafetyHeadBuilder();
        Headers oldHeader = chain.request().headers();
        if (oldHeader != null) {
            for (String key : oldHeader.names())
                builder.header(key, oldHeader.get(key));
        }

        String homesdkAppId = "YOUR_CCSP_APPLICATION_ID";

        // ccsp-application-id gets the same id string the Stamp is built from.
        builder.header("ccsp-device-id", deviceId).header("ccsp-application-id", homesdkAppId).header("offset", nowTimeId);

        String origin = homesdkAppId + ":" + (System.currentTimeMillis() / 1000L);
        byte[] stamp = stringFromJNI(origin);

        builder.header("Stamp", Base64.encodeToString(stamp, Base64.NO_WRAP));


        return chain.request()
                .newBuilder().headers(builder.build())
                .build();
    }
}
