/*
 * Holds one guide's name, description, two PDF links, image and id as strings, built either empty
 * or from all six values at once.
 */
package com.telnevik.app.model.guidedetail;

public class guidelistingmodel {

    /**
     * The fields are package-private, so classes in the same package can read them without the
     * getters.
     */
    String guidename;
    String guidedescription;
    String pdfupload;
    String printingpdf;
    String guideimage;
    String guideid;

    public guidelistingmodel(){

    }

    /**
     * The arguments come as name, description, printingpdf, pdfupload, image, id. Here printingpdf
     * comes before pdfupload, so two PDF links passed in field declaration order would end up
     * swapped.
     */
    public guidelistingmodel(String guidename, String guidedescription, String printingpdf,
                             String pdfupload,
                             String guideimage,String guideid) {
        this.guidename = guidename;
        this.guidedescription = guidedescription;
        this.printingpdf = printingpdf;

        this.pdfupload = pdfupload;
        this.guideimage = guideimage;
        this.guideid = guideid;
    }


    public String getGuidename() {
        return guidename;
    }

    public void setGuidename(String guidename) {
        this.guidename = guidename;
    }

    public String getGuidedescription() {
        return guidedescription;
    }

    public void setGuidedescription(String guidedescription) {
        this.guidedescription = guidedescription;
    }

    public String getPdfupload() {
        return pdfupload;
    }

    /**
     * Unlike the other setters, this one returns the value it was given, so a caller can store the
     * link and use it in one expression.
     */
    public String setPdfupload(String pdfupload) {
        this.pdfupload = pdfupload;
        return pdfupload;

    }

    public String getPrintingpdf() {
        return printingpdf;
    }

    public void setPrintingpdf(String printingpdf) {
        this.printingpdf = printingpdf;
    }

    public String getGuideimage() {
        return guideimage;
    }

    public void setGuideimage(String guideimage) {
        this.guideimage = guideimage;
    }

    public String getGuideid() {
        return guideid;
    }

    public void setGuideid(String guideid) {
        this.guideid = guideid;
    }
}
