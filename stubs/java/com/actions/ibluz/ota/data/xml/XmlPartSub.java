// Stand-in for the Actions OTA SDK (com.actions.ibluz.ota.data.xml.XmlPartSub): one {@code <Sub>} file
// entry of a part (Simple-XML model); its extension says which files the part accepts.
package com.actions.ibluz.ota.data.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Sub", strict = false)
public class XmlPartSub {
    @Attribute(name = "name")
    private String name;

    public XmlPartSub() {
    }

    public XmlPartSub(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
