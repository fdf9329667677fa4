// Stand-in for the Actions OTA SDK (com.actions.ibluz.ota.data.xml.XmlPartParam): the {@code <Param>} of
// a part (Simple-XML model): its size limit in bytes and whether the device backs it up before writing.
package com.actions.ibluz.ota.data.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Param", strict = false)
public class XmlPartParam {
    @Attribute(name = "size")
    private int size;

    @Attribute(name = "backup", required = false)
    private boolean backup;

    public XmlPartParam() {
    }

    public XmlPartParam(int size, boolean backup) {
        this.size = size;
        this.backup = backup;
    }

    public int getSize() {
        return size;
    }

    public boolean needBackUp() {
        return backup;
    }
}
