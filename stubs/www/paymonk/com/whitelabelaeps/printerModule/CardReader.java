// Stand-in for the AEM Scrybe Bluetooth printer SDK (a device): the card reader of a printer, tied to the screen that listens for scans.
package www.paymonk.com.whitelabelaeps.printerModule;

public class CardReader {

    /**
     * The magnetic stripe track a swiped card was read from.
     */
    public enum CARD_TRACK {
        TRACK1,
        TRACK2,
        TRACK3
    }

    private final String printerName;
    private final IAemCardScanner scanner;

    CardReader(String printerName, IAemCardScanner scanner) {
        this.printerName = printerName;
        this.scanner = scanner;
    }
}
