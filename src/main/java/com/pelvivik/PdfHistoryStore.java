/*
 * Reads and deletes PDF viewing history through the history DAO. Each method fetches the shared
 * database from the PdfViewerManager singleton with the stored context and makes one DAO call.
 */
package com.pelvivik;

import android.content.Context;

import com.helper.model.HistoryModelResponse;

import java.util.List;

public class PdfHistoryStore {

    private final Context context;

    public PdfHistoryStore(Context context) { this.context = context; }

    public List<HistoryModelResponse> loadHistory(boolean unique) {
        // The flag only picks between two DAO queries, getPDFHistoryUnique and getPDFHistory, and
        // passes the chosen list straight through.
        if (unique) {
            return PdfViewerManager.getInstance().getDatabase(context).pdfHistoryDAO().getPDFHistoryUnique();
        } else {
            return PdfViewerManager.getInstance().getDatabase(context).pdfHistoryDAO().getPDFHistory();
        }
    }

    public void deleteHistory(int pdfId, int page) {
        PdfViewerManager.getInstance().getDatabase(context).pdfHistoryDAO().delete(pdfId, page);
    }

    public void clearHistory() { PdfViewerManager.getInstance().getDatabase(context).pdfHistoryDAO().clearAllRecords(); }
}
