// Part of the backend stand-in (see BackendServer): the paths of the embedded NSDL PAN SDK (com/evrevan).
package backend;

public class PanSdkArea implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
    }
}
