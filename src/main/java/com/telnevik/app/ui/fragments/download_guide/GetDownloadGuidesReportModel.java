package com.telnevik.app.ui.fragments.download_guide;

/**
 * Reply type of a guide download report (guideapi/downloadreport). No caller reads a field of
 * it, so no key is mapped.
 */
public class GetDownloadGuidesReportModel {
}
