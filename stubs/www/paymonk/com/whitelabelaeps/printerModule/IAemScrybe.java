// Stand-in for the AEM Scrybe Bluetooth printer SDK (a device): the callback a screen gives to AEMScrybeDevice.
package www.paymonk.com.whitelabelaeps.printerModule;

import java.util.ArrayList;

public interface IAemScrybe {

    void onDiscoveryComplete(ArrayList<String> printerNames);
}
