// Stand-in for the AEM Scrybe Bluetooth printer SDK (a device): reports one paired printer, connects to it by name
// and hands out a printer that keeps what it is asked to print.
package www.paymonk.com.whitelabelaeps.printerModule;

import java.io.IOException;
import java.util.ArrayList;

public class AEMScrybeDevice {

    private static final String PAIRED_PRINTER = "BTprinter0314";

    private final IAemScrybe listener;
    private String connectedPrinter;
    private AEMPrinter printer;

    public AEMScrybeDevice(IAemScrybe listener) {
        this.listener = listener;
    }

    /**
     * Names of the printers paired with this phone: always the one stand-in printer.
     */
    public ArrayList<String> getPairedPrinterByName() {
        ArrayList<String> names = new ArrayList<>();
        names.add(PAIRED_PRINTER);
        return names;
    }

    /**
     * Connects to a paired printer; a name that is not paired cannot be reached. Connecting again
     * to the connected printer keeps the open connection.
     */
    public void connectToPrinter(String printerName) throws IOException {
        if (printerName == null || !getPairedPrinterByName().contains(printerName)) {
            throw new IOException("Service discovery failed: " + printerName + " is not paired");
        }
        if (printerName.equals(connectedPrinter)) {
            return;
        }
        connectedPrinter = printerName;
        printer = new AEMPrinter(printerName);
    }

    /**
     * The printer of the current connection, or null before connectToPrinter succeeds.
     */
    public AEMPrinter getAemPrinter() {
        return printer;
    }

    public CardReader getCardReader(IAemCardScanner scanner) {
        return new CardReader(connectedPrinter, scanner);
    }
}
