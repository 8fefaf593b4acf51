/*
 * Part of the stand-in for the form library com.quemb.qmbform; not the real library.
 */
package com.quemb.qmbform.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import im.years.imagepicker.ImagePickerManager;

/**
 * Lets an image cell take a photo or pick one from the gallery through the row's fragment; the
 * results come back through the cell's onActivityResult.
 */
class ImageChooser {

    private final FormBaseCell cell;
    private ImagePickerManager imagePickerManager;

    ImageChooser(FormBaseCell cell) {
        this.cell = cell;
    }

    void show(final boolean crop, final ImagePickerManager.ImagePickerListener listener) {
        if (imagePickerManager == null) {
            if (cell.getRowDescriptor().getFragment() != null) {
                imagePickerManager = new ImagePickerManager(cell.getRowDescriptor().getFragment());
            } else {
                imagePickerManager = new ImagePickerManager((Activity) cell.getContext());
            }
        }
        cell.setWaitingActivityResult(true);
        String[] items = {"拍照", "相册", "取消"};
        new AlertDialog.Builder(cell.getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            imagePickerManager.takePicture(crop, listener);
                        } else if (which == 1) {
                            imagePickerManager.chooseImage(crop, listener);
                        }
                    }
                })
                .show();
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (imagePickerManager != null) {
            imagePickerManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
