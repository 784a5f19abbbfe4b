/*
 * Opens a new file-name dialog on each export tap and, once it is shown, attaches a
 * ConfirmClickListener to its OK button, passing itself so the confirm step can reach the activity
 * and the PDF writer.
 */
package com.galnonor.hisaberkhata;

import android.view.View;

import com.galnonor.hisaberkhata.fragment.CustomNameDialog;

class ExportClickListener implements View.OnClickListener {
    final PdfBackupActivity activity;
    final PdfReportWriter reportWriter;

    ExportClickListener(PdfBackupActivity activity, PdfReportWriter pdfReportWriter) {
        this.activity = activity;
        reportWriter = pdfReportWriter;
    }

    @Override
    public void onClick(View v) {
        CustomNameDialog customNameDialog = new CustomNameDialog(activity);
        customNameDialog.show();
        customNameDialog.okButton.setOnClickListener(new ConfirmClickListener(this, customNameDialog));
    }

}
