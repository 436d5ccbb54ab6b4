/*
 * Event that carries a list of Company objects; the constructor stores the list reference it is
 * given.
 */
package com.synovel.shop.data.event;

import com.synovel.common.bean.Company;

import java.util.ArrayList;

public class CompanyInfoEvent {
    public ArrayList<Company> companies;

    public CompanyInfoEvent(ArrayList<Company> companies) {
        this.companies = companies;
    }
}
