package com.bx.wallet.ui.income.model;

import java.io.Serializable;

/**
 * The months the income calendar offers: from the start month to the current one, and the one
 * chosen; years and months as numbers in text ("2024", "7").
 */
public class GodChooseDayBean implements Serializable {
    public String currentYear;
    public String currentMonth;
    public String startYear;
    public String startMonth;
    public String chooseYear;
    public String chooseMonth;
}
