/*
 * Handles the OK tap of the file-name dialog: it checks that there are filtered transactions and a
 * typed name, then asks the shared report writer for a PDF of the filtered list. If the PDF is
 * written, it starts an interstitial ad and closes the dialog. It reaches the activity, the list
 * and the writer only through the export listener that created it.
 */
package com.galnonor.hisaberkhata;

import android.view.View;
import android.widget.Toast;

import com.galnonor.hisaberkhata.fragment.CustomNameDialog;

import java.util.ArrayList;

class ConfirmClickListener implements View.OnClickListener {
    final ExportClickListener exportListener;
    final CustomNameDialog dialog;

    ConfirmClickListener(ExportClickListener exportClickListener, CustomNameDialog customNameDialog) {
        this.exportListener = exportClickListener;
        this.dialog = customNameDialog;
    }

    @Override
    public void onClick(View v) {
        // An empty file name shows the "Write File Name" error; an empty filtered list says that
        // there is nothing to export.
        if (this.exportListener.activity.filteredTransactions.size() > 0) {
            if (!this.dialog.nameEditText.getText().toString().isEmpty()) {
                // The raw ArrayList cast holds because onCreate creates filteredTransactions as an
                // ArrayList. The dialog itself is passed along with the title. Only a true result
                // loads the ad and dismisses, so on a false result the dialog stays open.
                if (this.exportListener.reportWriter.generatePdf("Income, Expense Transactions", (ArrayList) this.exportListener.activity.filteredTransactions, this.dialog)) {
                    this.exportListener.activity.loadInterstitialAd2(this.exportListener.activity.getString(R.string.fanOthersIntersAds));
                    this.dialog.dismiss();
                }
                // Whether or not the PDF was written, the list and totals are rebuilt for the
                // spinner's current group. onRestart is then called, which filters once more and
                // sets adsVisible.
                PdfBackupActivity pdfBackupActivity = this.exportListener.activity;
                pdfBackupActivity.filterTransactions(pdfBackupActivity.groupForPosition(pdfBackupActivity.selectedPosition));
                this.exportListener.activity.onRestart();
                return;
            }
            this.dialog.nameEditText.setError("Write File Name");
            return;
        }
        Toast.makeText(this.exportListener.activity, "No transaction to export", Toast.LENGTH_SHORT).show();
    }

}
