/*
 * Shows a QR code for the activity's content string and lets the user change its margin or stamp a
 * logo on it. The margin field is the state the handlers share: the two size buttons change it
 * within 3 to 10, update the size label, then call refreshQrCode, which redraws a 1000-pixel
 * bitmap through QRCodeUtils. The logo button does not call refreshQrCode; it builds and shows its
 * own bitmap at the current margin.
 */
package com.landalia.towdemensioncodewithlogo.personalqr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.personalqr.qrcode.QRCodeUtils;

public class STCodeActivity extends BaseActivity{

    ImageView qrImageView;
    View increaseButton;
    View decreaseButton;
    View logoButton;
    TextView sizeText;

    String content = "";
    /**
     * Starts at 3, which is also the lowest value the decrease button allows, so the margin stays
     * within 3 to 10.
     */
    int margin = 3;
    
    

    /**
     * Builds a new bitmap and replaces the image, so a logo added earlier is no longer shown after
     * a size change.
     */
    private void refreshQrCode() {
    	Bitmap qrBitmap = QRCodeUtils.createModuleQrBitmap(content, 1000, margin);
    	qrImageView.setImageBitmap(qrBitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        qrImageView = findViewById(R.id.import_code_view);
        View toolBar = findViewById(R.id.toolbar_layout);
        toolBar.setVisibility(View.VISIBLE);
        decreaseButton = findViewById(R.id.decrease_btn);
        increaseButton = findViewById(R.id.increase_btn);
        sizeText = findViewById(R.id.size_text);
        logoButton = findViewById(R.id.logo_btn);
        // Set before the first draw so the label matches the initial margin of 3 from the start.
        sizeText.setText(""+margin);
        // Needs qrImageView to be found first, because the redraw writes straight into it.
        refreshQrCode();
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Lower bound: at 3 a click does nothing; at 4 it goes to 3, the label reads "3"
                // and the code is redrawn.
                if(margin > 3) {
                	margin --;
                	sizeText.setText(""+margin);
                	refreshQrCode();
                }
            }
        });
        increaseButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Upper bound: at 10 a click does nothing, so the margin never goes past 10.
                if(margin < 10) {
                	margin ++;
                	sizeText.setText(""+margin);
                	refreshQrCode();
                }
            }
        });
        
        logoButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
            	// Builds a fresh code at the current margin so the logo is not stamped onto a
            	// bitmap that already has one; 0.2f is the size factor passed to overlayLogo.
            	Bitmap qrBitmap = QRCodeUtils.createModuleQrBitmap(content, 1000, margin);
            	// The logo is loaded from the drawable resource again on each click.
            	Bitmap logoBitmap = BitmapLoader.loadBitmap(STCodeActivity.this, R.drawable.welcome_logo);
            	QRCodeUtils.overlayLogo(qrBitmap, logoBitmap, 0.2f);
            	qrImageView.setImageBitmap(qrBitmap);
            }
        });
    }

}
