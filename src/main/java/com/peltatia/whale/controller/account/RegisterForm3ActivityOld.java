/*
 * Third registration step: the user picks two identity-card photos, which are compressed to JPEG
 * bytes and kept in the shared Model singleton as identityImage1 and identityImage2. Each pick
 * goes through the system image picker and comes back through onActivityResult, matched by request
 * code. onResume rebuilds the error banner from the server errors in Model.accountData through
 * appendError. It also restores the previews, either from cached bytes or by downloading from the
 * stored URLs with ImageTask1 or ImageTask2. The continue button opens RegisterForm4ActivityOld
 * only when both byte arrays are set.
 */
package com.peltatia.whale.controller.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;

public class RegisterForm3ActivityOld extends OldBaseActivity {
    /**
     * Request codes tell onActivityResult which of the two identity slots a picker result belongs
     * to.
     */
    private final static int SELECT_PHOTO1 = 101;
    private final static int SELECT_PHOTO2 = 102;

    //image views
    private TextView errorLabel;
    /**
     * The four progress dots shared by the registration layouts; setRegistrationProgress colours
     * exactly one of them.
     */
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private ImageView image1;
    private ImageView image2;

    //views
    private View identity1;
    private View identity2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_form_3);

        ((TextView) findViewById(R.id.nav)).setText("上传证件");

        dot1 = (ImageView)findViewById(R.id.dot1);
        dot2 = (ImageView)findViewById(R.id.dot2);
        dot3 = (ImageView)findViewById(R.id.dot3);
        dot4 = (ImageView)findViewById(R.id.dot4);
        // Index 2 lights the third dot, marking this as step three of four.
        setRegistrationProgress(2);
        errorLabel = (TextView) findViewById(R.id.error);
        image1 = (ImageView) findViewById(R.id.identityImage1);
        image2 = (ImageView) findViewById(R.id.identityImage2);

        identity1 = findViewById(R.id.identity1);
        identity2 = findViewById(R.id.identity2);

        // Opens any image picker; the chosen image arrives in onActivityResult under
        // SELECT_PHOTO1.
        identity1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO1);
            }
        });

        identity2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO2);
            }
        });

        View v = findViewById(R.id.next);
        ((TextView)v).setText("继续");
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrays are filled either by onActivityResult after a pick or by
                // ImageTask1/ImageTask2 after a download, so a previously uploaded pair also lets
                // the user continue.
                if (Model.model().identityImage1 != null && Model.model().identityImage2 != null) {
                    Intent intent = new Intent(RegisterForm3ActivityOld.this, RegisterForm4ActivityOld.class);
                    startActivity(intent);
                } else {
                    Utility.showToast(RegisterForm3ActivityOld.this, "请上传身份证正反面");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


        // Each appendError call appends a line only when the server reported an error for that
        // key, so the text still equals the starting prompt exactly when no error was found.
        String failDescription = "请修改错误";
        failDescription = appendError("img1", "身份证正面", failDescription, identity1);
        failDescription = appendError("img2", "身份证反面", failDescription, identity2);

        if (!failDescription.equals("请修改错误")) {
            errorLabel.setVisibility(View.VISIBLE);
            errorLabel.setText(failDescription);
        } else {
            errorLabel.setVisibility(View.GONE);
        }

        // Cached bytes take priority over the URL. If there are no bytes and the URL is empty, the
        // preview stays as laid out. The URL fields must be non-null here because equals is called
        // on them.
        if (Model.model().identityImage1 != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(Model.model().identityImage1, 0, Model.model().identityImage1.length);
            image1.setImageBitmap(bitmap);
        } else if (!Model.model().identityImage1URL.equals("")) {
            new ImageTask1().execute();
        }
        if (Model.model().identityImage2 != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(Model.model().identityImage2, 0, Model.model().identityImage2.length);
            image2.setImageBitmap(bitmap);
        } else if (!Model.model().identityImage2URL.equals("")) {
            new ImageTask2().execute();
        }
    }

    /**
     * Looks up errorKey in the server's JSON errors and returns failDescription with one more line
     * naming the field and the message. For example, errors {"img1":"blurry"} yields the prompt
     * plus "\n需要修改:身份证正面(blurry)". It also gives the view a red border. If getString throws, the
     * text built so far is returned.
     */
    String appendError(String errorKey, String errorField, String failDescription, View view) {
        try {
            if (Model.model().accountData.errors != null && Model.model().accountData.errors.has(errorKey)) {
                view.setBackgroundResource(R.drawable.shape_squared_red);
                failDescription = failDescription + "\n需要修改:" + errorField;
                failDescription = failDescription + "(" + Model.model().accountData.errors.getString(errorKey) + ")";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return failDescription;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Both slots share the same decoding path, and other request codes are ignored.
        switch (requestCode) {
            case SELECT_PHOTO1:
            case SELECT_PHOTO2:
                if (resultCode == RESULT_OK) {
                    try {
                        final Uri imageUri = imageReturnedIntent.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        final Bitmap mySelectedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();

                        // lower the JPEG quality step by step until the image fits into 1,000,000 bytes
                        ByteArrayOutputStream stream = null;
                        // Tries quality 90, 80, … 10 and stops at the first result of at most
                        // 1,000,000 bytes. At quality 10 it stops whatever the size, so stream
                        // always holds the last attempt. For example, 90 giving 1.4 MB and 80
                        // giving 0.95 MB ends at 80.
                        for (int i=9; i >= 1; i--) {
                            stream = new ByteArrayOutputStream();
                            mySelectedImage.compress(Bitmap.CompressFormat.JPEG, 10 * i, stream);
                            byte[] testByteArray = stream.toByteArray();
                            if (testByteArray.length > 1000000 && i != 1) {
                                continue;
                            } else {
                                break;
                            }
                        }

                        // The model keeps the compressed JPEG, while the preview shows the full
                        // decoded bitmap.
                        if (requestCode == SELECT_PHOTO1) {
                            Model.model().identityImage1 = stream.toByteArray();
                            image1.setImageBitmap(mySelectedImage);
                        } else if (requestCode == SELECT_PHOTO2) {
                            Model.model().identityImage2 = stream.toByteArray();
                            image2.setImageBitmap(mySelectedImage);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        Utility.showToast(this, "无法读取该图片");
                    }
                }
                break;
        }
    }

    /**
     * Resets every dot to white and then reds the one at index 0–3; any other index leaves all
     * four white.
     */
    void setRegistrationProgress(int index) {
        dot1.setBackgroundResource(R.drawable.dot_white);
        dot2.setBackgroundResource(R.drawable.dot_white);
        dot3.setBackgroundResource(R.drawable.dot_white);
        dot4.setBackgroundResource(R.drawable.dot_white);
        if (index == 0) {
            dot1.setBackgroundResource(R.drawable.dot_red);
        } else if (index == 1) {
            dot2.setBackgroundResource(R.drawable.dot_red);
        } else if (index == 2) {
            dot3.setBackgroundResource(R.drawable.dot_red);
        } else if (index ==3 ) {
            dot4.setBackgroundResource(R.drawable.dot_red);
        }
    }

    /**
     * Downloads the first photo from Model.identityImage1URL. A modal dialog appears on the UI
     * thread first, the fetch and decode run in the background, and onPostExecute shows the bitmap
     * and dismisses the dialog. The params are not read.
     */
    class ImageTask1 extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;
        private Bitmap bitmap;

        @Override
        protected Void doInBackground(String... params) {

            try {
                InputStream in = new URL(Model.model().identityImage1URL).openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                // Re-encodes at quality 100 and caches the bytes, so the next onResume uses them
                // instead of downloading again, and the continue check passes.
                Model.model().identityImage1 = stream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(RegisterForm3ActivityOld.this, "", "正在加载照片...");
        }

        @Override
        protected void onPostExecute(Void result) {
            image1.setImageBitmap(bitmap);
            progressDialog.dismiss();
        }
    }

    /**
     * Same flow as ImageTask1, for the second photo, identityImage2URL and image2.
     */
    class ImageTask2 extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;
        private Bitmap bitmap;

        @Override
        protected Void doInBackground(String... params) {

            try {
                InputStream in = new URL(Model.model().identityImage2URL).openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Model.model().identityImage2 = stream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(RegisterForm3ActivityOld.this, "", "正在加载照片...");
        }

        @Override
        protected void onPostExecute(Void result) {
            image2.setImageBitmap(bitmap);
            progressDialog.dismiss();
        }
    }
}
