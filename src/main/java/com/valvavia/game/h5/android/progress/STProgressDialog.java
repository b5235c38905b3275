/*
 * Progress dialog whose only content is a default ProgressBar spinner. The private constructor
 * leaves show as the only way to make one; show removes the title before setting the content, as
 * requestWindowFeature requires, then displays the dialog at once.
 */
package com.valvavia.game.h5.android.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class STProgressDialog extends Dialog {

    private STProgressDialog(Context context) {
        super(context);
    }

    public static STProgressDialog show(Context context, boolean cancelable) {
        STProgressDialog dialog = new STProgressDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
