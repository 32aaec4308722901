/*
 * Stand-in for the TorsaTo channel SDK's order; toString shows what reached the SDK.
 */
package com.torsato.bean;

public class OrderInfo {
    private String cpOrderId;
    private String goodsId;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public String toString() {
        return "OrderInfo{cpOrderId=" + cpOrderId + ", goodsId=" + goodsId + "}";
    }
}
