/*
 * Each photo view opens a three-choice dialog with its own pair of request codes. onActivityResult
 * then loads the returned picture, shows it, and keeps a compressed copy in that slot. Continue
 * requires both slots to be filled, then calls nextStep, which writes the two byte arrays and
 * opens step 4 with the same parameter map. Subclasses replace only nextStep, as the mainland step
 * 3 does to use different keys.
 */
package com.peltatia.whale.ui.activity.open_account.canada;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.peltatia.whale.R;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.dialog.DialogHelper;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.activity.BaseActivity;
import com.peltatia.whale.utils.ImageDotUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 上传证件: the front and back ID photos, each taken by camera or picked from the album. They are
 * stored as JPEG bytes under this flow's keys, where step 4 reads them back.
 */
@EActivity(R.layout.activity_open_canada3)
public class OpenCanadaAccountActivity3 extends BaseActivity {
    @ViewById
    protected ImageView dot1, dot2, dot3, dot4, iv_photo1, iv_photo2;
    /**
     * Filled from the starting intent and passed on unchanged to step 4.
     */
    @Extra
    protected HashMap<String, Object> mParamMap;
    /**
     * These stay null until a picture returns; they are protected so that a subclass's nextStep
     * can write them.
     */
    protected byte[] mImage1, mImage2;

    @Override
    protected String setToolBarTitle() {
        return "上传证件";
    }

    @Override
    protected boolean isSetToolBarIcon() {
        return false;
    }

    @Override
    protected void initViewData() {
        ImageDotUtils.SetDotRight(new ImageView[]{dot1, dot2, dot3, dot4}, 2);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void OtherOperates() {
    }

    @Click
    protected void iv_photo1() {
        choosePhoto(TAKE_PHOTO1, SELECT_PHOTO1);
    }

    @Click
    protected void iv_photo2() {
        choosePhoto(TAKE_PHOTO2, SELECT_PHOTO2);
    }

    /**
     * Each photo view passes its own request codes, so onActivityResult can tell which slot the
     * result is for.
     */
    private void choosePhoto(final int takeCode, final int selectCode) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1);
        arrayAdapter.add("拍照");
        arrayAdapter.add("从相册选择");
        arrayAdapter.add("取消");
        DialogHelper.showItemDialog(mActivity, "上传证件", arrayAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 2, cancel, matches neither branch and starts nothing.
                if (position == 0) {
                    UiHelper.startTakePhotoActivity(mActivity, takeCode);
                } else if (position == 1) {
                    UiHelper.startAlbumPhontActivity(mActivity, selectCode);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here and leaves the earlier photo in its slot.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            // The camera returns its picture as the "data" extra, the album as a content Uri.
            boolean camera = requestCode == TAKE_PHOTO1 || requestCode == TAKE_PHOTO2;
            // Chosen by request code: camera codes read the bitmap from extras, and album codes
            // decode the stream from the returned Uri.
            Bitmap bitmap = camera ? (Bitmap) data.getExtras().get("data")
                    : BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            // The slot is picked by request code. The full bitmap is shown on screen, while the
            // compressed bytes are what gets stored.
            if (requestCode == TAKE_PHOTO1 || requestCode == SELECT_PHOTO1) {
                mImage1 = toJpeg(bitmap);
                iv_photo1.setImageBitmap(bitmap);
            } else if (requestCode == TAKE_PHOTO2 || requestCode == SELECT_PHOTO2) {
                mImage2 = toJpeg(bitmap);
                iv_photo2.setImageBitmap(bitmap);
            }
        } catch (FileNotFoundException e) {
            // If the album file cannot be opened, the slot keeps its earlier photo.
            e.printStackTrace();
        }
    }

    /**
     * Lowers the JPEG quality from 90 in steps of 10 until the bytes fit in 1,000,000, stopping at
     * 10 whatever the size.
     */
    private byte[] toJpeg(Bitmap bitmap) {
        byte[] bytes = null;
        // i runs from 9 down to 1, giving qualities 90, 80, …, 10. For example, 1.4 MB at quality
        // 90 and 0.9 MB at 80 stops the loop at 80.
        for (int i = 9; i >= 1; i--) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10 * i, stream);
            bytes = stream.toByteArray();
            if (bytes.length <= 1000000) {
                break;
            }
        }
        return bytes;
    }

    @Click
    protected void tv_continue() {
        // Both slots must hold bytes, so a photo for only one side keeps this step blocked.
        if (isEmpty(mImage1, mImage2)) {
            toast("请上传身份证正反面");
        } else {
            try {
                nextStep();
            } catch (IOException e) {
                e.printStackTrace();
                // Writing either photo can fail; in that case the screen stays open and step 4 is
                // not started.
                toast("照片保存失败");
            }
        }
    }

    /**
     * Stores both photos where this flow's step 4 reads them, then opens it.
     */
    protected void nextStep() throws IOException {
        // These key strings must match what OpenCanadaAccountActivity4.readyPhoto reads.
        Utility.writeObject("mImage1_canada", mImage1);
        Utility.writeObject("mImage2_canada", mImage2);
        UiHelper.startOpenCanadaAccountActivity4(mActivity, mParamMap);
    }
}
