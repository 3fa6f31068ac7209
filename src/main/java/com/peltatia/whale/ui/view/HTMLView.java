package com.peltatia.whale.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows a String as HTML (tags rendered, entities decoded).
 */
public class HTMLView extends TextView {

    public HTMLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this String overload renders HTML; a CharSequence passed to setText is shown as it is.
     */
    public void setText(String html) {
        super.setText(Html.fromHtml(html));
    }
}
