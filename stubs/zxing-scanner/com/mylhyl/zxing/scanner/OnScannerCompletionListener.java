// Stand-in for the unserved zxing ScannerView library: only what this app calls, written from its callers.
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/** Hears of each code the scanner reads: the raw result, its parsed form and the frame. */
public interface OnScannerCompletionListener {
    void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
