/*
 * Form for publishing a buyer show. It has up to nine images, an experience text, an optional
 * linked order and a visibility choice. The order may be preset from the activity's intent. Back
 * and home ask for confirmation while checkHasData finds input. onSaveClick runs in the
 * background: it checks the images and text, uploads each image for an ID, posts the article with
 * those IDs as a JSON array, then gotoMainPage opens the main activity on tab 1.
 */
package com.lorlador.zbk.android.fragment.publish;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.fleetlabs.library.utils.StringUtil;
import com.quemb.qmbform.descriptor.DataSource;
import com.quemb.qmbform.descriptor.DataSourceListener;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.quemb.qmbform.pojo.ProcessedFile;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.MainActivity;
import com.lorlador.zbk.android.activity.MainActivity_;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.ImageUploader;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.model.OrderVO;
import com.lorlador.zbk.android.widget.DialogWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.json.JSONArray;

@EFragment
public class PublishBuyerShowFragment extends FormFragment {
    /**
     * Extra key read from the hosting activity's intent, not from fragment arguments. When it is
     * present, the order row starts with that order.
     */
    public static final String ORDER_VO = "ORDER_VO";
    private OrderVO orderVO = null;

    ArticleApi articleApi = new ArticleApi();

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getResources().getString(R.string.buyerShow));
        Intent it = getActivity().getIntent();
        if (null != it.getSerializableExtra(ORDER_VO)) {
            this.orderVO = (OrderVO) it.getSerializableExtra(ORDER_VO);
        }
        supportVideo = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.publish_menu, menu);
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        // Every row goes into this single section, which is added to the form only after all rows
        // are filled in.
        SectionDescriptor sectionDescriptor = SectionDescriptor.newInstance("tag");

        RowDescriptor images = RowDescriptor.newInstance(
                "images",
                "multipleProcessedImage",
                "Images");
        images.setResourceId(R.layout.form_cell_images);
        HashMap<String, Object> cellConfig = new HashMap<>();
        // Caps the image picker at 9 images.
        cellConfig.put("MAX_COUNT", 9);
        images.setCellConfig(cellConfig);
        sectionDescriptor.addRow(images);

        // Starts as an empty string. The text is edited in a separate screen opened from
        // onFormRowClick, which keeps the 2 to 1000 character limits that onSaveClick checks.
        RowDescriptor experience = RowDescriptor.newInstance("experience", "detailInline", "", new Value<Object>(""));
        experience.setResourceId(R.layout.form_cell_lines_text);
        experience.setTitle(getResources().getString(R.string.title_experience));
        experience.setHint(R.string.hint_experience);
        sectionDescriptor.addRow(experience);

        // order
        ArrayList<OrderVO> orderVOs = new ArrayList<>();
        if (null != orderVO) {
            orderVOs.add(orderVO);
        }
        // The value is a list holding zero or one OrderVO. Pushing the row opens
        // PublishOrderListFragment_ inside FragmentActivity to choose an order.
        RowDescriptor order = RowDescriptor.newInstance("order", "selectorPush", "订单关联", new Value<Object>(orderVOs));
        order.setResourceId(R.layout.form_cell_push);
        HashMap<String, Object> orderCellConfig = new HashMap<>();
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, PublishOrderListFragment_.class.getName());
        orderCellConfig.put("FormSelectorPushFieldCell.PUSH_INTENT", intent);
        order.setCellConfig(orderCellConfig);
        sectionDescriptor.addRow(order);

        // visibility
        RowDescriptor visibility = RowDescriptor.newInstance("visibility", "selectorPickerDialog", "可见性", new Value<Object>("公开（默认）"));
        visibility.setResourceId(R.layout.form_cell_picker);
        final ArrayList<String> optionsObjects = new ArrayList<>();
        optionsObjects.add("公开");
        optionsObjects.add("仅关注可见");
        // The picker's options come from this fixed two-item list and are delivered at once.
        visibility.setDataSource(new DataSource() {
            @Override
            public void loadData(DataSourceListener sourceListener) {
                sourceListener.onDataSourceLoaded(optionsObjects);
            }
        });
        sectionDescriptor.addRow(visibility);

        formDescriptor.addSection(sectionDescriptor);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean processed = false;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Home is intercepted only when there is input. A confirm dialog then finishes on
                // button 1, and with no input the base class handles the press.
                if (checkHasData()) {
                    DialogWrapper.confirm(getContext(), R.string.back_confirm_dialog, new DialogWrapper.OnClickListener() {
                        @Override
                        public void onClick(int button) {
                            if (button == 1) {
                                finish();
                            }
                        }
                    });
                    processed = true;
                }
                break;
        }

        if (!processed) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            return true;
        }
    }

    @Override
    public boolean onBackPressed() {
        // True only when checkHasData finds no images and no experience text.
        return !checkHasData();
    }

    /**
     * Any chosen image counts as data straight away. Otherwise the result depends on the
     * experience text, so no images and an empty text give false.
     */
    private boolean checkHasData() {
        boolean hasData = true;
        if (formDescriptor.getFormValues().containsKey("images")) {
            // The form keeps the picked images under "images" as an ArrayList of ProcessedFile.
            ArrayList<ProcessedFile> processedFiles = (ArrayList<ProcessedFile>) formDescriptor.getFormValues().get("images");
            if (processedFiles.size() > 0) {
                return hasData;
            }
        }

        if (StringUtil.isEmpty(stringValue("experience"))) {
            hasData = false;
        }
        return hasData;
    }

    @Override
    public void onFormRowClick(FormItemDescriptor formRowDescriptor) {
        if ("experience".equals(formRowDescriptor.getTag())) {
            openEditTextFragment((RowDescriptor) formRowDescriptor, 2, 1000, true);
        }
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    @Background
    @Override
    protected void onSaveClick() {
        super.onSaveClick();
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<ProcessedFile> processedFiles = null;
        // Publishing needs the "images" value present with at least one file, which also ensures
        // processedFiles is not null for the upload loop.
        boolean valid = true;
        if (formDescriptor.getFormValues().containsKey("images")) {
            processedFiles = (ArrayList<ProcessedFile>) formDescriptor.getFormValues().get("images");
            if (processedFiles.size() < 1) {
                valid = false;
            }
        } else {
            valid = false;
        }

        if (!valid) {
            showToast(getResources().getString(R.string.toast_image_at_least_one));
            hideProgress();
            return;
        }

        String experience = stringValue("experience");
        // The trimmed text must not be empty, and the untrimmed length must be 2 to 1000: "a" is
        // rejected, and so is a 1001-character text.
        if (StringUtil.isEmpty(experience.trim()) || experience.length() < 2 || experience.length() > 1000) {
            showToast(getResources().getString(R.string.hint_experience));
            hideProgress();
            return;
        }

        showProgress();

        // 上传图片
        Integer id = null;
        // Uploads run one after another. Each returned ID is added to ids and stored on its file.
        // The first failure shows a toast and returns, so no article is posted.
        for (ProcessedFile processedFile : processedFiles) {
            try {
                id = ImageUploader.uploadMedia(processedFile.getPath());
                ids.add(id);
                processedFile.setId(id);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getResources().getString(R.string.toast_image_upload_error));
                hideProgress();
                return;
            }
        }
        String shortImageIds = null;
        if (ids.size() > 0) {
            // For example, uploaded IDs 12 and 34 become the string "[12,34]".
            shortImageIds = new JSONArray(ids).toString();
        }

        Integer productOptionId = null;
        if (formDescriptor.getFormValues().containsKey("order")) {
            List<OrderVO> orderVOs = (List<OrderVO>) formDescriptor.getFormValues().get("order");
            if (orderVOs.size() > 0) {
                OrderVO orderVO = orderVOs.get(0);
                // Only the first linked order is used, and only its product option ID is sent.
                productOptionId = orderVO.productVO.productOptionId;
            }
        }
        // Maps the picker text to the API value: only "仅关注可见" gives "follower".
        String visibility = "仅关注可见".equals(stringValue("visibility")) ? "follower" : "public";
        try {
            articleApi.articleAddPost("customer", null, experience, shortImageIds, visibility, productOptionId);
            showToast(getResources().getString(R.string.toast_published_buyer_show));
            gotoMainPage();
        } catch (ApiException e) {
            // API errors go to the shared exception handler. The finally block hides the progress
            // indicator whether the post succeeds or fails.
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    @UiThread
    void gotoMainPage() {
        Intent intent = new Intent(getContext(), MainActivity_.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the
        // task, and the extra selects tab 1.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(MainActivity.SELECTED_TAB, 1);
        getContext().startActivity(intent);
    }
}
