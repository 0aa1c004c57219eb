/*
 * Holds one income entry as plain strings, the amount included, so no number parsing happens here.
 */
package com.bravovo.model;

/**
 * One income entry: its amount, its date text and its node key under incomedata.
 */
public class HistoryDataInsideModel {
    /**
     * key is the node name; for entries written by setIncomeData it equals date.
     */
    private String amount, date, key;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
