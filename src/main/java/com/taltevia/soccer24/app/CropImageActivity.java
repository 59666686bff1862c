/*
 * Takes a Bitmap from the launching Intent, cuts out its centred square, shows it, and returns
 * that square to the caller as the activity result when the button is pressed. The cropped Bitmap
 * is held in a field so the click listener, which runs later, hands back the same object that is
 * on screen.
 */
package com.taltevia.soccer24.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * Crops the Bitmap in extra "byteArray" to its centred square and, once confirmed, returns it
 * in extra "result".
 */
public class CropImageActivity extends AppCompatActivity {

    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_layout);

        Bitmap image = getIntent().getParcelableExtra("byteArray");
        // The square's side is the shorter dimension; for example, a 400×300 image gives 300.
        int size = Math.min(image.getWidth(), image.getHeight());
        // The offsets centre the square along the longer side. For 400×300 the left edge is
        // (400−300)/2 = 50 and the top is (300−300)/2 = 0, so columns 50 to 349 are kept. When the
        // difference is odd, integer division drops the half pixel.
        cropped = Bitmap.createBitmap(image, (image.getWidth() - size) / 2, (image.getHeight() - size) / 2, size, size);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageBitmap(cropped);

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result", cropped);
                // RESULT_OK with the extra is the only result this screen sets. Leaving by back
                // gives the caller the default canceled result with no data.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
