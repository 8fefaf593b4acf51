/*
 * Stand-in for com.quemb.qmbform.view.FormImageFieldCell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.quemb.qmbform.R;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.Value;

import im.years.imagepicker.ImagePickerManager;

/**
 * Row type image: title plus the image whose url or path is the String value. Tapping takes or
 * picks a new image (cropped when the cell config has "crop" = true); its local path becomes the
 * row value.
 */
public class FormImageFieldCell extends FormTitleFieldCell {

    public static final String CROP = "crop";

    private ImageView imageView;
    private ImageChooser imageChooser;

    public FormImageFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        getTextView().setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageView fallback = new ImageView(getContext());
        fallback.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView = findCellView(R.id.imageView, fallback, new LayoutParams(dp(48), dp(48)));
        imageChooser = new ImageChooser(this);
    }

    @Override
    protected void update() {
        super.update();
        Object data = getRowDescriptor().getValueData();
        if (data != null && data.toString().length() > 0) {
            Glide.with(getContext()).load(data.toString()).into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void onCellSelected() {
        if (getRowDescriptor().getDisabled()) {
            return;
        }
        boolean crop = getRowDescriptor().getCellConfig() != null
                && Boolean.TRUE.equals(getRowDescriptor().getCellConfig().get(CROP));
        imageChooser.show(crop, new ImagePickerManager.ImagePickerListener() {
            @Override
            public void onImageChosen(final ChosenImage chosenImage) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onValueChanged(new Value<>(chosenImage.getOriginalPath()));
                        update();
                    }
                });
            }

            @Override
            public void onError(final String message) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageChooser.onActivityResult(requestCode, resultCode, data);
    }
}
