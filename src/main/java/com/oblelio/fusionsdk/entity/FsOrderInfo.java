/*
 * Order the game asks the channel to charge: a goods id, the amount as a long and the bill number.
 * All three are fixed in the constructor, and only getters expose them.
 */
package com.oblelio.fusionsdk.entity;

/**
 * 描述: 游戏下单信息
 */
public class FsOrderInfo {
    private String goodsId;
    private long payMoney;
    private String fsBillNo;

    public FsOrderInfo(String goodsId, long payMoney, String fsBillNo) {
        this.goodsId = goodsId;
        this.payMoney = payMoney;
        this.fsBillNo = fsBillNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public long getPayMoneyLong() {
        return payMoney;
    }

    public String getFsBillNo() {
        return fsBillNo;
    }
}
