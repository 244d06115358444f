/*
 * Shows full size the photo whose file name is held as the big photo URI in LorvoTiaApplication,
 * with image_gallery as the fallback drawable for ImageHelper.displayImage. Tapping the photo
 * clears that stored value and closes the screen.
 */
package com.lorvotia.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorvotia.util.ImageHelper;
import com.lorvotia.util.LorvoTiaApplication;

public class PhotoActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo);
        ImageView photo = (ImageView) findViewById(R.id.photoLinearLayoutP);
        ImageHelper.displayImage(this, ImageHelper.getUriByFilename(LorvoTiaApplication.getInstance().getBigPhotoUri()), photo,
                R.drawable.image_gallery);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LorvoTiaApplication.getInstance().setBigPhotoUri(null);
                finish();
            }
        });
    }
}
