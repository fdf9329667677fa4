/*
 * Shows a text field with OK and Cancel for editing one string. Text given to setEditText before
 * the view exists is kept and copied into the field in onCreateView; after that it goes straight
 * to the field. Either button reports the choice to the listener and then closes the dialog, so
 * the listener can still read the typed text through getUserInputText.
 */
package com.telnevia.edit.mssdk;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telnevia.edit.R;

/**
 * Dialog for typing a caption's text (layout prompts). The text given before the view exists is
 * put into the field when it is created; OK and Cancel tell the listener and close the dialog.
 */
public class EditDialogFragment extends DialogFragment {

    private EditText userInput;
    private String editText;
    private CommonReminderResultListener listener;

    public static EditDialogFragment newInstance() {
        return new EditDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.prompts, container, false);
        userInput = view.findViewById(R.id.user_input);
        if (editText != null) {
            userInput.setText(editText);
            // Puts the cursor after the last character, so typing appends to the given text.
            userInput.setSelection(editText.length());
        }
        Button ok = view.findViewById(R.id.ok);
        Button cancel = view.findViewById(R.id.cancel);
        ok.setOnClickListener(v -> finish(true));
        cancel.setOnClickListener(v -> finish(false));
        return view;
    }

    private void finish(boolean ok) {
        // The listener runs before dismiss, while the field still holds the typed text; without a
        // listener the dialog just closes.
        if (listener != null) listener.onCommonMessageResult(ok);
        dismiss();
    }

    public void setEditText(String text) {
        editText = text;
        if (userInput != null) userInput.setText(text);
    }

    public String getUserInputText() {
        // Before onCreateView there is no field, so the last text passed to setEditText is
        // returned, which may be null.
        return userInput == null ? editText : userInput.getText().toString();
    }

    public void setListener(CommonReminderResultListener listener) {
        this.listener = listener;
    }

    public interface CommonReminderResultListener {
        void onCommonMessageResult(boolean ok);
    }
}
