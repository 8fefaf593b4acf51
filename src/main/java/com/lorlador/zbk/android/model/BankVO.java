/*
 * Bank entry built either from a bank list item or from a user account's bank fields, and shown by
 * its name when turned into text.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.BanksGetResponseItems;

import java.io.Serializable;

public class BankVO implements Serializable {
    public Integer id;
    public String name;
    public String icon;

    public BankVO(BanksGetResponseItems item) {
        this.id = item.getBankId();
        this.name = item.getName();
        this.icon = item.getIcon();
    }

    public BankVO(UserAccountVO vo) {
        this.id = vo.bankId;
        this.name = vo.bankName;
        this.icon = vo.bankIcon;
    }

    @Override
    public String toString() {
        // A list adapter that renders items with toString shows the bank name, and a null name
        // gives null.
        return name;
    }
}
