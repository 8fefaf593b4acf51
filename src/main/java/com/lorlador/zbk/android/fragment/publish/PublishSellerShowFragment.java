/*
 * Builds and submits a product form that covers three cases: a new regular product, a product for
 * an event, and an edit of an existing product. The mode comes from the arguments: an eventId
 * above 0 makes it an event product, and a productId above 0 makes it an edit. In edit mode the
 * form stays empty until loadProductDetail has fetched the product and called reloadForm. Saving
 * runs in the background. It checks that there is at least one image, uploads any media that has
 * no id yet, collects the field values and calls the update or add API. addSuccess then either
 * navigates or closes the screen. The home button asks before leaving when checkHasData reports
 * entered data; in edit mode that means a change recorded by onValueChanged.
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
import com.lorlador.zbk.android.client.api.ProductApi;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.client.model.ProductDetail;
import com.lorlador.zbk.android.client.model.SellerProductDetailImages;
import com.lorlador.zbk.android.client.model.SellerProductDetailVideos;
import com.lorlador.zbk.android.form.BlankObjectValidator;
import com.lorlador.zbk.android.form.DoubleValidator;
import com.lorlador.zbk.android.form.IntervalTextValidator;
import com.lorlador.zbk.android.form.NumberValidator;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.fragment.common.CategorySelectFragment_;
import com.lorlador.zbk.android.fragment.sales.AppliedEventHostFragment;
import com.lorlador.zbk.android.model.CategoryVO;
import com.lorlador.zbk.android.model.MediaVo;
import com.lorlador.zbk.android.model.OptionItemVO;
import com.lorlador.zbk.android.model.event.ProductStatusChangeEvent;
import com.lorlador.zbk.android.utils.PriceUtils;
import com.lorlador.zbk.android.widget.DialogWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

@EFragment
public class PublishSellerShowFragment extends FormFragment {
    SellerApi sellerApi = new SellerApi();
    ProductApi productApi = new ProductApi();

    public static final String EVENT_ID = "PublishSellerShowFragment.EVENT_ID";
    Integer eventId;

    public static final String PRODUCT_ID = "PublishSellerShowFragment.PRODUCT_ID";
    Integer productId;

    ProductDetail productDetail;

    private boolean valuesChanged = false;

    boolean isEventProduct;

    @Override
    protected void initViews() {
        super.initViews();

        // getInt returns 0 for a missing key, so without EVENT_ID the product is a regular one,
        // and without PRODUCT_ID it is new.
        eventId = getArguments().getInt(EVENT_ID);
        productId = getArguments().getInt(PRODUCT_ID, 0);

        isEventProduct = eventId > 0;

        // In edit mode the title is set later by refreshTitle from the loaded product name, not
        // here.
        if (productId > 0)
            loadProductDetail();
        else
            setTitle(isEventProduct ? "上活动" : "发新品");

        supportVideo = true;
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        // An existing product is shown only after its details have been loaded
        if (productId > 0 && productDetail == null)
            return;

        SectionDescriptor section = SectionDescriptor.newInstance("tag");

        List<ProcessedFile> processedFiles = new ArrayList<>();
        // Images are prefilled only when the product has at least one. Videos are read only inside
        // this branch, so a video is prefilled only alongside images.
        if (productDetail != null && productDetail.getImages().size() > 0) {
            for (SellerProductDetailImages detailImages :
                    productDetail.getImages()) {
                ProcessedFile processedFile = new ProcessedFile("", detailImages.getUrl());
                processedFile.setId(detailImages.getMediaId());
                processedFiles.add(processedFile);
            }

            if (productDetail.getVideos() != null && productDetail.getVideos().size() > 0) {
                // Only the first video is added, after all images. It is flagged as video and uses
                // the full-screen path from MediaVo as its thumbnail.
                SellerProductDetailVideos sellerProductDetailVideo = productDetail.getVideos().get(0);
                MediaVo mediaVo = new MediaVo(sellerProductDetailVideo, true);
                ProcessedFile processedFile = new ProcessedFile("", mediaVo.getUrl());
                processedFile.setId(sellerProductDetailVideo.getMediaId());
                processedFile.setVideo(true);
                processedFile.setThumbPath(mediaVo.fullScreenPath());
                processedFiles.add(processedFile);
            }
        }

        RowDescriptor row = RowDescriptor.newInstance("images", "multipleProcessedImage", "Images", new Value(processedFiles));
        HashMap<String, Object> cellConfig = new HashMap<>();
        // The images row accepts at most 9 files.
        cellConfig.put("MAX_COUNT", 9);
        row.setCellConfig(cellConfig);

        row.setResourceId(R.layout.form_cell_images);
        section.addRow(row);

        row = RowDescriptor.newInstance("title", "textInline", "", new Value(productDetail == null ? "" : productDetail.getName()));
        row.setResourceId(R.layout.form_cell_edittext);
        row.setHint(R.string.hint_title);
        // The title is checked by IntervalTextValidator with bounds 2 and 24. The description
        // below uses the same validator with bounds 2 and 1000.
        row.addValidator(new IntervalTextValidator(2, 24));
        section.addRow(row);

        CategoryVO categoryVO = null;
        // Only the first category of the loaded product preselects the selector.
        if (productDetail != null && productDetail.getCategory().size() > 0)
            categoryVO = CategoryVO.newInstance(productDetail.getCategory().get(0));

        row = RowDescriptor.newInstance("type", "selectorPush", "选择品类", new Value(categoryVO));
        row.setResourceId(R.layout.form_cell_push_selector);
        row.addValidator(new BlankObjectValidator());
        row.setHint(R.string.hint_type);

        cellConfig = new HashMap<>();
        // The selector cell uses this intent to open CategorySelectFragment_ inside
        // FragmentActivity. getCategoryId accepts the value either as a single CategoryVO or as a
        // list.
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, CategorySelectFragment_.class.getName());
        cellConfig.put("FormSelectorPushFieldCell.PUSH_INTENT", intent);
        row.setCellConfig(cellConfig);
        section.addRow(row);

        // The price and stock of an existing product come from its first option. The price is
        // converted with PriceUtils.getPriceNumber before it is shown.
        row = RowDescriptor.newInstance("price", "numberInline", "", new Value(productDetail == null ? null : PriceUtils.getPriceNumber(productDetail.getOptions().get(0).getPrice())));
        row.setResourceId(R.layout.form_cell_edittext);
        row.setHint(R.string.hint_price);
        // The price must satisfy DoubleValidator with bounds 0.01 and 9990000. The amount row
        // below uses NumberValidator with bounds 1 and 1000.
        row.addValidator(new DoubleValidator(0.01, 9990000));
        section.addRow(row);

        row = RowDescriptor.newInstance("amount", "integerInline", "", new Value(productDetail == null ? null : productDetail.getOptions().get(0).getStockQty()));
        row.setResourceId(R.layout.form_cell_edittext);
        row.setHint(R.string.hint_amount);
        row.addValidator(new NumberValidator(1, 1000));
        section.addRow(row);

        row = RowDescriptor.newInstance("description", "detailInline", "", new Value(productDetail == null ? "" : productDetail.getDescription()));
        row.setResourceId(R.layout.form_cell_lines_text);
        row.setHint(R.string.hint_description);
        row.addValidator(new IntervalTextValidator(2, 1000));
        section.addRow(row);

        // The return-policy and insurance rows exist only for new products. When editing,
        // onSaveClick takes these values from productDetail instead.
        if (productId <= 0) {
            if (!isEventProduct) {
                OptionItemVO shipOption = new OptionItemVO("七天无理由退货", 7);
                if (productDetail != null)
                    if (productDetail.getReturnDays() != null && productDetail.getReturnDays() > 0)
                        shipOption = new OptionItemVO(productDetail.getReturnDays() == 3 ? "三天无理由退货" : "七天无理由退货" , productDetail.getReturnDays());

                row = RowDescriptor.newInstance("ship", "selectorPickerDialog", "退换货", new Value(shipOption));
                row.setResourceId(R.layout.form_cell_no_title_picker);
                final ArrayList<OptionItemVO> options = new ArrayList<>();
                options.add(new OptionItemVO("三天无理由退货", 3));
                options.add(new OptionItemVO("七天无理由退货", 7));
                // The picker offers two fixed choices, 3 and 7 days, and returns them to the
                // listener right away.
                row.setDataSource(new DataSource() {
                    @Override
                    public void loadData(DataSourceListener listener) {
                        listener.onDataSourceLoaded(options);
                    }
                });
                section.addRow(row);
            }

            // The box is ticked unless a loaded product has certInsurance equal to 0. With no
            // productDetail it is therefore ticked.
            Boolean isCertInsurance = productDetail == null || productDetail.getCertInsurance() == null || productDetail.getCertInsurance() != 0;
            row = RowDescriptor.newInstance("certInsurance", "booleanCheck", "", new Value(isCertInsurance));
            row.setResourceId(R.layout.cert_check_field_cell);
            section.addRow(row);
        }
        formDescriptor.addSection(section);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Edit mode shows save_menu; new products keep the base class menu.
        if (productId > 0) {
            inflater.inflate(R.menu.save_menu, menu);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // Only the home button asks for confirmation, and only when there is data. Choice 1 closes
        // the screen; any other choice stays. Every other menu item goes to the base class.
        if (item.getItemId() == android.R.id.home && checkHasData()) {
            DialogWrapper.confirm(getContext(), R.string.back_confirm_dialog, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    if (which == 1)
                        finish();
                }
            });
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public boolean onBackPressed() {
        if (checkHasData())
            return false;
        else
            return true;
    }

    /**
     * In edit mode this returns true only when valuesChanged is set. For a new product it returns
     * true if any image was added, any of title, price, amount or description is non-empty, or a
     * category is chosen. For example, a form with only a price of "5" returns true.
     */
    private boolean checkHasData() {
        boolean bRet = true;
        if (productDetail != null) {
            if (!valuesChanged)
                bRet = false;
        } else {
            if (formDescriptor.getFormValues().containsKey("images")) {
                ArrayList<ProcessedFile> processedFiles = (ArrayList<ProcessedFile>) formDescriptor.getFormValues().get("images");
                // Any image already counts as entered data, so the text fields are not checked.
                if (processedFiles.size() > 0)
                    return bRet;
            }

            if (StringUtil.isEmpty(stringValue("title")) && StringUtil.isEmpty(stringValue("price")) && StringUtil.isEmpty(stringValue("amount")) && StringUtil.isEmpty(stringValue("description")) && getCategoryId() == null)
                bRet = false;
        }

        return bRet;
    }

    @Override
    public void onFormRowClick(FormItemDescriptor formItemDescriptor) {
        if ("description".equals(formItemDescriptor.getTag())) {
            RowDescriptor rowDescriptor = (RowDescriptor) formItemDescriptor;
            // The description opens a separate text editor whose bounds, 2 and 1000, match the
            // row's validator.
            openEditTextFragment(rowDescriptor, 2, 1000, true);
        }
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {
        // Changes are tracked only once a product has been loaded, so new-product forms rely on
        // the field checks in checkHasData instead.
        if (productDetail != null && !valuesChanged)
            valuesChanged = true;
    }

    @Background
    void loadCategories(final DataSourceListener listener) {
        showProgress();
        hideProgress();
    }

    @UiThread
    void loadCategoriesEnd(DataSourceListener listener, List<CategoryVO> categoryList) {
        listener.onDataSourceLoaded(categoryList);
    }

    @Override
    @Background
    protected void onSaveClick() {
        // This method is annotated @Background, so the uploads and API calls below do not block
        // the UI thread.
        super.onSaveClick();

        boolean bValid = false;
        ArrayList<Integer> imageIds = new ArrayList<>();
        ArrayList<ProcessedFile> processedFiles = new ArrayList<>();
        // bValid becomes true only when the images value exists and holds at least one file.
        // Otherwise the save stops with a toast.
        if (formDescriptor.getFormValues().containsKey("images")) {
            processedFiles = (ArrayList<ProcessedFile>) formDescriptor.getFormValues().get("images");
            if (processedFiles.size() < 1)
                bValid = false;
            else
                bValid = true;
        }

        if (!bValid) {
            showToast(getResources().getString(R.string.toast_image_at_least_one));
            hideProgress();
            return;
        }

        showProgress();
        // Upload only the files that have no media id yet
        for (ProcessedFile processedFile :
                processedFiles) {
            // Each new upload stores its media id back on the form's ProcessedFile. A later save
            // after a failure then skips the files that were already uploaded. The first upload
            // error stops the whole save.
            if (processedFile.getId() == null || processedFile.getId() <= 0) {
                try {
                    Integer mediaId = ImageUploader.uploadMedia(processedFile.getPath());
                    processedFile.setId(mediaId);
                    imageIds.add(mediaId);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.toast_image_upload_error));
                    hideProgress();
                    return;
                }
            } else {
                imageIds.add(processedFile.getId());
            }
        }

        String imagesString = null;
        if(imageIds.size() > 0){
            // The ids are sent as a JSON array in form order; for example ids 12 and 34 give
            // "[12,34]".
            imagesString = new JSONArray(imageIds).toString();
        }

        Integer categoryId = getCategoryId();

        Integer certInsurance = null;
        // The value defaults to false when the form has no certInsurance row, which happens in
        // edit mode.
        Boolean bCertInsurance = formDescriptor.getFormValues().containsKey("certInsurance")
                ? (Boolean) formDescriptor.getFormValues().get("certInsurance") : false;

        Integer linkedEventId = null;
        Integer returnDays = null;
        // Edit mode keeps the stored insurance value and ignores the form. New products map the
        // checkbox to 1 or 0.
        if (productId > 0 && productDetail != null) {
            certInsurance = productDetail.getCertInsurance();
        } else {
            if (bCertInsurance != null) {
                certInsurance = bCertInsurance ? 1 : 0;

            }
        }

        if (!isEventProduct) {
            if (productId > 0 && productDetail != null) {
                returnDays = productDetail.getReturnDays();
            } else {
                // The ship row exists only for new regular products, which is the case this branch
                // handles.
                OptionItemVO optionItemVO = (OptionItemVO) formDescriptor.getFormValues().get("ship");
                returnDays = optionItemVO.intValue;
            }
        } else {
            // Event products send the event id and no return days.
            linkedEventId = eventId;
        }

        try{
            String description = stringValue("description");

            if (productId > 0) {
                // An edit posts the update and, for event products, links the product to the
                // event. It then announces the change through ProductStatusChangeEvent, with the
                // current selling state as SHELVE or UNSHELVE and the action EDIT.
                sellerApi.sellerProductUpdatePost(productId, imagesString, stringValue("title"), categoryId, Double.valueOf(stringValue("price")), Integer.valueOf(stringValue("amount")), description, returnDays, certInsurance);
                if (linkedEventId != null)
                    sellerApi.sellerEventProductPost(linkedEventId, productId, null);

                EventBus.getDefault().post(new ProductStatusChangeEvent(productId, productDetail.getIsSelling() ? ProductStatusChangeEvent.ProductStatus.SHELVE : ProductStatusChangeEvent.ProductStatus.UNSHELVE, ProductStatusChangeEvent.ProductStatus.EDIT));
            } else {
                // A new product is sent with type "event" or "article", depending on
                // isEventProduct.
                sellerApi.sellerProductAddPost(imagesString, stringValue("title"), categoryId, Double.valueOf(stringValue("price")), Integer.valueOf(stringValue("amount")), description, isEventProduct ? "event" : "article", linkedEventId, returnDays, certInsurance, 1);
            }
            // addSuccess runs only after the API calls have returned without an ApiException.
            addSuccess();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    @Background
    void loadProductDetail(){
        showProgress();
        try {
            // reloadForm rebuilds the form, so setupFormDescriptor now sees productDetail and
            // fills the rows. If loading fails, the screen closes after the error is handled.
            productDetail = productApi.productDetailGet(productId);

            reloadForm();

            if (productId > 0 && productDetail != null)
                refreshTitle();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
            finish();
        } finally {
            hideProgress();
        }
    }

    @UiThread
    void addSuccess(){
        // A new event product opens AppliedEventHostFragment. The toast text gets the "重新" prefix
        // when an existing product is resubmitted.
        if (isEventProduct) {
            if (productId == 0)
                openFragment(AppliedEventHostFragment.class);
            showToast(getResources().getString(R.string.toast_event_product_submitted, productId > 0 ? "重新" : ""));
        } else {
            if (productId == 0)
                showToast(getResources().getString(R.string.toast_published_seller_show));
        }

        // Only new regular products go to the main page; every other case closes this screen.
        if (!isEventProduct && productId <= 0) {
            gotoMainPage();
        } else {
            finish();
        }
    }

    @UiThread
    void gotoMainPage() {
        Intent intent = new Intent(getContext(), MainActivity_.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already on the stack and clears the
        // activities above it. The extra selects tab 2.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(MainActivity.SELECTED_TAB, 2);
        getContext().startActivity(intent);
    }

    private Integer getCategoryId() {
        Integer categoryId = null;

        if (formDescriptor.getFormValues().containsKey("type")) {
            // A prefilled value is a single CategoryVO, while a chosen one may arrive as a list;
            // for a list the first element is used. The method returns null when no category is
            // set.
            if (formDescriptor.getFormValues().get("type") instanceof CategoryVO) {
                CategoryVO categoryVO = (CategoryVO) formDescriptor.getFormValues().get("type");
                categoryId = categoryVO.getCategoryId();
            } else if (formDescriptor.getFormValues().get("type") instanceof List) {
                List categoryVOList = (List) formDescriptor.getFormValues().get("type");
                CategoryVO categoryVO = (CategoryVO) categoryVOList.get(0);
                categoryId = categoryVO.getCategoryId();
            }
        }

        return categoryId;
    }

    @UiThread
    void refreshTitle() {
        // The product loads in the background, so the fragment may no longer be attached when this
        // runs.
        if (getActivity() != null)
            setTitle(productDetail.getName());
    }
}
