/*
 * Shows a message in an AlertDialog whose body is a padded, scrollable TextView, with a title and
 * one positive button that only closes the dialog.
 */
package com.obdeno.fxkernel.pack;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

public class MessageDialogUtils {
    public static void showMessageDialog( Context context,  String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView textView = new TextView(context);
        textView.setText(message);
        // ScrollingMovementMethod lets a long message scroll inside the TextView instead of being
        // cut off.
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setPadding(16, 16, 16, 16);

        AlertDialog dialog = builder.setView(textView)
                .setTitle(StringDecoder.decodeString(new byte[]{}, new byte[]{}))
                .setPositiveButton(StringDecoder.decodeString(new byte[]{}, new byte[]{}), null)
                .create();

        dialog.show();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // This runs after show() so the size applies to the window already shown: full width, with
        // the height wrapping the text.
        dialog.getWindow().setLayout(params.width, params.height);
    }
}
