// Stand-in for ML Kit (not served): gives the scanner that reads QR codes.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
