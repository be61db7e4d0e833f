// Stand-in for the AEM Scrybe Bluetooth printer SDK (a device): the callbacks a screen gives to the printer's card reader.
package www.paymonk.com.whitelabelaeps.printerModule;

public interface IAemCardScanner {

    void onScanMSR(String data, CardReader.CARD_TRACK track);

    void onScanRFD(String data);

    void onScanPacket(String data);

    void onScanDLCard(String data);

    void onScanRCCard(String data);
}
