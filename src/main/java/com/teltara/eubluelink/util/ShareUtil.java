package com.teltara.eubluelink.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareUtil {

    /**
     * Plain-text share through the app chooser. Throws when the chooser cannot be built.
     */
    public static void shareText(Context context, String subject, String text) throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(AppUtil.createShareChooser(context, intent, subject));
    }

    /**
     * Opens the SMS app with the text filled in.
     */
    public static void shareBySms(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        context.startActivity(intent);
    }
}
