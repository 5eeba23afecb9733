/*
 * Progress dialog that swaps in the myprogressdialog layout and shows a caller-given message in
 * that layout's title TextView. The message is applied in onCreate, so it appears only once the
 * dialog is first created.
 */
package velbelix.jshx.com.velbelix.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;

public class MyProgressDialog extends ProgressDialog {
    private TextView title;
    private Context context;
    private CharSequence msg;

    /**
     * Leaves msg unset, so onCreate writes that unset value into the title view.
     */
    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Stores the context and message for onCreate and passes a fixed theme of 1 to the superclass.
     */
    public MyProgressDialog(Context context, CharSequence msg) {
        super(context, 1);
        this.context = context;
        this.msg = msg;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.myprogressdialog);
        this.title = (TextView) this.findViewById(R.id.title);
        this.title.setText(msg);
    }
}
