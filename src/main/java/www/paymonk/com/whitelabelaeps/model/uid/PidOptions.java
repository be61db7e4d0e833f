package www.paymonk.com.whitelabelaeps.model.uid;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The PidOptions document handed to the RD service's capture intent as PID_OPTIONS. */
@Root(name = "PidOptions")
public class PidOptions {

    @Attribute(name = "ver", required = false)
    public String ver;

    @Element(name = "Opts", required = false)
    public Opts Opts;
}
