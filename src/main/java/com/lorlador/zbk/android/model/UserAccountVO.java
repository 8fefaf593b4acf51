package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.UserAccount;
import com.lorlador.zbk.android.client.model.UserAccountList;

import java.io.Serializable;

/**
 * A seller's bound withdrawal accounts: the bank card with its holder, and the Alipay account.
 * Fields of an account that is not bound stay null, except the Alipay account: it starts as empty
 * text, since the bind form trims the value of its row without a null check.
 */
public class UserAccountVO implements Serializable {

    public String userName;
    public String idNumber;
    public String zfb = "";
    public String bankCard;
    public Integer bankId;
    public String bankName;
    public String bankIcon;

    public UserAccountVO() {
    }

    public UserAccountVO(UserAccountList accounts) {
        for (UserAccount account : accounts.getItems()) {
            if ("bank".equals(account.getType())) {
                bankCard = account.getAccount();
                bankId = account.getBankId();
                bankName = account.getBankName();
                bankIcon = account.getIcon();
                userName = account.getUsername();
                idNumber = account.getIdNum();
            } else if ("alipay".equals(account.getType())) {
                zfb = account.getAccount();
            }
        }
    }
}
