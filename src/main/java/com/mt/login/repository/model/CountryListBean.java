/*
 * One letter group of countries, and CountryPopWindow treats the group whose letter is "*" as hot
 * countries.
 */
package com.mt.login.repository.model;

import java.io.Serializable;
import java.util.List;

public class CountryListBean implements Serializable {
    public CountryListBean(String letter, List<CountryBean> countries) {
        this.letter = letter;
        this.countries = countries;
    }

    public String letter;
    public List<CountryBean> countries;
}
