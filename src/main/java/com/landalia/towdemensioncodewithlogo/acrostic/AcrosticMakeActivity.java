/*
 * Joins a head word and one line per character into a poem, renders the poem as a QR bitmap, and
 * can copy the text or save the image. makePoem fills poem and qrBitmap together, and the copy and
 * save buttons read those fields, so both only show a toast until a poem has been made. Saving
 * writes the image file, then records it in the QR history on a background thread.
 */
package com.landalia.towdemensioncodewithlogo.acrostic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.personalqr.qrcode.QRCodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes an acrostic poem: each line starts with the next character of the head word. The poem is
 * shown as a QR code that can be saved to the history; the text can be copied.
 */
public class AcrosticMakeActivity extends BaseActivity {
    private EditText headInput;
    private EditText linesInput;
    private TextView poemText;
    private TextView pathText;
    private ImageView qrImage;
    /**
     * Last successfully made poem and its QR bitmap. Both are null until makePoem succeeds, and a
     * failed attempt leaves them unchanged, so save and copy then use the previous poem.
     */
    private String poem;
    private Bitmap qrBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acrostic_make);
        headInput = findViewById(R.id.edt_theme);
        linesInput = findViewById(R.id.edt_input_content);
        poemText = findViewById(R.id.txt_content);
        pathText = findViewById(R.id.txt_img_path);
        qrImage = findViewById(R.id.img_code);
        findViewById(R.id.btn_make).setOnClickListener(this);
        findViewById(R.id.btn_copy_acrostic).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.showBanner(this, R.id.ad_layout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_make:
                makePoem();
                break;
            case R.id.btn_copy_acrostic:
                if (TextUtils.isEmpty(poem)) {
                    Toast.makeText(this, R.string.no_qr_content, Toast.LENGTH_SHORT).show();
                } else {
                    TimeUtils.copyToClipboard(this, poem);
                    Toast.makeText(this, R.string.acrostic_copied, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_save:
                if (qrBitmap == null) {
                    Toast.makeText(this, R.string.qr_null_info, Toast.LENGTH_SHORT).show();
                } else {
                    savePoemCode();
                }
                break;
        }
    }

    private void makePoem() {
        String head = headInput.getText().toString().trim();
        if (head.isEmpty()) {
            Toast.makeText(this, R.string.acrostic_empty_head, Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> lines = new ArrayList<>();
        // Blank lines are dropped and the rest trimmed, so stray empty lines do not upset the
        // count check.
        for (String line : linesInput.getText().toString().split("\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        // One line is needed per character of the head; for head "ab", three non-blank lines are
        // refused.
        if (lines.size() != head.length()) {
            Toast.makeText(this, getString(R.string.acrostic_lines_count, head.length()), Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            String headChar = String.valueOf(head.charAt(i));
            String line = lines.get(i);
            // A line that already starts with its head character is kept; otherwise the character
            // is prefixed. Head "ab" with lines "pple" and "banana" gives "apple" and "banana" on
            // two lines.
            builder.append(i == 0 ? "" : "\n").append(line.startsWith(headChar) ? line : headChar + line);
        }
        poem = builder.toString();
        poemText.setText(poem);
        // The QR encodes the whole poem text, so a longer poem makes a denser code.
        qrBitmap = QRCodeUtils.createQrBitmap(poem, 800);
        qrImage.setImageBitmap(qrBitmap);
    }

    private void savePoemCode() {
        // The image is written on the main thread; only the history insert runs in the background,
        // so the path and the toast appear without waiting for it.
        String savedPath = FileDirUtils.saveBitmap(this, qrBitmap);
        final QREntity entity = new QREntity();
        entity.content = poem;
        entity.time = TimeUtils.getCurrentTime();
        entity.imgPath = savedPath;
        AppExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                PluginmainDataBase.getInstance(AcrosticMakeActivity.this).qrDao().insertOne(entity);
            }
        });
        pathText.setText(getString(R.string.file_stored_address) + savedPath);
        Toast.makeText(this, R.string.file_save_success, Toast.LENGTH_SHORT).show();
    }
}
