/*
 * Payment parameters that keep the amount as a string, unlike FsOrderInfo's long, together with
 * the bill number. Both are fixed at construction.
 */
package com.oblelio.fusionsdk.entity;

/**
 * 描述: 支付参数
 */
public class FsPayParams {
    private String payMoney;
    private String fsBillNo;

    public FsPayParams(String payMoney, String fsBillNo) {
        this.payMoney = payMoney;
        this.fsBillNo = fsBillNo;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getFsBillNo() {
        return fsBillNo;
    }
}
