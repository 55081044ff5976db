package com.landalia.pluginmain.cloudmodule.qrcodesay;

/**
 * Counts one view (updateType 0) or one like (updateType 1) of the picture with this cloud id.
 */
public class QrCodeSayUpdateDataRequest {
    private int id;
    private int updateType;

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
}
