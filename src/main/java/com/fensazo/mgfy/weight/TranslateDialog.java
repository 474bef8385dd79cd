/*
 * Builds a title-less dialog on a transparent window, shows one phrase chosen once at
 * construction, and closes on the ok button.
 */
package com.fensazo.mgfy.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.fensazo.mgfy.R;

import java.util.Random;

/**
 * 猫语翻译结果：从 R.array.mao_translate 中随机取一句
 */
public class TranslateDialog extends Dialog {

    public TranslateDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_translate);
        String[] phrases = context.getResources().getStringArray(R.array.mao_translate);
        TextView translate = findViewById(R.id.tv_translate);
        // nextInt(length) yields 0 to length-1, for example 0 to 4 for five phrases; the array
        // needs at least one entry, because nextInt(0) throws.
        translate.setText(phrases[new Random().nextInt(phrases.length)]);
        findViewById(R.id.tv_ok).setOnClickListener(view -> dismiss());
    }
}
