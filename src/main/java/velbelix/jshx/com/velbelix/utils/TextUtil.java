/*
 * Wires a clear button to an EditText: its visibility follows whether the field has text, and
 * tapping it empties the field.
 */
package velbelix.jshx.com.velbelix.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框的一键清除
 */
public class TextUtil {

    /**
     * 输入框有内容时显示清除按钮，点击清除按钮清空输入框
     */
    public static void clear(final View clearView, final EditText editText) {
        // Sets the initial state here because the watcher below only fires on later edits, so
        // prefilled text would otherwise not show the button.
        clearView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.INVISIBLE : View.VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText("") from the clear click, which
                // hides the button again.
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                // Returns focus to the field so typing can resume right away.
                editText.requestFocus();
            }
        });
    }
}
