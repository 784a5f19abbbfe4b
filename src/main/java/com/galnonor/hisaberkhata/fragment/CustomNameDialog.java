/*
 * A dialog without a title whose layout supplies a name field and an OK button, exposed as public
 * fields for the caller to read and wire up. Both fields stay null until onCreate runs on the
 * first show or create call, so listeners must be attached after that.
 */
package com.galnonor.hisaberkhata.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.galnonor.hisaberkhata.R;

public class CustomNameDialog extends Dialog {
    public CustomNameDialog(@NonNull Activity activity) {
        super(activity);
    }
    public EditText nameEditText;
    public Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because the window rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alartdialog);
        nameEditText=(EditText)findViewById(R.id.customnameET);
        okButton=(Button)findViewById(R.id.customOkBTN);
    }
}
