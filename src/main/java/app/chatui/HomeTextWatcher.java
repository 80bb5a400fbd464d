/*
 * Shows the fragment's send button only while the input holds non-blank text. For example, "  "
 * hides it, " hi" shows it, and clearing the field after a send hides it again.
 */
package app.chatui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class HomeTextWatcher implements TextWatcher {
    public final HomeFragment fragment;

    public HomeTextWatcher(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        if ("".equals(s.trim())) {
            fragment.sendButton.setVisibility(View.GONE);
        } else {
            fragment.sendButton.setVisibility(View.VISIBLE);
        }
    }
}
