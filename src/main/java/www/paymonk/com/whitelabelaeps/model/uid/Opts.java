/*
 * Maps one Opts element through Simple XML, writing and reading each public field as the attribute
 * named in its annotation. Every attribute is optional, so a field left null is absent from the
 * element and a missing attribute reads back as null. Counts, types and timeout are all text, for
 * example fCount "1".
 */
package www.paymonk.com.whitelabelaeps.model.uid;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** The Opts element of the PID options that a fingerprint or iris capture intent carries. */
@Root(name = "Opts")
public class Opts {

    @Attribute(name = "fCount", required = false)
    public String fCount;

    @Attribute(name = "fType", required = false)
    public String fType;

    @Attribute(name = "iCount", required = false)
    public String iCount;

    @Attribute(name = "iType", required = false)
    public String iType;

    @Attribute(name = "pCount", required = false)
    public String pCount;

    @Attribute(name = "pType", required = false)
    public String pType;

    @Attribute(name = "format", required = false)
    public String format;

    @Attribute(name = "pidVer", required = false)
    public String pidVer;

    @Attribute(name = "timeout", required = false)
    public String timeout;

    @Attribute(name = "posh", required = false)
    public String posh;

    @Attribute(name = "env", required = false)
    public String env;

    @Attribute(name = "wadh", required = false)
    public String wadh;
}
