/*
 * Re-crop screen opened from a preview. start() launches it for a result, with the source and
 * result URIs as extras. Confirming only finishes with RESULT_OK. Unlike the camera variant, it
 * neither changes the selection nor triggers a media scan, so the caller acts on the result
 * itself.
 */
package com.bx.imagepicker.imagepick.ui.recrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PreviewReCropImageActivity extends BaseReCropImageActivity {


    /**
     * Uses the same two extra keys, with their differing case, as CameraReCropImageActivity.start.
     */
    public static void start(AppCompatActivity context, int requestCode, Uri sourceUri, Uri resultUri) {
        AppMethodBeat.i(25950);
        Intent intent = new Intent(context, PreviewReCropImageActivity.class);
        intent.putExtra("key_uri_source", sourceUri);
        intent.putExtra("KEY_URI_RESULT", resultUri);
        context.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(25950);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25952);
        super.onCreate(savedInstanceState);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(25943);
                // No data Intent is attached, so the caller works from the result URI it passed
                // in.
                PreviewReCropImageActivity.this.setResult(RESULT_OK);
                PreviewReCropImageActivity.this.finish();
                AppMethodBeat.o(25943);
            }
        });
        AppMethodBeat.o(25952);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
