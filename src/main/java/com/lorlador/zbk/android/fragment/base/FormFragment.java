/*
 * Base class for form screens. onCreateView inflates a layout holding a list view, builds a
 * FormDescriptor that the subclass fills in setupFormDescriptor, and binds it to the list through
 * a FormManager. The save menu item validates the form, then calls onSaveClick or shows the first
 * validation error. Text rows are edited in a separate EditTextFragment. Video rows get clips from
 * the recorder page or the device video picker. The row being edited is kept in a field, and
 * onActivityResult writes the returned value into that row. reloadForm rebuilds every section by
 * calling setupFormDescriptor again.
 */
package com.lorlador.zbk.android.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duanqu.qupai.android.app.QupaiDraftManager;
import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.editor.EditorResult;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.quemb.qmbform.FormManager;
import com.quemb.qmbform.OnFormRowClickListener;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.OnFormRowValueChangedListener;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.quemb.qmbform.pojo.ProcessedFile;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.common.EditTextFragment;
import com.lorlador.zbk.android.fragment.common.EditTextFragment_;
import com.lorlador.zbk.android.qupai.Contant;
import com.lorlador.zbk.android.qupai.FileUtils;
import com.lorlador.zbk.android.widget.DialogWrapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * 基于QMBForm的Fragment基类
 */
@EFragment
public abstract class FormFragment extends BaseFragment implements OnFormRowValueChangedListener, OnFormRowClickListener {

    /**
     * Request code given to the recorder page. The matching branch in onActivityResult appends the
     * recorded clip to currentVideoRow.
     */
    public static final int QUPAI_RECORD_REQUEST = 2313;
    /**
     * Request code for the text editor screen. It must differ from QUPAI_RECORD_REQUEST and the
     * picker's code, so that onActivityResult sends each result to the right branch.
     */
    private static final int OPEN_EDITTEXT_FRAGMENT_REQUEST = 2314;

    protected FormDescriptor formDescriptor;
    protected FormManager formManager;

    protected ListView listView;
    /**
     * Subclasses set this to true to turn on the long-press video menu. While it is false,
     * onAddIconLongClick returns at once.
     */
    protected boolean supportVideo = false;

    /**
     * Row waiting for text from the editor. openEditTextFragment sets it and onActivityResult
     * reads it. Opening a second editor replaces it, so only one edit is pending at a time.
     */
    private RowDescriptor currentEditTextRow;
    /**
     * Row waiting for a recorded clip. It is set only when the user chooses to record; the picker
     * path captures its row in the callback instead.
     */
    private RowDescriptor currentVideoRow;

    /**
     * Kept in a field so onActivityResult can hand the picker's result to it. Each pickVideo call
     * replaces it.
     */
    VideoPicker videoPicker;

    /**
     * One instance is reused for all recordings; each startRecordActivity call overwrites its
     * settings.
     */
    private final EditorCreateInfo _CreateInfo = new EditorCreateInfo();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 or less selects the default single-list layout. A custom layout must
        // also contain R.id.listView.
        View v = inflater.inflate(getLayoutResId() > 0 ? getLayoutResId() : R.layout.fragment_single_listview, container, false);
        View viewList = v.findViewById(R.id.listView);
        // listView is set only for a ListView. Otherwise it stays null and the view is cast to
        // RecyclerView below, so the view must be one of the two types.
        if (viewList instanceof ListView) {
            listView = (ListView) viewList;
        }
        setHasOptionsMenu(true);
        // initViews runs before the descriptor and manager are built for this view, so subclass
        // code there must not rely on them.
        initViews();

        formDescriptor = FormDescriptor.newInstance();
        formDescriptor.setOnFormRowValueChangedListener(this);

        setupFormDescriptor(formDescriptor);

        // A new manager is made each time the view is created, and it is bound to whichever list
        // type the layout holds.
        formManager = new FormManager();

        if (viewList instanceof ListView) {
            formManager.setup(formDescriptor, listView, this);
        } else {
            formManager.setup(formDescriptor, (RecyclerView) viewList, this);
        }
        formManager.setOnFormRowClickListener(this);
        formManager.setOnFormRowValueChangedListener(this);
        return v;
    }

    @LayoutRes
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Android calls this only because setHasOptionsMenu(true) was set in onCreateView.
        inflater.inflate(R.menu.submit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the save item is handled here. Every item, save included, is still passed to super.
        if (id == R.id.save) {
            if (formDescriptor.isValid(getContext())) {
                onSaveClick();
            } else {
                // Shows the first row error. This relies on isValid having returned false only
                // when at least one error exists.
                showToast(formDescriptor.getFormValidation(getContext()).getRowValidationErrors().get(0).getMessage(getContext()));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The form manager sees every result first; this class then handles its own three request
        // codes.
        formManager.onActivityResult(requestCode, resultCode, data);

        // The DEFAULT_CONTENT key carries the starting text to the editor and the edited text
        // back. The row's value is replaced, and its cell is refreshed only if the row has one.
        if (requestCode == OPEN_EDITTEXT_FRAGMENT_REQUEST && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra(EditTextFragment.DEFAULT_CONTENT);
            currentEditTextRow.setValue(new Value<>(content));
            if (currentEditTextRow.getCell() != null) {
                currentEditTextRow.getCell().valueUpdate();
            }
        }

        // A recorded clip is appended to the row's existing file list instead of replacing it. The
        // cast expects the stored list to be an ArrayList.
        if (requestCode == QUPAI_RECORD_REQUEST && resultCode == Activity.RESULT_OK) {
            if (currentVideoRow != null) {
                EditorResult result = new EditorResult(data);
                Value<List<ProcessedFile>> value = currentVideoRow.getValue();
                ArrayList<ProcessedFile> imageItems = null;
                if (value != null && value.getValue() != null) {
                    imageItems = (ArrayList<ProcessedFile>) value.getValue();
                }
                if (imageItems == null) {
                    imageItems = new ArrayList<>();
                }
                ProcessedFile video = new ProcessedFile(result.getPath());
                video.setVideo(true);
                // Uses the first thumbnail the recorder returns as the clip's cover.
                video.setThumbPath(result.getThumbnail()[0]);
                imageItems.add(video);
                currentVideoRow.setValue(new Value<>(imageItems));
                if (currentVideoRow.getCell() != null) {
                    currentVideoRow.getCell().valueUpdate();
                }


                result.getPath();
                result.getThumbnail();
                result.getDuration();

                // The recorder's draft is deleted only after the clip has been added to the row.
                QupaiDraftManager draftManager=new QupaiDraftManager();
                draftManager.deleteDraft(data);

            }
        }
        // Picker results are handled only if this fragment created a picker. submit then leads to
        // the callback set in pickVideo.
        if (requestCode == Picker.PICK_VIDEO_DEVICE && resultCode == Activity.RESULT_OK && videoPicker != null) {
            videoPicker.submit(data);
        }
        // The superclass gets the result last, after all form handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开文本编辑Fragment
     */
    protected void openEditTextFragment(RowDescriptor rowDescriptor, int minLength, int maxLength, boolean hasSpecialCharacter) {
        // Opens a multi-line editor.
        openEditTextFragment(rowDescriptor, false, minLength, maxLength, hasSpecialCharacter);
    }

    /**
     * Disabled rows are ignored. The current value is sent as starting text only when both
     * getValue and getValueData are non-null.
     */
    protected void openEditTextFragment(RowDescriptor rowDescriptor, boolean singleLine, int minLength, int maxLength, boolean hasSpecialCharacter) {
        if (!rowDescriptor.getDisabled()) {
            currentEditTextRow = rowDescriptor;
            Bundle bundle = new Bundle();
            if (rowDescriptor.getValue() != null && rowDescriptor.getValueData() != null) {
                bundle.putString(EditTextFragment.DEFAULT_CONTENT, String.valueOf(rowDescriptor.getValue().getValue()));
            }
            bundle.putInt(EditTextFragment.MIN_LENGTH, minLength);
            bundle.putInt(EditTextFragment.MAX_LENGTH, maxLength);
            bundle.putBoolean(EditTextFragment.SINGLE_LINE, singleLine);
            bundle.putBoolean(EditTextFragment.HAS_SPECIAL_CHARACTER, hasSpecialCharacter);
            // String.valueOf turns a null hint into the text "null".
            bundle.putString(EditTextFragment.HINT, String.valueOf(rowDescriptor.getHint(getContext())));
            bundle.putString(EditTextFragment.TITLE, rowDescriptor.getTitle());

            // Opens the class that AndroidAnnotations generates, not the annotated
            // EditTextFragment itself.
            openFragmentForResult(EditTextFragment_.class, bundle, OPEN_EDITTEXT_FRAGMENT_REQUEST);
        }
    }

    /**
     * Shows a three-choice menu. Choice 0 records, 1 picks from the device, and 2 (cancel) does
     * nothing.
     */
    public void onAddIconLongClick(final RowDescriptor row) {
        if (!supportVideo) {
            return;
        }
        String[] titles = {
                "拍摄视频",
                "相册选择",
                "取消"
        };
        DialogWrapper.multiSelect(getContext(), titles, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {
                if (which == 0) {
                    currentVideoRow = row;
                    startRecordActivity();
                } else if (which == 1) {
                    pickVideo(row);
                }
            }
        });
    }

    /**
     * Sets up a fresh picker that builds metadata and preview images in the external cache
     * directory. The chosen clip is appended to rowDescriptor through the callback.
     */
    private void pickVideo(final RowDescriptor rowDescriptor) {
        videoPicker = new VideoPicker(this);
        videoPicker.shouldGenerateMetadata(true);
        videoPicker.shouldGeneratePreviewImages(true);
        videoPicker.setCacheLocation(CacheLocation.EXTERNAL_CACHE_DIR);
        videoPicker.setVideoPickerCallback(new VideoPickerCallback() {
            @Override
            public void onVideosChosen(List<ChosenVideo> list) {
                // Ignores the result once the fragment is detached, and uses only the first chosen
                // video.
                if (getActivity() != null) {
                    ChosenVideo video = list.get(0);
                    // The limit is 1024*1024*10 = 10,485,760 bytes. A 12 MB clip, for example,
                    // shows the size toast and leaves the row unchanged.
                    if (video.getSize() > 1024 * 1024 * 10) {
                        showToast(application.getResources().getString(R.string.toast_video_max_size));
                        return;
                    }
                    Value<List<ProcessedFile>> value = rowDescriptor.getValue();
                    ArrayList<ProcessedFile> imageItems = null;
                    if (value != null && value.getValue() != null) {
                        imageItems = (ArrayList<ProcessedFile>) value.getValue();
                    }
                    if (imageItems == null) {
                        imageItems = new ArrayList<>();
                    }
                    // Stores the original file path, with the picker's preview image as the
                    // thumbnail.
                    ProcessedFile videoFile = new ProcessedFile(video.getOriginalPath());
                    videoFile.setVideo(true);
                    videoFile.setThumbPath(video.getPreviewImage());
                    imageItems.add(videoFile);
                    rowDescriptor.setValue(new Value<>(imageItems));
                    if (rowDescriptor.getCell() != null) {
                        rowDescriptor.getCell().valueUpdate();
                    }
                }
            }

            @Override
            public void onError(String s) {
            }
        });
        videoPicker.pickVideo();
    }

    /**
     * Configures and opens the recorder with fixed settings: 720x720 output, back camera, flash on
     * and beauty filter off. Each call gets a new output video path.
     */
    private void startRecordActivity() {
        String profileName = "high";
        int videoBitrate = Contant.DEFAULT_BITRATE;
        int videoWidth = 720;
        int videoHeight = 720;
        int beautySkinProgress = 1;
        boolean backCamera = true;
        boolean beautySkinOn = false;
        boolean bflashOn = true;
        boolean beautySkinViewOn = false;

        //configuration options for video encoding
        MovieExportOptions movie_options = new MovieExportOptions.Builder()
                .setVideoProfile(profileName)
                .setVideoBitrate(videoBitrate)
                .setVideoPreset(Contant.DEFAULT_VIDEO_Preset)
                .setVideoRateCRF(Contant.DEFAULT_VIDEO_RATE_CRF)
                .setOutputVideoLevel(Contant.DEFAULT_VIDEO_LEVEL)
                .setOutputVideoTune(Contant.DEFAULT_VIDEO_TUNE)
                .configureMuxer(Contant.DEFAULT_VIDEO_MOV_FLAGS_KEY, Contant.DEFAULT_VIDEO_MOV_FLAGS_VALUE)
                .build();

        // The duration limit and minimum (15 and 3) are in the recorder library's units.
        VideoSessionCreateInfo create_info = new VideoSessionCreateInfo.Builder()
                .setOutputDurationLimit(15)
                .setOutputDurationMin(3)
                .setMovieExportOptions(movie_options)
                .setBeautyProgress(beautySkinProgress)
                .setBeautySkinOn(beautySkinOn)
                .setCameraFacing(backCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setVideoSize(videoWidth, videoHeight)
                .setCaptureHeight(getResources().getDimension(R.dimen.qupai_recorder_capture_height_size))
                .setBeautySkinViewOn(beautySkinViewOn)
                .setFlashLightOn(bflashOn)
                .setTimelineTimeIndicator(true)
                .build();

        _CreateInfo.setSessionCreateInfo(create_info);
        _CreateInfo.setNextIntent(null);
        _CreateInfo.setOutputThumbnailSize(videoWidth, videoHeight);

        String videoPath = FileUtils.newOutgoingFilePath(getContext());  	// 视频路径
        _CreateInfo.setOutputVideoPath(videoPath);
        // The thumbnail path is the full video path with ".png" appended.
        _CreateInfo.setOutputThumbnailPath(videoPath + ".png");			    // 封面路径
        QupaiServiceImpl qupaiService = new QupaiServiceImpl.Builder().setEditorCreateInfo(_CreateInfo).build();
        // Started from the activity, so the result arrives at the activity first. The activity
        // must pass it on for the QUPAI_RECORD_REQUEST branch of onActivityResult to run.
        qupaiService.showRecordPage(getActivity(), QUPAI_RECORD_REQUEST);   // QUPAI_RECORD_REQUEST表示请求码
    }

    /**
     * Clears all sections and calls setupFormDescriptor again, so that method must be safe to call
     * more than once. It does nothing once the fragment is detached.
     */
    @UiThread
    protected void reloadForm() {
        if (getActivity() != null) {
            formDescriptor.getSections().clear();
            setupFormDescriptor(formDescriptor);
            formManager.updateRows();
        }
    }

    /**
     * 将表单值作为字符串返回
     *
     * @return 将该tag对应的表单的值作为字符串返回
     */
    protected String stringValue(String tag) {
        // Returns null when the tag is missing or its value is null; otherwise returns
        // String.valueOf of the value.
        return formDescriptor.getFormValues().get(tag) != null ? String.valueOf(formDescriptor.getFormValues().get(tag)) : null;
    }

    /**
     * Hook for subclass view setup, run before the form is built.
     */
    protected void initViews() {
    }

    /**
     * Called only after the form passes validation.
     */
    protected void onSaveClick() {
    }

    /**
     * 设置表单(在FormDescriptor中添加Section和Row)
     */
    protected abstract void setupFormDescriptor(FormDescriptor formDescriptor);

    /**
     * 是否允许返回
     */
    public boolean onBackPressed() {
        // Returns true by default; subclass forms can override it.
        return true;
    }


    /**
     * Returns true by default; subclass forms can override it.
     */
    public boolean isDataSaveNeed() {
        return true;
    }

}
