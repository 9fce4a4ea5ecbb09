// Stand-in for zxinglibrary (com.yzq, not served by any registry): the scanner options passed in the "zxingConfig" extra.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean playBeep = true;
    private boolean shake = true;
    private boolean decodeBarCode = true;
    private int reactColor;
    private int frameLineColor;
    private int scanLineColor;
    private boolean fullScreenScan = true;
    private boolean showbottomLayout = true;
    private boolean showFlashLight = true;
    private boolean showAlbum = true;

    /**
     * This stub has only setters, so nothing can read these options back, unlike the library's
     * ZxingConfig, which also offers getters for its scanner screen.
     */
    public void setPlayBeep(boolean playBeep) { this.playBeep = playBeep; }

    public void setShake(boolean shake) { this.shake = shake; }

    public void setDecodeBarCode(boolean decodeBarCode) { this.decodeBarCode = decodeBarCode; }

    public void setReactColor(int reactColor) { this.reactColor = reactColor; }

    public void setFrameLineColor(int frameLineColor) { this.frameLineColor = frameLineColor; }

    public void setScanLineColor(int scanLineColor) { this.scanLineColor = scanLineColor; }

    public void setFullScreenScan(boolean fullScreenScan) { this.fullScreenScan = fullScreenScan; }

    public void setShowbottomLayout(boolean showbottomLayout) { this.showbottomLayout = showbottomLayout; }

    public void setShowFlashLight(boolean showFlashLight) { this.showFlashLight = showFlashLight; }

    public void setShowAlbum(boolean showAlbum) { this.showAlbum = showAlbum; }
}
