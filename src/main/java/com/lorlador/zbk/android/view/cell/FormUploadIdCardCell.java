/*
 * Form cell with two image slots (key 0 left, key 1 right) stored as ProcessedFile entries in a
 * SparseArray that is the row's value. Tapping a slot on an enabled row offers camera, gallery or
 * cancel through ImagePickerManager. The chosen image is shown in the tapped view, its path is
 * stored under that slot's key, and the whole array is reported through onValueChanged.
 * onActivityResult must be forwarded here so the picker receives its result. With ONE_PHOTO_MODE
 * in the cell config only the left slot is shown.
 */
package com.lorlador.zbk.android.view.cell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.ViewUtils;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.quemb.qmbform.pojo.ProcessedFile;
import com.quemb.qmbform.view.FormTitleFieldCell;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.widget.DialogWrapper;

import im.years.imagepicker.ImagePickerManager;

import java.util.HashMap;

public class FormUploadIdCardCell extends FormTitleFieldCell implements View.OnClickListener {
    /**
     * Only the key's presence matters; the value stored under it is ignored.
     */
    public static final String ONE_PHOTO_MODE = "FormUploadIdCardCell.ONE_PHOTO_MODE";

    /**
     * Key 0 is the left image and key 1 the right. It is replaced by the row's value in update
     * when that value is set.
     */
    SparseArray<ProcessedFile> images = new SparseArray<>();
    private ImagePickerManager mImagePickerManager;

    public FormUploadIdCardCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    private boolean onePhotoMode;
    ImageView leftImageView;
    ImageView rightImageView;

    @Override
    protected int getResource() {
        return R.layout.form_cell_upload_idcard;
    }

    @Override
    protected void init() {
        super.init();
        setBackgroundResource(R.color.white);
        leftImageView = ViewUtils.findById(this, R.id.leftImageView);
        rightImageView = ViewUtils.findById(this, R.id.rightImageView);
        leftImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
        // Without a fragment, the context is cast to Activity, so the cell must then be created
        // with an Activity context.
        if (getRowDescriptor().getFragment() != null) {
            mImagePickerManager = new ImagePickerManager(getRowDescriptor().getFragment());
        } else {
            mImagePickerManager = new ImagePickerManager((Activity) getContext());
        }
    }

    @Override
    protected void update() {
        super.update();
        HashMap<String, Object> config = getRowDescriptor().getCellConfig();
        if (config != null && config.containsKey(ONE_PHOTO_MODE)) {
            // Never set back to false, so once enabled the mode stays on for this cell even if the
            // config later lacks the key.
            onePhotoMode = true;
        }
        if (onePhotoMode) {
            findViewById(R.id.rightLayout).setVisibility(View.GONE);
            findViewById(R.id.leftTextView).setVisibility(View.GONE);
        }

        // When the row has no value, the current array is kept, including images picked earlier.
        if (getRowDescriptor().getValue() != null && getRowDescriptor().getValueData() != null) {
            images = getRowDescriptor().getValueData();
        }
        // SparseArray.get returns null for a missing key, so an empty slot keeps whatever the view
        // already shows.
        if (images.get(0) != null) {
            ImageUtil.load(getContext(), images.get(0).getPath(), leftImageView);
        }
        if (images.get(1) != null) {
            ImageUtil.load(getContext(), images.get(1).getPath(), rightImageView);
        }
    }

    @Override
    public void onClick(final View v) {
        if (!getRowDescriptor().getDisabled()) {

            ImagePickerManager.ImagePickerListener pickerListener = new ImagePickerManager.ImagePickerListener() {
                @Override
                public void onImageChosen(final ChosenImage chosenImage) {
                    // Posted through the view's queue so the image load runs on the UI thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ImageUtil.load(getContext(), chosenImage.getOriginalPath(), (ImageView) v);
                        }
                    });
                    // Derived from the tapped view: rightImageView gives 1, any other view gives
                    // 0.
                    int key = 0;
                    if (v == rightImageView) {
                        key = 1;
                    }
                    // An entry is created only for an empty slot. The path is then set on
                    // whichever entry is there, so an existing ProcessedFile object is reused, not
                    // replaced.
                    if (images.indexOfKey(key) < 0) {
                        ProcessedFile file = new ProcessedFile(chosenImage.getOriginalPath());
                        images.put(key, file);
                    }
                    ProcessedFile file = images.get(key);
                    file.setPath(chosenImage.getOriginalPath());
                    // Reports the same array object this cell keeps, wrapped in a new Value.
                    onValueChanged(new Value<>(images));
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }


            };
            // Set before the dialog opens so the cell is marked as awaiting the picker's activity
            // result.
            setWaitingActivityResult(true);
            // Take photo, album, cancel. Index 0 opens the camera, 1 the gallery, and 2 (cancel)
            // does nothing.
            String[] titles = {"拍照", "相册", "取消"};
            DialogWrapper.multiSelect(getContext(), titles, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    if (which == 0) {
                        mImagePickerManager.takePicture(false, pickerListener);
                    } else if (which == 1) {
                        mImagePickerManager.chooseImage(false, pickerListener);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the super call so the picker can finish and call pickerListener.
        mImagePickerManager.onActivityResult(requestCode, resultCode, data);
    }
}
