// Stand-in for the Actions OTA SDK (com.actions.ibluz.ota.data.xml.XmlRoot): Simple-XML model of the OTA
// part configuration (assets/spg2/OTA.xml), root element {@code <OTA>} holding {@code <Part>} entries.
package com.actions.ibluz.ota.data.xml;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * &lt;OTA&gt;
 *   &lt;Part id="16" description="..."&gt;
 *     &lt;Param size="1048576" backup="false"/&gt;
 *     &lt;Sub name="file.ext"/&gt; ...
 *   &lt;/Part&gt; ...
 * &lt;/OTA&gt;
 * </pre>
 */
@Root(name = "OTA", strict = false)
public class XmlRoot {
    @ElementList(inline = true, entry = "Part", required = false)
    private List<XmlPartConfig> xmlPartConfigs = new ArrayList<>();

    public XmlRoot() {
    }

    public XmlRoot(List<XmlPartConfig> xmlPartConfigs) {
        this.xmlPartConfigs = xmlPartConfigs == null ? new ArrayList<XmlPartConfig>() : xmlPartConfigs;
    }

    /**
     * Never null; empty when the file has no parts.
     */
    public List<XmlPartConfig> getXmlPartConfigs() {
        return xmlPartConfigs == null ? new ArrayList<XmlPartConfig>() : xmlPartConfigs;
    }
}
