package com.landalia.pluginmain.cloudmodule.qrcodesay;

/**
 * One page of QR-say pictures of one imgType (1 love, 2 praise, 3 bless).
 */
public class QrcodeSayRequest {
    private int pageNo;
    private int pageSize;
    private int queryType;
    private int imgType;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }
}
