/*
 * Wraps the letter groups that CountryPopWindow.bindData splits into hot and indexed lists.
 */
package com.mt.login.repository.model;

import java.io.Serializable;
import java.util.List;

public class CountryResult implements Serializable {

    public List<CountryListBean> countryList;

    public CountryResult(List<CountryListBean> countryList) {
        this.countryList = countryList;
    }
}
