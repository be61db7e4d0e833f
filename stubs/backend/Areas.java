// Part of the backend stand-in (see BackendServer): the areas whose paths it serves.
package backend;

import java.util.Arrays;
import java.util.List;

class Areas {
    static final List<BackendServer.Area> ALL = Arrays.asList(
            new StartArea(),
            new AepsArea(),
            new DmtArea(),
            new DmtV2Area(),
            new AadharPayArea(),
            new EkycEcashArea(),
            new BillsArea(),
            new ServicesArea(),
            new PanSdkArea());
}
