package com.telnevik.app.model.Redeem;

import java.io.Serializable;

/**
 * A QR code of a pass venue and whether it was used (qr_code[]). Serializable, as it travels
 * inside Redeem.
 */
public class codeattraction implements Serializable {

    private String qrcode;
    private String usedstatus;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getUsedstatus() {
        return usedstatus;
    }

    public void setUsedstatus(String usedstatus) {
        this.usedstatus = usedstatus;
    }
}
