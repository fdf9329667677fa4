// Stand-in for the Actions OTA SDK (com.actions.ibluz.ota.data.xml.XmlPartConfig): one {@code <Part>} of
// the OTA part configuration (Simple-XML model).
package com.actions.ibluz.ota.data.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "Part", strict = false)
public class XmlPartConfig {
    @Attribute(name = "id")
    private int id;

    @Attribute(name = "description", required = false)
    private String description = "";

    @Element(name = "Param")
    private XmlPartParam xmlPartParam;

    @ElementList(inline = true, entry = "Sub", required = false)
    private List<XmlPartSub> xmlPartSubs;

    public XmlPartConfig() {
    }

    public XmlPartConfig(int id, String description, XmlPartParam xmlPartParam, List<XmlPartSub> xmlPartSubs) {
        this.id = id;
        this.description = description;
        this.xmlPartParam = xmlPartParam;
        this.xmlPartSubs = xmlPartSubs;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public XmlPartParam getXmlPartParam() {
        return xmlPartParam;
    }

    /**
     * Null when the part lists no files.
     */
    public List<XmlPartSub> getXmlPartSubs() {
        return xmlPartSubs;
    }
}
