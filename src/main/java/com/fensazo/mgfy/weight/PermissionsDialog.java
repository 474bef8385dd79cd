/*
 * Has two buttons: cancel only dismisses, while setting dismisses and then opens the system
 * details screen for this app's package.
 */
package com.fensazo.mgfy.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;

import com.fensazo.mgfy.R;

/**
 * Says why the microphone is needed and leads to the app's settings page.
 */
public class PermissionsDialog extends Dialog {

    public PermissionsDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permissions);
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_setting).setOnClickListener(view -> {
            dismiss();
            // Uri.fromParts builds the package: URI that ACTION_APPLICATION_DETAILS_SETTINGS needs
            // to open this app's own page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // Uses the context given to the constructor, and adds no intent flags.
            context.startActivity(intent);
        });
    }
}
