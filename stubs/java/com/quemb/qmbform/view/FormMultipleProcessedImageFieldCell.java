/*
 * Stand-in for com.quemb.qmbform.view.FormMultipleProcessedImageFieldCell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.quemb.qmbform.R;
import com.quemb.qmbform.brower.PhotoBrowserActivity;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.quemb.qmbform.pojo.ProcessedFile;
import com.quemb.qmbform.widget.SquareImageView;

import im.years.imagepicker.ImagePickerManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Row type multipleProcessedImage: a grid (view id gridView) of the List&lt;ProcessedFile&gt; value
 * plus an add tile while the row is enabled and holds fewer than the cell config's MAX_COUNT
 * files. Tapping the add tile takes or picks an image and appends it; a long press on it calls the
 * hosting fragment's public onAddIconLongClick(RowDescriptor), if it has one. Tapping a file
 * offers to view or remove it (only to view it on a disabled row).
 */
public class FormMultipleProcessedImageFieldCell extends FormTitleFieldCell {

    public static final String MAX_COUNT = "MAX_COUNT";

    private GridView gridView;
    private ImageChooser imageChooser;
    private final ImagesAdapter adapter = new ImagesAdapter();

    private final Runnable fitGridHeight = new Runnable() {
        @Override
        public void run() {
            fitGridHeight();
        }
    };

    public FormMultipleProcessedImageFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        if (getResource() <= 0) {
            setOrientation(VERTICAL);
            setGravity(Gravity.NO_GRAVITY);
        }
        GridView fallback = new GridView(getContext());
        fallback.setNumColumns(4);
        fallback.setHorizontalSpacing(dp(8));
        fallback.setVerticalSpacing(dp(8));
        fallback.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView = findCellView(R.id.gridView, fallback, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < getFiles().size()) {
                    onFileClick(position);
                } else {
                    onAddClick();
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return position >= getFiles().size() && onAddLongClick();
            }
        });
        // A grid inside a list row only measures one line, so its height is set to fit all tiles.
        gridView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                gridView.post(fitGridHeight);
            }
        });
        imageChooser = new ImageChooser(this);
    }

    @Override
    protected void update() {
        super.update();
        adapter.notifyDataSetChanged();
        gridView.post(fitGridHeight);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageChooser.onActivityResult(requestCode, resultCode, data);
    }

    private List<ProcessedFile> getFiles() {
        List<ProcessedFile> files = getRowDescriptor().getValueData();
        return files == null ? Collections.<ProcessedFile>emptyList() : files;
    }

    private int getMaxCount() {
        Object max = getRowDescriptor().getCellConfig() == null ? null : getRowDescriptor().getCellConfig().get(MAX_COUNT);
        return max instanceof Integer ? (Integer) max : Integer.MAX_VALUE;
    }

    private boolean canAdd() {
        return !getRowDescriptor().getDisabled() && getFiles().size() < getMaxCount();
    }

    private void onAddClick() {
        imageChooser.show(false, new ImagePickerManager.ImagePickerListener() {
            @Override
            public void onImageChosen(final ChosenImage chosenImage) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        addFile(new ProcessedFile(chosenImage.getOriginalPath()));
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

    private boolean onAddLongClick() {
        Fragment fragment = getRowDescriptor().getFragment();
        if (fragment == null) {
            return false;
        }
        Method method;
        try {
            method = fragment.getClass().getMethod("onAddIconLongClick", RowDescriptor.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
        try {
            method.invoke(fragment, getRowDescriptor());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        }
        return true;
    }

    private void addFile(ProcessedFile file) {
        if (!canAdd()) {
            return;
        }
        ArrayList<ProcessedFile> files = new ArrayList<>(getFiles());
        files.add(file);
        onValueChanged(new Value<>(files));
        update();
    }

    private void removeFile(int position) {
        ArrayList<ProcessedFile> files = new ArrayList<>(getFiles());
        files.remove(position);
        onValueChanged(new Value<>(files));
        update();
    }

    private void onFileClick(final int position) {
        if (getRowDescriptor().getDisabled()) {
            openBrowser(position);
            return;
        }
        String[] items = {"查看", "删除", "取消"};
        new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openBrowser(position);
                        } else if (which == 1) {
                            removeFile(position);
                        }
                    }
                })
                .show();
    }

    private void openBrowser(int position) {
        ArrayList<String> photos = new ArrayList<>();
        for (ProcessedFile file : getFiles()) {
            photos.add(file.getDisplayPath());
        }
        Intent intent = new Intent(getContext(), PhotoBrowserActivity.class);
        intent.putStringArrayListExtra(PhotoBrowserActivity.PHOTOS, photos);
        intent.putExtra(PhotoBrowserActivity.CURRENT_POSITION, position);
        getContext().startActivity(intent);
    }

    private void fitGridHeight() {
        int columns = gridView.getNumColumns();
        int columnWidth = gridView.getColumnWidth();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (columns <= 0 || columnWidth <= 0 || params == null) {
            return;
        }
        int rows = (adapter.getCount() + columns - 1) / columns;
        int height = gridView.getPaddingTop() + gridView.getPaddingBottom()
                + rows * columnWidth + Math.max(0, rows - 1) * gridView.getVerticalSpacing();
        if (params.height != height) {
            params.height = height;
            gridView.setLayoutParams(params);
        }
    }

    private class ImagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getFiles().size() + (canAdd() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < getFiles().size() ? getFiles().get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout item = new FrameLayout(getContext());
            SquareImageView imageView = new SquareImageView(getContext());
            item.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            if (position < getFiles().size()) {
                ProcessedFile file = getFiles().get(position);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String source = file.getDisplayPath();
                if (source != null && source.length() > 0) {
                    Glide.with(getContext()).load(source).into(imageView);
                }
                if (file.isVideo()) {
                    ImageView playView = new ImageView(getContext());
                    playView.setImageResource(android.R.drawable.ic_media_play);
                    item.addView(playView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setBackgroundColor(0xFFEEEEEE);
                imageView.setImageResource(android.R.drawable.ic_input_add);
            }
            return item;
        }
    }
}
