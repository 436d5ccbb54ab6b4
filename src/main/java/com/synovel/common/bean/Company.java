/*
 * Holds merchants parsed from a server JSON response, each with its list of sale items as Bargain
 * objects. The class is Serializable, so a company is written together with its bargain list.
 */
package com.synovel.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商户对象
 */
public class Company implements Serializable {

    public String name;

    public String companyId;

    public static class Bargain implements Serializable{

        public String name;

        public String saleId;
    }

    public ArrayList<Bargain> bargains = new ArrayList<>();


    /**
     * Reads the "data" array, then each element's name, companyId and "saleList" array. Both
     * arrays must be present: optJSONArray returns null and length() then throws
     * NullPointerException. Missing string fields become "". For example, one company with two
     * sales gives a one-element list whose bargains hold two items in array order.
     */
    public static ArrayList<Company> fromJsonObject(JSONObject jsonObject) {
        ArrayList<Company> companies = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
            Company company = new Company();
            JSONObject companyJsonObject = jsonArray.optJSONObject(i);
            company.name = companyJsonObject.optString("name");
            company.companyId = companyJsonObject.optString("companyId");
            JSONArray bargainJsonArray = companyJsonObject.optJSONArray("saleList");
            for (int k = 0; k < bargainJsonArray.length(); k++) {
                JSONObject bargainJsonObject = bargainJsonArray.optJSONObject(k);
                Bargain bargain = new Bargain();
                bargain.name = bargainJsonObject.optString("name");
                bargain.saleId = bargainJsonObject.optString("saleId");
                company.bargains.add(bargain);
            }
            companies.add(company);
        }

        return companies;
    }
}
