package com.prinovik.vide.view.webview;

import android.content.Context;
import android.content.Intent;

/**
 * The app's web page (the protocol pages): the base web page, opened through Companion.start with
 * the page's address and title.
 */
public class WebViewActivity extends com.eldatia.basic.activity.WebViewActivity {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public void start(Context context, String url, String title) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
