/*
 * Collects a seller's payout account details and posts them through SellerApi. The BIND_TYPE
 * argument picks one of three modes: first-time binding (no type) shows every row, bank change
 * shows the name, ID and bank rows, and ZFB change shows only the ZFB row. initViews must set the
 * mode fields before setupFormDescriptor builds rows from them. Saving validates the values in
 * sendBindData, asks for confirmation in the change modes, and then posts in the background. First
 * binding then moves on to WithdrawBindPasswordFragment, while a change posts
 * BindAccountFinishedEvent and closes. While attached, the fragment stays subscribed to that event
 * and closes when it arrives.
 */
package com.lorlador.zbk.android.fragment.sales.settlement;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.UiThread;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.fleetlabs.library.utils.StringUtil;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.form.BlankObjectValidator;
import com.lorlador.zbk.android.form.IntervalTextValidator;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.fragment.common.BankSelectFragment_;
import com.lorlador.zbk.android.model.BankVO;
import com.lorlador.zbk.android.model.UserAccountVO;
import com.lorlador.zbk.android.model.event.BindAccountFinishedEvent;
import com.lorlador.zbk.android.widget.DialogWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment
public class WithdrawBindAccountFragment extends FormFragment {

    /**
     * These are the argument keys and the two change-mode values. An absent or empty BIND_TYPE
     * means first-time binding in every check below.
     */
    public static final String BIND_TYPE = "BIND_TYPE";
    public static final String USERNAME = "USERNAME";
    public static final String IDNUMBER = "IDNUMBER";
    public static final String BIND_TYPE_ZFB = "BIND_TYPE_ZFB";
    public static final String BIND_TYPE_BANK = "BIND_TYPE_BANK";
    public static final String USER_ACCOUNT_INFO = "USER_ACCOUNT_INFO";

    /**
     * One client per fragment instance, used only by the background post.
     */
    SellerApi sellerApi = new SellerApi();

    /**
     * Set once in initViews from the arguments. Every later method reads it to choose rows, menu,
     * validation and result handling; null selects first binding.
     */
    private String bindType = null;
    /**
     * Filled only in bank-change mode. When present, these values lock the name and ID rows to
     * them.
     */
    private String username = null;
    private String idnumber = null;

    /**
     * Supplies the initial row values. It stays empty in both change modes, so only first binding
     * can be prefilled from USER_ACCOUNT_INFO.
     */
    private UserAccountVO userAccountVO = new UserAccountVO();


    @Override
    protected void initViews() {
        bindType = getArguments().getString(BIND_TYPE, null);
        // The nested checks reduce to this: bank mode takes the outer else, ZFB mode takes the
        // inner else, and any other value, including none, is treated as first binding.
        if (StringUtil.isEmpty(bindType) || !BIND_TYPE_BANK.equals(bindType)) {
            if (StringUtil.isEmpty(bindType) || !BIND_TYPE_ZFB.equals(bindType)) {
                setTitle(getResources().getString(R.string.withdraw_bind));
                // A missing serializable argument gives null, which is replaced by an empty object
                // so setupFormDescriptor can read its fields.
                userAccountVO = (UserAccountVO) getArguments().getSerializable(USER_ACCOUNT_INFO);
                if (userAccountVO == null) {
                    userAccountVO = new UserAccountVO();
                }
            } else {
                setTitle(getResources().getString(R.string.withdraw_change_zfb));
            }
        } else {
            setTitle(getResources().getString(R.string.withdraw_change_bank));

            username = getArguments().getString(USERNAME, null);
            idnumber = getArguments().getString(IDNUMBER, null);
        }
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        SectionDescriptor section = SectionDescriptor.newInstance("tag");

        RowDescriptor row;

        // The name and ID rows appear in first binding and in bank change. In bank change with a
        // non-empty USERNAME, the row is disabled and shows that value instead of the empty
        // default.
        if (StringUtil.isEmpty(bindType) || BIND_TYPE_BANK.equals(bindType)) {

            row = RowDescriptor.newInstance("name", "textInline", "", new Value(userAccountVO.userName));
            row.setResourceId(R.layout.form_cell_edittext);
            row.setHint(R.string.hint_real_name);
            // The row validator allows 2 to 20 characters, while sendBindData separately rejects
            // names outside 2 to 5.
            row.addValidator(new IntervalTextValidator(2, 20));
            if (!StringUtil.isEmpty(bindType) && BIND_TYPE_BANK.equals(bindType)) {
                if (!StringUtil.isEmpty(username)) {
                    row.setDisabled(true);
                    row.setValue(new Value<String>(username));
                }
            }
            section.addRow(row);

            row = RowDescriptor.newInstance("idNumber", "textInline", "", new Value(userAccountVO.idNumber));
            row.setResourceId(R.layout.form_cell_edittext);
            row.setHint(R.string.hint_id_no);
            if (!StringUtil.isEmpty(bindType) && BIND_TYPE_BANK.equals(bindType)) {
                if (!StringUtil.isEmpty(idnumber)) {
                    row.setDisabled(true);
                    row.setValue(new Value<String>(idnumber));
                }
            }
            section.addRow(row);
        }


        // The ZFB row appears only in first binding and ZFB change.
        if (StringUtil.isEmpty(bindType) || BIND_TYPE_ZFB.equals(bindType)) {
            row = RowDescriptor.newInstance("zfb", "textInline", "", new Value(userAccountVO.zfb));
            row.setResourceId(R.layout.form_cell_edittext);
            row.setHint(R.string.hint_bind_zfb_number);
            section.addRow(row);
        }

        if (StringUtil.isEmpty(bindType) || BIND_TYPE_BANK.equals(bindType)) {

            // The selector value is a list holding at most one BankVO. The bank built from
            // userAccountVO is added only when its id is positive, so a fresh form starts with an
            // empty list.
            BankVO bankVO = new BankVO(userAccountVO);
            List<BankVO> bankVOList = new ArrayList<>();
            if (bankVO.id != null && bankVO.id > 0) {
                bankVOList.add(bankVO);
            }
            row = RowDescriptor.newInstance("bank", "selectorPush", "", new Value(bankVOList));
            row.setResourceId(R.layout.form_cell_push_selector);
            HashMap<String, Object> cellConfig = new HashMap<>();
            // Through this intent, passed to the cell under the config key, tapping the row opens
            // BankSelectFragment_ inside FragmentActivity.
            Intent pushIntent = new Intent(getActivity(), FragmentActivity.class);
            pushIntent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, BankSelectFragment_.class.getName());
            cellConfig.put("FormSelectorPushFieldCell.PUSH_INTENT", pushIntent);
            row.setCellConfig(cellConfig);
            row.setHint(R.string.withdraw_bind_choose_bank);
            row.addValidator(new BlankObjectValidator());
            section.addRow(row);

            row = RowDescriptor.newInstance("bankCardNumber", "inputBankCardCell", "", new Value(userAccountVO.bankCard));
            row.setResourceId(R.layout.form_cell_edittext);
            row.setHint(R.string.hint_bind_bank_card_number);
            section.addRow(row);
        }
        formDescriptor.addSection(section);
    }

    @Override
    public void onFormRowClick(FormItemDescriptor formItemDescriptor) {
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pressing home with input shows a confirm dialog and consumes the event, and finish runs
        // only when the dialog reports which == 1. Without input, the base class handles the
        // press.
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                if (checkValueChanged()) {
                    DialogWrapper.confirm(getContext(), R.string.back_confirm_dialog, new DialogWrapper.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which == 1) {
                                finish();
                            }
                        }
                    });
                    result = true;
                } else {
                    result = super.onOptionsItemSelected(item);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public boolean onBackPressed() {
        // Returns the inverse of checkValueChanged, the same test the home button uses.
        return !checkValueChanged();
    }

    /**
     * Compares the current values against empty rather than the initial values, so prefilled
     * values count as input. Name and ID count only in first binding, because bank change may lock
     * them. Example: ZFB mode with zfb "a" gives true, and bank mode with nothing but a chosen
     * bank of id 3 also gives true.
     */
    private boolean checkValueChanged() {
        String name = stringValue("name");
        String idNumber = stringValue("idNumber");
        String zfb = stringValue("zfb");
        String bankcard = stringValue("bankCardNumber");
        Integer bankId = getBankId();

        if (StringUtil.isEmpty(bindType) || BIND_TYPE_BANK.equals(bindType)) {
            if (StringUtil.isEmpty(bindType) && (!StringUtil.isEmpty(name) || !StringUtil.isEmpty(idNumber))) {
                return true;
            }
            if (bankId != null && bankId > 0) {
                return true;
            }
            if (!StringUtil.isEmpty(bankcard)) {
                return true;
            }
        }

        if (StringUtil.isEmpty(bindType) || BIND_TYPE_ZFB.equals(bindType)) {
            // This return decides the result in first binding once the bank checks found nothing.
            return !StringUtil.isEmpty(zfb);
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // First binding has a further step, so it gets the next menu; the change modes submit
        // directly.
        if (StringUtil.isEmpty(bindType)) {
            inflater.inflate(R.menu.next_menu, menu);
        } else {
            inflater.inflate(R.menu.submit_menu, menu);
        }
    }

    @Override
    protected void onSaveClick() {
        super.onSaveClick();

        sendBindData();
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. The order is: name
     * non-blank and 2 to 5 characters long, ID non-blank and at least 18 characters, ZFB
     * non-blank, then a bank chosen and a card number present.
     */
    private void sendBindData() {
        String name = stringValue("name");
        String idNumber = stringValue("idNumber");
        String zfb = stringValue("zfb");
        String bankcard = stringValue("bankCardNumber");
        Integer bankId = getBankId();

        if (StringUtil.isEmpty(bindType) || BIND_TYPE_BANK.equals(bindType)) {
            if (StringUtil.isEmpty(name.trim())) {
                showToast(getResources().getString(R.string.toast_username_need));
                return;
            }
            // The length is measured on the untrimmed value, so " ab " (4 characters) passes.
            if (name.length() < 2 || name.length() > 5) {
                showToast(getResources().getString(R.string.string_validate_special_character, 2, 5));
                return;
            }
            if (StringUtil.isEmpty(idNumber) || StringUtil.isEmpty(idNumber.trim())) {
                showToast(getResources().getString(R.string.toast_id_number_need));
                return;
            }
            if (idNumber.length() < 18) {
                showToast(getResources().getString(R.string.hint_id_no));
                return;
            }
        }

        // In bank mode the ZFB check is skipped and the else branch runs.
        if ((StringUtil.isEmpty(bindType) || BIND_TYPE_ZFB.equals(bindType)) && StringUtil.isEmpty(zfb.trim())) {
            showToast(getResources().getString(R.string.toast_zfb_need));
        } else {
            if (StringUtil.isEmpty(bindType) || BIND_TYPE_BANK.equals(bindType)) {
                // Only null counts as no bank; getBankId returns null for an empty selection.
                if (bankId == null) {
                    showToast(getResources().getString(R.string.toast_bank_need));
                    return;
                }
                if (StringUtil.isEmpty(bankcard)) {
                    showToast(getResources().getString(R.string.toast_bankcard_need));
                    return;
                }
            }

            // The change modes show a confirmation with the new card or ZFB value and post only
            // when which == 1, while first binding posts at once. The values are captured before
            // the dialog, so edits made while it is open are not sent.
            if (!StringUtil.isEmpty(bindType) && BIND_TYPE_BANK.equals(bindType)) {
                String message = getResources().getString(R.string.confirm_change_bank_card, bankcard);
                DialogWrapper.confirm(getContext(), message, new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            sendBindData(name, idNumber, zfb, bankcard, bankId);
                        }
                    }
                });
            } else if (!StringUtil.isEmpty(bindType) && BIND_TYPE_ZFB.equals(bindType)) {
                String message = getResources().getString(R.string.confirm_change_zfb, zfb);
                DialogWrapper.confirm(getContext(), message, new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            sendBindData(name, idNumber, zfb, bankcard, bankId);
                        }
                    }
                });
            } else {
                sendBindData(name, idNumber, zfb, bankcard, bankId);
            }
        }
    }

    /**
     * AndroidAnnotations runs this on a background thread. The same post call serves every mode
     * and always passes all five values.
     */
    @Background
    void sendBindData(String name, String idNumber, String zfb, String bankcard, Integer bankId) {
        try {
            showProgress();
            sellerApi.sellerAccountPost(bankcard, name, bankId, idNumber, zfb);
            // First binding goes on to set a withdrawal password. The password step later posts
            // BindAccountFinishedEvent, which closes this fragment through onEvent.
            if (StringUtil.isEmpty(bindType)) {
                next();
            } else {
                // The change modes end here. The event also reaches this fragment's own onEvent,
                // which calls finish, and then finish runs here as well.
                EventBus.getDefault().post(new BindAccountFinishedEvent());
                if (BIND_TYPE_BANK.equals(bindType)) {
                    showToast(getResources().getString(R.string.toast_bankcard_changed));
                } else if (BIND_TYPE_ZFB.equals(bindType)) {
                    showToast(getResources().getString(R.string.toast_zfb_changed));
                }

                finish();
            }
        } catch (ApiException e) {
            // API failures go to the shared handler, and hideProgress runs in every case.
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    @UiThread
    void next() {
        openFragment(WithdrawBindPasswordFragment_.class);
    }

    /**
     * The bank value may be a single BankVO or a List, so both shapes are handled. Example: a list
     * holding a BankVO with id 3 gives 3, and an empty list or a missing key gives null.
     */
    private Integer getBankId() {
        Integer bankId = null;
        if (formDescriptor.getFormValues().containsKey("bank")) {
            if (formDescriptor.getFormValues().get("bank") instanceof BankVO) {
                BankVO bankVO = (BankVO) formDescriptor.getFormValues().get("bank");
                bankId = bankVO.id;
            } else if (formDescriptor.getFormValues().get("bank") instanceof List && ((List) formDescriptor.getFormValues().get("bank")).size() > 0) {
                BankVO bankVO = (BankVO) ((List) formDescriptor.getFormValues().get("bank")).get(0);
                bankId = bankVO.id;
            }

        }
        return bankId;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Registering in onAttach and unregistering here tie the subscription to the attached
        // lifetime. EventBus rejects a second register without an unregister in between.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(BindAccountFinishedEvent event) {
        finish();
    }
}
