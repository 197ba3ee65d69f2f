package gk.lorrara.paid.util;

import android.content.Context;
import android.net.Uri;

import lorrara.paid.ResourceIds;

/**
 * Makes the shareable link of a long in-app link: the Dynamic Links form on the app's link domain,
 * which FirebaseDynamicLinks resolves back to the long link when it is opened. There is no link
 * shortening service here, so the link stays in its long form.
 */
public class DynamicUrlGenerate {

    public interface DynamicUrlGenerateCallBack {
        void onDynamicUrlGenerated(boolean success, String shortUrl);
    }

    /**
     * @param config the link option of the app (kept for the shortening service)
     */
    public DynamicUrlGenerate(Context context, String longUrl, int config, DynamicUrlGenerateCallBack callBack) {
        // Uri.encode escapes the long link's own "?", "&" and "=", so they don't split this link's
        // parameters. DOMAIN_URL must be the bare link domain.
        String link = context.getString(ResourceIds.StringIds.DOMAIN_URL) + "?link=" + Uri.encode(longUrl)
                + "&apn=" + context.getPackageName();
        // Called at once, inside the constructor, always with success. shortUrl holds the long
        // form.
        callBack.onDynamicUrlGenerated(true, link);
    }
}
